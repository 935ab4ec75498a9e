/*
 * Event summary parsed from a JSON object: type, title, id, tag, optional group-buy and activity
 * parts, a logo URL and a direct link. Nested objects go through GroupData.fromJson and
 * ActivityData.fromJson, and each field is set only when its key exists.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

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
        if(object.containsKey("eventType")){
            instance.eventType = (int)object.getNum("eventType");
        }
        if(object.containsKey("title")){
            instance.title = object.getString("title");
        }
        if(object.containsKey("id")){
            // id is kept as a long, with no cast.
            instance.id = object.getNum("id");
        }
        if(object.containsKey("tag")){
            instance.tag = object.getString("tag");
        }
        if(object.containsKey("groupBuy")){
            instance.groupBuy = GroupData.fromJson(object.getJsonObject("groupBuy"));
        }
        if(object.containsKey("activity")){
            instance.activity = ActivityData.fromJson(object.getJsonObject("activity"));
        }
        // The JSON key is spelled mobileLogourl with a lowercase u, so a key spelled mobileLogoUrl
        // is not read.
        if(object.containsKey("mobileLogourl")){
            instance.mobileLogoUrl = object.getString("mobileLogourl");
        }
        if(object.containsKey("directUrl")){
            instance.directUrl = object.getString("directUrl");
        }
        return instance;
    }

}
