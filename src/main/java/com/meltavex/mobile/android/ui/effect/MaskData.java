/*
 * Photo-mask settings (type, width, height, a poi string and words) that are passed between
 * components as a Parcelable and compared by value.
 */
package com.meltavex.mobile.android.ui.effect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 和相片蒙版相关的数据
 * 
 */
public class MaskData implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	public int type;
	private int width;
	private int height;
	public String poi;
	public String words;

	public MaskData() {

	}

	public MaskData(int type, int width, int height, String poi, String words) {
		this.type = type;
		this.width = width;
		this.height = height;
		this.poi = poi;
		this.words = words;
	}

	public static final Parcelable.Creator CREATOR = new MaskData$1();

	/**
	 * Fields must be read in the exact order writeToParcel writes them: type, width, height, poi,
	 * words.
	 */
	public MaskData(Parcel in) {
		this.type = in.readInt();
		this.width = in.readInt();
		this.height = in.readInt();
		this.poi = in.readString();
		this.words = in.readString();
	}

	@Override
	public boolean equals(Object o) {
		if (o != null) {
			if (o instanceof MaskData) {
				MaskData data = (MaskData) o;
				// Two null strings count as equal; a null matched with a non-null string does not.
				boolean poiEquals = (poi == null && data.poi == null) || (poi != null && poi.equals(data.poi));
				boolean wordsEquals = (words == null && data.words == null) || (words != null && words.equals(data.words));
				return type == data.type && width == data.width && height == data.height && poiEquals && wordsEquals;
			} else {
				// Any object that is not a MaskData falls back to identity comparison.
				return super.equals(o);
			}
		} else {
			return false;
		}
	}

	public String toString() {
		return "type:" + type + " width:" + width + " height:" + height + " poi:" + poi + " words:" + words;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The Parcel constructor reads fields back in this same order, so both must change
		// together.
		out.writeInt(type);
		out.writeInt(width);
		out.writeInt(height);
		out.writeString(poi);
		out.writeString(words);
	}
}
