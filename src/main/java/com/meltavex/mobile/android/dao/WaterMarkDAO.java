/*
 * Stores and reads watermark ad entries through the content provider at WaterMarkModel's URI.
 * insert turns DailyAds items into rows with one bulk insert, clearAds deletes every row, and
 * getWaterAds rebuilds DailyAds objects from all rows. The column names in insert and getWaterAds
 * must match for rows to round-trip.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.model.WaterMarkModel;
import com.meltavex.mobile.android.ui.effect.DailyAds;

import java.util.ArrayList;
import java.util.Vector;

public class WaterMarkDAO implements DAO{
	private static WaterMarkDAO mWaterMarkDAO;

	public WaterMarkDAO(){

	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static WaterMarkDAO getInstance() {
		if (mWaterMarkDAO == null) {
			mWaterMarkDAO = new WaterMarkDAO();
		}

		return mWaterMarkDAO;
	}
	
	/**
	 * A null list is ignored, while an empty list still calls bulkInsert with a zero-length array.
	 * Every element must be a DailyAds, or the loop throws ClassCastException.
	 */
	public void insert(Context context,ArrayList objs) {
		if(objs != null){
			Vector<ContentValues> vector = new Vector<ContentValues>();
			for(DailyAds item:(ArrayList<DailyAds>)objs){
				ContentValues values = new ContentValues();
				values.put("water_picurl", item.picUrl);
				values.put("water_endtime", item.endTime);
				values.put("water_type", Integer.valueOf(item.waterMarkType));
				values.put("water_location", Integer.valueOf(item.locationKey));
				values.put("water_pagename", item.pageName);
				values.put("water_pageid", Long.valueOf(item.pageId));
				vector.add(values);
			}
			ContentValues[] valuesArray = new ContentValues[vector.size()];
			vector.copyInto(valuesArray);
			context.getContentResolver().bulkInsert(
					WaterMarkModel.getInstance().getUri(),
					valuesArray);

		}
	}
	public void clearAds(Context context){
		if(WaterMarkModel.getInstance().getUri() != null && context.getContentResolver() != null){
			// A null selection and null arguments delete all rows.
			context.getContentResolver().delete(WaterMarkModel.getInstance().getUri(),null, null);
		}
	}
	/**
	 * Returns an empty list when there are no rows. It returns a partial list if reading a row
	 * fails partway, and null if the query or a column lookup throws.
	 */
	public ArrayList getWaterAds(Context context){
		Cursor cursor = null;
		ContentResolver resolver = null;
		try{
			resolver = context.getContentResolver();
			ArrayList<DailyAds> list = new ArrayList<DailyAds>();
			cursor = resolver.query(WaterMarkModel.getInstance().getUri(), null, null, null, null);
			// The first moveToNext lands on the first row, so the do-while reads that row before
			// advancing.
			if (cursor != null && cursor.moveToNext()) {
				int picCol = cursor.getColumnIndexOrThrow("water_picurl");
				int endCol = cursor.getColumnIndexOrThrow("water_endtime");
				int typeCol = cursor.getColumnIndexOrThrow("water_type");
				int locationCol = cursor.getColumnIndexOrThrow("water_location");
				int pageNameCol = cursor.getColumnIndexOrThrow("water_pagename");
				int pageIdCol = cursor.getColumnIndexOrThrow("water_pageid");
				try{
					do{
						String picUrl = cursor.getString(picCol);
						int type = cursor.getInt(typeCol);
						int location = cursor.getInt(locationCol);
						String endTime = cursor.getString(endCol);
						String pageName = cursor.getString(pageNameCol); 
						long pageId = cursor.getLong(pageIdCol);
						list.add(new DailyAds(picUrl, pageId, type, pageName, endTime, location));
					}while(cursor.moveToNext());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			return list;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
