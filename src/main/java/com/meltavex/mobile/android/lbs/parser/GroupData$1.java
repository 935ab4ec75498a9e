/*
 * Parcelable creator that rebuilds a GroupData from a parcel by reading its two price strings in
 * the order GroupData.writeToParcel writes them.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupData$1
 implements Parcelable.Creator {

			
			 private static GroupData parseParcel(Parcel source) {
				
			GroupData data = new GroupData();
			data.originalPrice = source.readString();
			data.currentPrice = source.readString();
			return data;
			}


			private static GroupData[] createArray(int size) {
				return new GroupData[size];
			}


			/**
			 * originalPrice must be read before currentPrice, because swapping the reads would
			 * swap the two prices on the rebuilt object.
			 */
			@Override
			public final Object createFromParcel(Parcel source) {
				
					GroupData data = new GroupData();
					data.originalPrice = source.readString();
					data.currentPrice = source.readString();
					return data;
				
			}


			@Override
			public final Object[] newArray(int i) {
				return new GroupData[i];
			}
}
