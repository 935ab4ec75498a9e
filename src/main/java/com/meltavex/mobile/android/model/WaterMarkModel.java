package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

/**
 * Watermark configuration table.
 */
public class WaterMarkModel extends BaseModel {

	
	private WaterMarkModel(String tableName) {
		this.tableName = tableName;
	}
	
	private static WaterMarkModel instance = null;
	
	/**
	 * Lazy singleton with no locking, so the first concurrent calls may each create an instance.
	 */
	public static WaterMarkModel getInstance() {
		if (instance==null) {
			instance = new WaterMarkModel("watermark");
		}
		return instance;
	}

	@Override
	public Class getColumnClass() {
		return WaterMark.class;
	}

	@Override
	public String getCreateSql() {
		StringBuffer str = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ").append("(");
		// There is no unique key besides _id, so saving the same watermark again adds a duplicate
		// row unless old rows are cleared first.
		str.append("_id INTEGER PRIMARY KEY,");
		str.append("water_count INTEGER,");
		str.append("water_pageid INTEGER,");
		str.append("water_type INTEGER,");
		str.append("water_picurl TEXT,");
		str.append("water_pagename TEXT,");
		// The end time is stored as TEXT, so comparisons in SQL are string comparisons, not
		// numeric ones.
		str.append("water_endtime TEXT,");
		str.append("water_location INTEGER");
		str.append(");");
		return str.toString();
	}
	
	/**
	 * 水印配置表
	 * 
	 */
	public static final class WaterMark implements BaseColumns {
		/**
		 * 水印个数<br>
		 * column type : <b>INTEGER </b>
		 */
		public static final String WATER_COUNT = "water_count";
		/**
		 * 水印ID<br>
		 * column type : <b>INTEGER </b>
		 */
		public static final String WATER_PAGEID = "water_pageid";
		/**
		 * 水印类型<br>
		 * column type : <b>INTEGER </b>
		 */
		public static final String WATER_TYPE = "water_type";
		/**
		 * 水印图片路径<br>
		 * column type : <b>TEXT </b>
		 */
		public static final String WATER_PICURL = "water_picurl";
		/**
		 * 水印图片名称<br>
		 * column type : <b>TEXT </b>
		 */
		public static final String WATER_PAGENAME = "water_pagename";
		/**
		 * 过期时间<br>
		 * column type : <b>TEXT </b>
		 */
		public static final String WATER_ENDTIME = "water_endtime";
		/**
		 * 水印位置<br>
		 * column type : <b>INTEGER </b>
		 */
		public static final String WATER_LOCATION = "water_location";
	}

}
