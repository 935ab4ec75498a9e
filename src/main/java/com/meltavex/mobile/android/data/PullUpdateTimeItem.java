/*
 * Holds a label, a value string and a timestamp for one time entry; only the label and value can
 * be read from outside, through final getters.
 */
package com.meltavex.mobile.android.data;

/**
 * 时间项对象
 *
 */


public class PullUpdateTimeItem {
	
	private String timeLabel ;
	
	private String timeValue ;
	
	private long timestamp ; 
	
   
	private void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	private void setTimeLabel(String timeLabel) {
		this.timeLabel = timeLabel;
	}

	
	private void setTimeValue(String timeValue) {
		this.timeValue = timeValue;
	}

	
	private long getTimestamp() {
		return timestamp;
	}

	public final String getTimeLabel() {
		return timeLabel;
	}

	
	public final String getTimeValue() {
		return timeValue;
	}

	
}
