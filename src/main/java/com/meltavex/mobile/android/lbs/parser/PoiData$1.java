/*
 * Parcelable creator that rebuilds a PoiData from a parcel in the exact order
 * PoiData.writeToParcel writes it: the id and name strings, three doubles, two ints, then the
 * nested event info list.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiData$1
 implements Parcelable.Creator {

			
			 private static PoiData parseParcel(Parcel source) {
				
			PoiData data = new PoiData();
			data.pid = source.readString();
			data.poiName = source.readString();
			data.latitude = source.readDouble();
			data.longitude = source.readDouble();
			data.distance = source.readDouble();
			data.poiMark = source.readInt();
			data.eventCount = source.readInt();
			data.eventInfoList = (EventInfoListData)source.readParcelable(EventInfoListData.class.getClassLoader());
			return data;
			}


			private static PoiData[] createArray(int size) {
				return new PoiData[size];
			}


			@Override
			public final Object createFromParcel(Parcel source) {
				
					PoiData data = new PoiData();
					data.pid = source.readString();
					data.poiName = source.readString();
					data.latitude = source.readDouble();
					data.longitude = source.readDouble();
					data.distance = source.readDouble();
					data.poiMark = source.readInt();
					data.eventCount = source.readInt();
					// The nested object is read with EventInfoListData's class loader so its
					// creator can be found. A null written by writeParcelable comes back as null.
					data.eventInfoList = (EventInfoListData)source.readParcelable(EventInfoListData.class.getClassLoader());
					return data;
				
			}


			@Override
			public final Object[] newArray(int i) {
				return new PoiData[i];
			}
}
