package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

/**
 * Event entry; groupBuy and activity stay null when absent.
 */
public class EventData {
    public int eventType;                          //活动类型
    public String title;                                  //标题
    public long id;                                        //id
    public String tag; 
    public GroupData groupBuy;        //团购
    public ActivityData activity;         //活动
    public String mobileLogoUrl;         //移动端logo地址
    public String directUrl;                     //直接跳转url
    
    public static EventData fromJson(JsonObject object) {
        EventData instance = new EventData();
        if(object.i("eventType")){
            instance.eventType = (int)object.e("eventType");
        }
        if(object.i("title")){
            instance.title = object.b("title");
        }
        if(object.i("id")){
            instance.id = object.e("id");
        }
        if(object.i("tag")){
            instance.tag = object.b("tag");
        }
        if(object.i("groupBuy")){
            instance.groupBuy = GroupData.fromJson(object.c("groupBuy"));
        }
        if(object.i("activity")){
            instance.activity = ActivityData.fromJson(object.c("activity"));
        }
        // The JSON key spells mobileLogourl with a lowercase u; matching is exact.
        if(object.i("mobileLogourl")){
            instance.mobileLogoUrl = object.b("mobileLogourl");
        }
        if(object.i("directUrl")){
            instance.directUrl = object.b("directUrl");
        }
        return instance;
    }

}
