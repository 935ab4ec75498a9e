/*
 * Event page details parsed from one JSON object. They cover the POI where the event is held, the
 * public page it belongs to, texts and picture, share and page URLs and two int flags. Nested
 * participation and location info are parsed by ParticipateInfoData and LocateInfoData. fromJson
 * checks each key before reading it, so missing strings stay null, missing numbers 0 and missing
 * nested objects null.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class EventPageInfoData {
    public String pid;
    public long eventId;                    //活动id
    public String poiName;            //POI名称
    /**
     * An int here, while DetailOfPoiExtInfoData keeps publicPageId as a long; the value from
     * getNum is cast down.
     */
    public int publicPageId;        //小站(公共主页)id
    public String publicPageName;   //小站(公共主页)名称
    private long poiLongitude;         //POI坐标
    private long poiLatitude;
    public String title;                        //活动标题
    public String description;           //活动描述
    public String picture;                   //活动图片url
    public String shareUrl;              //分享url
    public String pageUrl;                //活动主页url
    /**
     * This flag and hasMorePois are kept as ints from JSON rather than booleans.
     */
    public int useMiniSite;               //是否使用小站界面
    public int hasMorePois;              //是否有更多POI
    public ParticipateInfoData participateInfo;   //活动参与信息
    public LocateInfoData locateInfo;     //定位信息
    
    public static EventPageInfoData fromJson(JsonObject object) {
        EventPageInfoData instance = new EventPageInfoData();
        if(object.containsKey("pid")){
            instance.pid = object.getString("pid");
        }  
        if(object.containsKey("eventId")){
            // eventId is kept as a full long, with no cast.
            instance.eventId = object.getNum("eventId");
        }
        if(object.containsKey("poiName")){
            instance.poiName = object.getString("poiName");
        }  
        if(object.containsKey("publicPageId")){
            instance.publicPageId = (int)object.getNum("publicPageId");
        }
        if(object.containsKey("publicPageName")){
            instance.publicPageName = object.getString("publicPageName");
        }
        // 坐标值被读取但未保存
        if(object.containsKey("poiLongitude")){
            object.getNum("poiLongitude");
        }
        if(object.containsKey("poiLatitude")){
            object.getNum("poiLatitude");
        }
        if(object.containsKey("title")){
            instance.title = object.getString("title");
        }
        if(object.containsKey("description")){
            instance.description = object.getString("description");
        }
        if(object.containsKey("picture")){
            instance.picture = object.getString("picture");
        }
        if(object.containsKey("shareUrl")){
            instance.shareUrl = object.getString("shareUrl");
        }
        if(object.containsKey("pageUrl")){
            instance.pageUrl = object.getString("pageUrl");
        }
        if(object.containsKey("useMiniSite")){
            instance.useMiniSite = (int)object.getNum("useMiniSite");
        }
        if(object.containsKey("hasMorePois")){
            instance.hasMorePois = (int)object.getNum("hasMorePois");
        }
        if(object.containsKey("participateInfo")){
            // Nested objects are parsed only when their key exists; otherwise the field stays
            // null.
            instance.participateInfo = ParticipateInfoData.fromJson(object.getJsonObject("participateInfo"));
        }
        if(object.containsKey("locateInfo")){
            instance.locateInfo = LocateInfoData.fromJson(object.getJsonObject("locateInfo"));
        }
        return instance;
    }

}
