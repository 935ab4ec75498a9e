/*
 * Summary of a POI's coupon, group-buy and activity listings: counts, a more-link URL, a title,
 * coordinates and two time values. fromJson fills it and is called by DetailOfPoiFullInfoData for
 * poiLocalEventInfo. Every key is optional; missing keys leave 0 or null.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class DetailOfPoiLocalInfoData {
    public int couponCount;       //优惠券个数
    public int groupbuyCount;     //团购个数
    public int activityCount;     //活动个数
    public String url;            //查看更多
    public String title;          //标题
    /**
     * Coordinates here are stored as long values from getNum, not as doubles as in
     * DetailOfPoiBaseInfoData.
     */
    public long lon;             //POI坐标
    public long lat;
    public long firstTime;
    public long secondTime;
    
    public static DetailOfPoiLocalInfoData fromJson(JsonObject object) {
        DetailOfPoiLocalInfoData instance = new DetailOfPoiLocalInfoData();
        if(object.containsKey("couponCount")){
            // Counts are cast to int from the long that getNum returns.
            instance.couponCount = (int)object.getNum("couponCount");
        }
        if(object.containsKey("groupbuyCount")){
            instance.groupbuyCount = (int)object.getNum("groupbuyCount");
        }
        if(object.containsKey("activityCount")){
            instance.activityCount = (int)object.getNum("activityCount");
        }
        if(object.containsKey("url")){
            instance.url = object.getString("url");
        }
        if(object.containsKey("title")){
            instance.title = object.getString("title");
        }
        if(object.containsKey("lon")){
            instance.lon = object.getNum("lon");
        }
        if(object.containsKey("lat")){
            instance.lat = object.getNum("lat");
        }
        if(object.containsKey("firstTime")){
            instance.firstTime = object.getNum("firstTime");
        }
        if(object.containsKey("secondTime")){
            instance.secondTime = object.getNum("secondTime");
        }
        return instance;
    }
}
