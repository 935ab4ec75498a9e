package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

/**
 * Local event counts for a POI; missing counts stay 0.
 */
public class DetailOfPoiLocalInfoData {
    public int couponCount;       //优惠券个数
    public int groupbuyCount;     //团购个数
    public int activityCount;     //活动个数
    public String url;            //查看更多
    public String title;          //标题
    /**
     * Coordinates are read as longs, so any fractional part in the JSON is not kept.
     */
    public long lon;             //POI坐标
    public long lat;
    public long firstTime;
    public long secondTime;
    
    public static DetailOfPoiLocalInfoData fromJson(JsonObject object) {
        DetailOfPoiLocalInfoData instance = new DetailOfPoiLocalInfoData();
        if(object.i("couponCount")){
            instance.couponCount = (int)object.e("couponCount");
        }
        if(object.i("groupbuyCount")){
            instance.groupbuyCount = (int)object.e("groupbuyCount");
        }
        if(object.i("activityCount")){
            instance.activityCount = (int)object.e("activityCount");
        }
        if(object.i("url")){
            instance.url = object.b("url");
        }
        if(object.i("title")){
            instance.title = object.b("title");
        }
        if(object.i("lon")){
            instance.lon = object.e("lon");
        }
        if(object.i("lat")){
            instance.lat = object.e("lat");
        }
        if(object.i("firstTime")){
            instance.firstTime = object.e("firstTime");
        }
        if(object.i("secondTime")){
            instance.secondTime = object.e("secondTime");
        }
        return instance;
    }
}
