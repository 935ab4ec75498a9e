/*
 * One stored ad entry; WelcomeAD uses its field names as JSON keys.
 */
package com.meltavex.mobile.android.data;

public class WelcomeADData {
	public String pic_url;
	public String datetime;
	public String ext1;
	public String ext2;
	public int show_time;
	public long adgroup_id;
	public long creative_id;
	public boolean isFileDownloaded;
}
