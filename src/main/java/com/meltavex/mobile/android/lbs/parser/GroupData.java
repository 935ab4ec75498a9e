/*
 * Holds an original and a current price as strings. fromJson fills them from JSON, and the object
 * travels as a Parcelable whose creator reads the fields back in write order.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonObject;

public class GroupData implements Parcelable {
	
	public String originalPrice;
	
	public String currentPrice;
	

    
	public static final Parcelable.Creator CREATOR = new GroupData$1();

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	
		// This write order is the contract that GroupData$1.createFromParcel reads by, so both
		// sides must change together.
		dest.writeString(originalPrice);
		dest.writeString(currentPrice);
	}
	
	
	public static GroupData fromJson(JsonObject object) {
		
		GroupData data = new GroupData();
		
		if(object.containsKey("originalPrice")) {
			
			data.originalPrice = object.getString("originalPrice");
		}
		
		if(object.containsKey("currentPrice")) {
			
			data.currentPrice = object.getString("currentPrice");
		}
		
		return data;
	}

}
