/*
 * Plain holder for one ad entry's picture URL, watermark type, end time, location key, page name
 * and page id. The string fields default to empty and the numbers to -1 or 0, and toString prints
 * each field as a tab-separated line.
 */
package com.meltavex.mobile.android.ui.effect;

public class DailyAds {
	public String picUrl = "";
	public int waterMarkType = -1;
	public String endTime= "";
	public int locationKey = -1;
	public String pageName="";
	public long pageId = 0;
	/**
	 * Parameter order differs from field order: page id comes second and watermark type third.
	 */
	public DailyAds(String p,long pageId,int water,String pageName,String time, int location){
		this.picUrl = p;
		this.waterMarkType = water;
		this.pageName = pageName;
		this.endTime = time;
		this.locationKey = location;
		this.pageId = pageId;
	}
	
	@Override
	public String toString(){
		StringBuffer output = new StringBuffer("");
		output.append("picUrl\t").append(picUrl).append("\n").
		append("waterMarkType\t").append(waterMarkType).append("\n").
		append("endTime\t").append(endTime).append("\n").
		append("locationKey\t").append(locationKey).append("\n").
		append("pageName\t").append(pageName).append("\n").
		append("pageId\t").append(pageId).append("\n");
		return output.toString();
	}
}
