package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

/**
 * Basic POI info; a missing lat or lon stays 0.0, which cannot be told from a real zero
 * coordinate.
 */
public class DetailOfPoiBaseInfoData {
    public String name;            //POI名称
    public String pid;             //POIid
    public double lat;             //POI坐标
    public double lon;
    public String mapUrl;          //POI截图url
    public String detailAddress;   //POI地址

    public static DetailOfPoiBaseInfoData fromJson(JsonObject object) {
        DetailOfPoiBaseInfoData instance = new DetailOfPoiBaseInfoData();
        if(object.i("name")){
            instance.name = object.b("name");
        }
        if(object.i("pid")){
            instance.pid = object.b("pid");
        }
        if(object.i("lat")){
            // Coordinates are doubles here, unlike the long fields in DetailOfPoiLocalInfoData.
            instance.lat = object.f("lat");
        }
        if(object.i("lon")){
            instance.lon = object.f("lon");
        }
        if(object.i("mapUrl")){
            instance.mapUrl = object.b("mapUrl");
        }
        if(object.i("detailAddress")){
            instance.detailAddress = object.b("detailAddress");
        }
        return instance;
    }

}
