/*
 * Reads EXIF metadata from an image file through android.media.ExifInterface. The constructor
 * opens the file and fills latLong once. getLatitude and getLongitude turn those degrees into
 * whole microdegrees, and getExifData copies the tags into a new ExifData. parseExifData rebuilds
 * an ExifData from the text that ExifData.toString produces. If opening the file throws
 * IOException, exifInterface stays null, getExifData returns null and both coordinate getters
 * return 255000000.
 */
package com.meltavex.mobile.android.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtil {
	private ExifInterface exifInterface = null;
	/**
	 * 255 in each slot is the starting value, kept if getLatLong does not fill the array; the
	 * getters treat 255 and 0 as having no coordinate.
	 */
	private float[] latLong = { 255, 255 };

	public ExifUtil(String path) {
		try {
			exifInterface = new ExifInterface(path);
			if (exifInterface!= null) {
				exifInterface.getLatLong(latLong);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析缓存中到ExifData对象
	 * 
	 * @param content 由ExifData.toString()生成的文本
	 */
	private static ExifData parseExifData(String content) {
		ExifData exifData = null;
		// Null or empty text gives null rather than an empty ExifData.
		if (content == null || "".equals(content)) {
			return exifData;
		}
		exifData = new ExifData();
		
		String[] rows = content.split("\n");
		for (int i = 0; i < rows.length; i++) {
			String row = rows[i];
			// A row such as "dateTime\t" splits into one column because trailing empty strings are
			// dropped, so it is skipped and the field keeps its empty default; unknown keys are
			// skipped too.
			String columns[] = row.split("\t");
			if (columns.length > 1) {
				if (columns[0] != null && "length".equals(columns[0])) {
					// Integer.valueOf throws NumberFormatException on text that is not a number,
					// and the exception reaches the caller.
					exifData.setImageLength(Integer.valueOf(columns[1]));
				} else if (columns[0] != null && "width".equals(columns[0])) {
					exifData.setImageWidth(Integer.valueOf(columns[1]));
				} else if (columns[0] != null && "dateTime".equals(columns[0])) {
					exifData.setDateTime(columns[1]);
				} else if (columns[0] != null && "flash".equals(columns[0])) {
					exifData.setFlash(Integer.valueOf(columns[1]));
				} else if (columns[0] != null && "latitude".equals(columns[0])) {
					exifData.setLatitude(columns[1]);
				} else if (columns[0] != null && "latitudeRef".equals(columns[0])) {
					exifData.setLatitudeRef(columns[1]);
				} else if (columns[0] != null && "longitude".equals(columns[0])) {
					exifData.setLongitude(columns[1]);
				} else if (columns[0] != null && "longitudeRef".equals(columns[0])) {
					exifData.setLongitudeRef(columns[1]);
				} else if (columns[0] != null && "make".equals(columns[0])) {
					exifData.setMake(columns[1]);
				} else if (columns[0] != null && "model".equals(columns[0])) {
					exifData.setModel(columns[1]);
				} else if (columns[0] != null && "orientation".equals(columns[0])) {
					exifData.setOrientation(Integer.valueOf(columns[1]));
				} else if (columns[0] != null && "whiteBalance".equals(columns[0])) {
					exifData.setWhiteBalance(Integer.valueOf(columns[1]));
				}
			}
		}
		return exifData;
	}

	private int readImageWidth() {
		return exifInterface.getAttributeInt("ImageWidth", 0);
	}

	private int readImageLength() {
		return exifInterface.getAttributeInt("ImageLength", 0);
	}

	private String readModel() {
		return exifInterface.getAttribute("Model");
	}

	private String readDateTime() {
		return exifInterface != null ? exifInterface.getAttribute("DateTime") : null;
	}

	public final long getLatitude() {
		// Scales degrees by 1E6 into a long, e.g. 39.9 becomes about 39900000; 255 and 0 both map
		// to 255000000, which is 255 scaled the same way.
		return latLong[0] != 255 && latLong[0] != 0 ? (long) (latLong[0] * 1E6F) : 255000000L;
	}

	public final long getLongitude() {
		// Uses the same scaling and the same 255/0 rule as getLatitude.
		return latLong[1] != 255 && latLong[1] != 0 ? (long) (latLong[1] * 1E6F) : 255000000L;
	}

	/**
	 * 读取Exif中的元素信息，保存到ExifData并返回 如果exifInterface为空则返回null
	 */
	public final ExifData getExifData() {
		// Stays null when the constructor could not open the file.
		ExifData exifData = null;
		if (exifInterface != null) {
			exifData = new ExifData();
			// Missing int tags give 0 for the sizes and -1 for flash, orientation and white
			// balance; missing string tags give null, which writeToExif later skips.
			exifData.setImageLength(exifInterface.getAttributeInt("ImageLength", 0));
			exifData.setImageWidth(exifInterface.getAttributeInt("ImageWidth", 0));
			exifData.setModel(exifInterface.getAttribute("Model"));
			exifData.setDateTimeText(exifInterface != null ? exifInterface.getAttribute(ExifInterface.TAG_DATETIME) : null);
			exifData.setMake(exifInterface.getAttribute("Make"));
			exifData.setFlash(exifInterface.getAttributeInt("Flash", -1));
			exifData.setLatitude(exifInterface.getAttribute("GPSLatitude"));
			exifData.setLatitudeRef(exifInterface.getAttribute("GPSLatitudeRef"));
			exifData.setLongitude(exifInterface.getAttribute("GPSLongitude"));
			exifData.setLongitudeRef(exifInterface.getAttribute("GPSLongitudeRef"));
			exifData.setOrientation(exifInterface.getAttributeInt("Orientation", -1));
			exifData.setWhiteBalance(exifInterface.getAttributeInt("WhiteBalance", -1));
			// A failure reading FocalLength or ExposureTime is swallowed, so the fields already
			// set are still returned.
			try{
				exifData.setFocalLength(exifInterface.getAttribute("FocalLength"));
				if(Methods.isSdkAtLeast(11)){
					exifData.setExposureTime(exifInterface.getAttribute("ExposureTime"));
				}
			}catch(Exception e){
				
			}
		}
		return exifData;
	}
}
