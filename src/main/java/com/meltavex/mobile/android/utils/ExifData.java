/*
 * Holds image metadata and writes it into an ExifInterface under EXIF tag names. Values enter only
 * through the public setters, because every getter and field is private. writeToExif skips empty
 * strings and sizes that are not set, but always writes orientation, white balance and flash.
 * toString writes one tab-separated name/value pair per line, and this is the text that
 * ExifUtil.parseExifData reads back.
 */
package com.meltavex.mobile.android.utils;

import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifData {

	/**
	 * Both sizes are written only as a pair, when both are non-zero.
	 */
	private int imageLength;
	private int imageWidth;
	/**
	 * Strings start empty rather than null, so the TextUtils.isEmpty checks in writeToExif skip
	 * values that were never set; a setter may still store null, which isEmpty also treats as
	 * empty.
	 */
	private String dateTime = "";
	private int flash;
	private String latitude="";
	private String latitudeRef="";
	private String longitude="";
	private String longitudeRef="";
	private String model="";
	private String make="";
	/**
	 * orientation, whiteBalance and flash start at 0 and are written even when no value was set.
	 */
	private int orientation;
	private int whiteBalance;
	private String exposureTime="";
	private String focalLength="";

	private String getDateTime() {
		return dateTime;
	}

	private int getFlash() {
		return flash;
	}

	private String getLatitude() {
		return latitude;
	}

	private String getLatitudeRef() {
		return latitudeRef;
	}

	private String getLongitude() {
		return longitude;
	}

	private String getLongitudeRef() {
		return longitudeRef;
	}

	private String getMake() {
		return make;
	}

	private int getOrientation() {
		return orientation;
	}

	private int getWhiteBalance() {
		return whiteBalance;
	}

	private int getImageWidth() {
		return imageWidth;
	}

	private int getImageLength() {
		return imageLength;
	}
	private String getDateTimeText() {
		return dateTime;
	}
	private String getModel() {
		return model;
	}

	public final void setFlash(int flash) {
		this.flash = flash;
	}

	/**
	 * 把对象写入到exif中
	 */
	public final void writeToExif(ExifInterface exif) {
		// If either size is 0, neither tag is touched; e.g. width 640 with length 0 leaves both
		// EXIF values unchanged.
		if (this.imageWidth != 0 && this.imageLength != 0) {
			exif.setAttribute("ImageLength", String.valueOf(this.imageLength));
			exif.setAttribute("ImageWidth", String.valueOf(this.imageWidth));
		}
		if(!TextUtils.isEmpty(model)){
			exif.setAttribute("Model", this.model);
		}
		if(!TextUtils.isEmpty(make)){
			exif.setAttribute("Make", this.make);
		}
		if(!TextUtils.isEmpty(dateTime)){
			Methods.recordWarning("dataTime    >>>>>" + this.dateTime);
			exif.setAttribute(ExifInterface.TAG_DATETIME, this.dateTime);
		}
		if(!TextUtils.isEmpty(latitude)){
			// The isEmpty check has already ruled out null, so String.valueOf returns the same
			// text.
			exif.setAttribute("GPSLatitude", String.valueOf(this.latitude));
		}
		if(!TextUtils.isEmpty(latitudeRef)){
			exif.setAttribute("GPSLatitudeRef", String.valueOf(this.latitudeRef));
		}
		if (!TextUtils.isEmpty(longitude)) {
			exif.setAttribute("GPSLongitude", String.valueOf(this.longitude));
		}
		if (!TextUtils.isEmpty(longitudeRef)) {
			exif.setAttribute("GPSLongitudeRef", String.valueOf(this.longitudeRef));
		}
		exif.setAttribute("Orientation", String.valueOf(this.orientation));
		exif.setAttribute("WhiteBalance", String.valueOf(this.whiteBalance));
		exif.setAttribute("Flash", Integer.toString(this.flash));
		// Exceptions from the optional tags below are swallowed, so a failure here does not undo
		// the tags already written.
		try{
			// Only ExposureTime depends on the SDK level check; FocalLength is written at any
			// level.
			if(Methods.isSdkAtLeast(11)){
				if(!TextUtils.isEmpty(exposureTime)){
					exif.setAttribute("ExposureTime", exposureTime);
				}
			}
			if(!TextUtils.isEmpty(focalLength)){
				exif.setAttribute("FocalLength", focalLength);
			}
			// Replaces the Orientation value written above with ORIENTATION_NORMAL, so the stored
			// orientation is kept only when an exception is thrown before this line.
			exif.setAttribute("Orientation", Integer.toString(ExifInterface.ORIENTATION_NORMAL));
		}catch(Exception e){
			
		}
	}

	/**
	 * Sets the same field as setDateTimeText.
	 */
	public final void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public final void setLatitude(String gPSLatitude) {
		this.latitude = gPSLatitude;
	}

	public final void setWhiteBalance(int whiteBalance) {
		this.whiteBalance = whiteBalance;
	}

	public final void setLatitudeRef(String gPSLatitudeRef) {
		this.latitudeRef = gPSLatitudeRef;
	}

	public final void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public final void setLongitude(String gPSLongitude) {
		this.longitude = gPSLongitude;
	}

	public final void setImageLength(int imageLength) {
		this.imageLength = imageLength;
	}

	public final void setLongitudeRef(String gPSLongitudeRef) {
		this.longitudeRef = gPSLongitudeRef;
	}

	public final void setMake(String make) {
		this.make = make;
	}

	public final void setDateTimeText(String dateTimeText) {
		this.dateTime = dateTimeText;
	}
	public final void setModel(String model) {
		this.model = model;
	}
	public final void setExposureTime(String exposureTime) {
		this.exposureTime = exposureTime;
	}
	public final void setFocalLength(String focalLength) {
		this.focalLength = focalLength;
	}

	@Override
	public String toString() {
		// Each line is name, tab, value, newline, e.g. "flash\t0\n"; parseExifData splits on these
		// characters, so a value needs to be free of tabs and newlines to read back intact.
		StringBuffer sb = new StringBuffer();
		sb.append("dateTime\t").append(this.dateTime).append("\n");
		sb.append("flash\t").append(this.flash).append("\n");
		sb.append("latitude\t").append(this.latitude).append("\n");
		sb.append("latitudeRef\t").append(this.latitudeRef).append("\n");
		sb.append("longitude\t").append(this.longitude).append("\n");
		sb.append("longitudeRef\t").append(this.longitudeRef).append("\n");
		sb.append("width\t").append(this.imageWidth).append("\n");
		sb.append("length\t").append(this.imageLength).append("\n");
		sb.append("make\t").append(this.make).append("\n");
		sb.append("model\t").append(this.model).append("\n");
		sb.append("orientation\t").append(this.orientation).append("\n");
		sb.append("whiteBalance\t").append(this.whiteBalance).append("\n");
		// This last pair shares one line with no newline between them, under the key
		// explosureTime; parseExifData has no branch for either key.
		sb.append("explosureTime\t").append(this.exposureTime).append("focalLength\t").append(this.focalLength);
		return sb.toString();
	}

}
