package com.meltavex.mobile.android.lbsgroup.model;

/**
 * Every member is private, so other classes cannot read or change these values.
 */
public class LocGlatGlon {
	/**
	 * Both coordinates start at 255000000 until a setter changes them.
	 */
	private long latitude = 255000000;
	private long longitude = 255000000;
	/**
	 * @return the latitude
	 */
	private long getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	private void setLatitude(long latitude) {
		this.latitude = latitude;
	}
	/**
	 * @return the longitude
	 */
	private long getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	private void setLongitude(long longitude) {
		this.longitude = longitude;
	}
	
	
}
