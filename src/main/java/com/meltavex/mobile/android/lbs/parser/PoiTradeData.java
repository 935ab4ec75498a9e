/*
 * Models a trade-area point of interest with decimal coordinates, feature flags, pictures, visit
 * counts and a list of friends who visited. fromJson copies each key only when it is present and
 * turns each object in friendVisitedList into a FriendVisitedData. writeToParcel and
 * PoiTradeData$1 share one fixed order that covers the strings, doubles and ints but not the flags
 * or the friend list.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class PoiTradeData implements Parcelable {

	/**
	 * Creator the platform uses to rebuild single instances and arrays from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new PoiTradeData$1();

	public String address;

	public String name;

	public String pid;

	public double latitude;

	public double longitude;

	public double distance;

	public int poiMark;

	public boolean hasCoupon;

	public boolean hasGroupbuy;

	public boolean hasActivity;

	public boolean hasOrder;

	public int forwardType;

	public String bigPicture;

	public String smallPicture;

	public int totalVisited;

	public int friendVisitedCount;

	public ArrayList friendVisitedList;

	public String defaultLogo;

	/**
	 * Missing keys leave the defaults: null strings, 0 numbers and false flags. Numbers come
	 * through getNum as long and are narrowed to int where the field is an int.
	 */
	public static PoiTradeData fromJson(JsonObject object) {

		PoiTradeData data = new PoiTradeData();

		if (object.containsKey("address")) {

			data.address = object.getString("address");
		}

		if (object.containsKey("name")) {

			data.name = object.getString("name");
		}

		if (object.containsKey("pid")) {

			data.pid = object.getString("pid");
		}

		if (object.containsKey("distance")) {

			data.distance = object.getDouble("distance");
		}

		if (object.containsKey("latitude")) {

			data.latitude = object.getDouble("latitude");
		}

		if (object.containsKey("longitude")) {

			data.longitude = object.getDouble("longitude");
		}

		if (object.containsKey("poiMark")) {

			data.poiMark = (int) object.getNum("poiMark");
		}

		if (object.containsKey("forwardType")) {

			data.forwardType = (int) object.getNum("forwardType");
		}

		// getBool runs only for keys that are present, so a missing flag reads as false.
		if (object.containsKey("hasCoupon")) {

			data.hasCoupon = object.getBool("hasCoupon");
		}

		if (object.containsKey("hasGroupbuy")) {

			data.hasGroupbuy = object.getBool("hasGroupbuy");
		}
		
		if(object.containsKey("hasActivity")) {
			
			data.hasActivity = object.getBool("hasActivity");
		}
		
		if(object.containsKey("hasOrder")) {
			
			data.hasOrder = object.getBool("hasOrder");
		}
		
		if(object.containsKey("bigPicture")) {
			
			data.bigPicture = object.getString("bigPicture"); 
		}
		
		if(object.containsKey("smallPicture")) {
			
			data.smallPicture = object.getString("smallPicture");
		}
		
		if(object.containsKey("totalVisited")) {
			
			data.totalVisited = (int)object.getNum("totalVisited");
		}
		
		if(object.containsKey("friendVisitedCount")) {
			
			data.friendVisitedCount = (int)object.getNum("friendVisitedCount");
		}
		
		// friendVisitedList is created only when the key exists, so it is null otherwise and empty
		// for an empty array. Elements that are not JSON objects are skipped.
		if(object.containsKey("friendVisitedList")) {
			
			data.friendVisitedList = new ArrayList();
			JsonArray array = object.getJsonArray("friendVisitedList");
			for(int i=0;i<array.size();i++) {
				
				JsonValue value = array.get(i);
				if(value instanceof JsonObject ) {
					data.friendVisitedList.add(FriendVisitedData.fromJson((JsonObject)value));
				}
			}
		}
		
		if(object.containsKey("defaultLogo")) {
			
			data.defaultLogo = object.getString("defaultLogo");
		}

		return data;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order is address, name, pid, latitude, longitude, distance, poiMark,
		// forwardType, bigPicture, smallPicture, totalVisited, friendVisitedCount, defaultLogo. It
		// must mirror the reads in PoiTradeData$1 one for one.
		dest.writeString(address);
		dest.writeString(name);

		dest.writeString(pid);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(distance);
		dest.writeInt(poiMark);

		dest.writeInt(forwardType);
		dest.writeString(bigPicture);
		dest.writeString(smallPicture);
		
		dest.writeInt(totalVisited);
		dest.writeInt(friendVisitedCount);
		dest.writeString(defaultLogo);

	}
}
