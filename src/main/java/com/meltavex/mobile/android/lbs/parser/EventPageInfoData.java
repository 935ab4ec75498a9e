package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

/**
 * Event page data; poiLongitude and poiLatitude are never assigned and stay 0.
 */
public class EventPageInfoData {
    public String pid;
    public long eventId;                    //活动id
    public String poiName;            //POI名称
    public int publicPageId;        //小站(公共主页)id
    public String publicPageName;   //小站(公共主页)名称
    private long poiLongitude;         //POI坐标
    private long poiLatitude;
    public String title;                        //活动标题
    public String description;           //活动描述
    public String picture;                   //活动图片url
    public String shareUrl;              //分享url
    public String pageUrl;                //活动主页url
    public int useMiniSite;               //是否使用小站界面
    public int hasMorePois;              //是否有更多POI
    public ParticipateInfoData participateInfo;   //活动参与信息
    public LocateInfoData locateInfo;     //定位信息
    
    public static EventPageInfoData fromJson(JsonObject object) {
        EventPageInfoData instance = new EventPageInfoData();
        if(object.i("pid")){
            instance.pid = object.b("pid");
        }  
        if(object.i("eventId")){
            instance.eventId = object.e("eventId");
        }
        if(object.i("poiName")){
            instance.poiName = object.b("poiName");
        }  
        if(object.i("publicPageId")){
            // publicPageId is narrowed to int here, though other classes keep it as a long.
            instance.publicPageId = (int)object.e("publicPageId");
        }
        if(object.i("publicPageName")){
            instance.publicPageName = object.b("publicPageName");
        }
        // 坐标值被读取但未保存
        if(object.i("poiLongitude")){
            // The result is discarded, so the private coordinate fields keep their default 0.
            object.e("poiLongitude");
        }
        if(object.i("poiLatitude")){
            object.e("poiLatitude");
        }
        if(object.i("title")){
            instance.title = object.b("title");
        }
        if(object.i("description")){
            instance.description = object.b("description");
        }
        if(object.i("picture")){
            instance.picture = object.b("picture");
        }
        if(object.i("shareUrl")){
            instance.shareUrl = object.b("shareUrl");
        }
        if(object.i("pageUrl")){
            instance.pageUrl = object.b("pageUrl");
        }
        if(object.i("useMiniSite")){
            // useMiniSite and hasMorePois are ints used as flags.
            instance.useMiniSite = (int)object.e("useMiniSite");
        }
        if(object.i("hasMorePois")){
            instance.hasMorePois = (int)object.e("hasMorePois");
        }
        // Nested objects stay null when their keys are missing.
        if(object.i("participateInfo")){
            instance.participateInfo = ParticipateInfoData.fromJson(object.c("participateInfo"));
        }
        if(object.i("locateInfo")){
            instance.locateInfo = LocateInfoData.fromJson(object.c("locateInfo"));
        }
        return instance;
    }

}
