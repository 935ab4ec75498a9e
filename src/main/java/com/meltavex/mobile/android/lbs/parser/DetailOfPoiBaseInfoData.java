/*
 * Basic POI fields (name, id string, coordinates, map image URL and address) copied from a JSON
 * object by fromJson, which DetailOfPoiFullInfoData calls for its poiBaseInfo key. Each field is
 * set only when its key exists, so strings default to null and coordinates to 0.0.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class DetailOfPoiBaseInfoData {
    public String name;            //POI名称
    public String pid;             //POIid
    public double lat;             //POI坐标
    public double lon;
    public String mapUrl;          //POI截图url
    public String detailAddress;   //POI地址

    public static DetailOfPoiBaseInfoData fromJson(JsonObject object) {
        DetailOfPoiBaseInfoData instance = new DetailOfPoiBaseInfoData();
        if(object.containsKey("name")){
            instance.name = object.getString("name");
        }
        if(object.containsKey("pid")){
            instance.pid = object.getString("pid");
        }
        if(object.containsKey("lat")){
            // Coordinates are read as doubles here, unlike the long lon and lat in
            // DetailOfPoiLocalInfoData.
            instance.lat = object.getDouble("lat");
        }
        if(object.containsKey("lon")){
            instance.lon = object.getDouble("lon");
        }
        if(object.containsKey("mapUrl")){
            instance.mapUrl = object.getString("mapUrl");
        }
        if(object.containsKey("detailAddress")){
            instance.detailAddress = object.getString("detailAddress");
        }
        return instance;
    }

}
