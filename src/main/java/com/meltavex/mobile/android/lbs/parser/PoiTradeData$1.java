/*
 * Parcelable creator that rebuilds a PoiTradeData from a parcel. It reads thirteen fields in the
 * order PoiTradeData.writeToParcel writes them: three strings, three doubles, two ints, two
 * picture strings, two ints and the default logo.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiTradeData$1
 implements Parcelable.Creator {

			
			 private static PoiTradeData parseParcel(Parcel source) {
				
			PoiTradeData data = new PoiTradeData();
			data.address = source.readString();
			data.name = source.readString();
			data.pid = source.readString();
			data.latitude = source.readDouble();
			data.longitude = source.readDouble();
			data.distance = source.readDouble();
			data.poiMark = source.readInt();
			data.forwardType = source.readInt();
			data.bigPicture = source.readString();
			data.smallPicture = source.readString();
			data.totalVisited = source.readInt();
			data.friendVisitedCount = source.readInt();
			data.defaultLogo = source.readString();
			return data;
			}


			private static PoiTradeData[] createArray(int size) {
				return new PoiTradeData[size];
			}


			/**
			 * hasCoupon, hasGroupbuy, hasActivity, hasOrder and friendVisitedList are not in the
			 * parcel, so on the rebuilt object they are false and null. Any change to the field
			 * list must be made here and in writeToParcel together.
			 */
			@Override
			public final Object createFromParcel(Parcel source) {
				
					PoiTradeData data = new PoiTradeData();
					data.address = source.readString();
					data.name = source.readString();
					data.pid = source.readString();
					data.latitude = source.readDouble();
					data.longitude = source.readDouble();
					data.distance = source.readDouble();
					data.poiMark = source.readInt();
					data.forwardType = source.readInt();
					data.bigPicture = source.readString();
					data.smallPicture = source.readString();
					data.totalVisited = source.readInt();
					data.friendVisitedCount = source.readInt();
					data.defaultLogo = source.readString();
					return data;
				
			}


			@Override
			public final Object[] newArray(int i) {
				return new PoiTradeData[i];
			}
}
