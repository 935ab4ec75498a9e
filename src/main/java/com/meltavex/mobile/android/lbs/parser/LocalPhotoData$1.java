/*
 * Parcelable creator that rebuilds a LocalPhotoData from a parcel. It reads the photo id and then
 * the head, main and large URLs in the order LocalPhotoData.writeToParcel writes them.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalPhotoData$1
 implements Parcelable.Creator {

			
			 private static LocalPhotoData parseParcel(Parcel source) {
				
			LocalPhotoData data = new LocalPhotoData();
			data.photoId = source.readLong();
			data.headUrl = source.readString();
			data.mainUrl = source.readString();
			data.largeUrl = source.readString();
			return data;
			}


			private static LocalPhotoData[] createArray(int size) {
				return new LocalPhotoData[size];
			}


			/**
			 * readLong must come first, because reading a string before it would misalign every
			 * field that follows.
			 */
			@Override
			public final Object createFromParcel(Parcel source) {
				
					LocalPhotoData data = new LocalPhotoData();
					data.photoId = source.readLong();
					data.headUrl = source.readString();
					data.mainUrl = source.readString();
					data.largeUrl = source.readString();
					return data;
				
			}


			@Override
			public final Object[] newArray(int i) {
				return new LocalPhotoData[i];
			}
}
