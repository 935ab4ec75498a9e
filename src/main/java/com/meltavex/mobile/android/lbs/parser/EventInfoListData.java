/*
 * One entry of an event list, parsed from JSON and passed between Android components as a Parcel.
 * fromJson sets each field only when its key is present and reads the nested activity and groupBuy
 * objects through their own parsers. writeToParcel writes ten fields in a fixed order, nesting
 * ActivityData and GroupData with writeParcelable, and EventInfoListDataCreator.readEventInfo must
 * read them back in exactly that order. The JSON key order and the parcel order differ; only the
 * parcel order matters for a round trip.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonObject;

public class EventInfoListData implements Parcelable {    
    public int eventType;                   //活动类型
    public String eventTitle;               //标题
    public long eventId;                    //活动id
    public String tag;                      //标签
    public ActivityData activity;           //活动
    public GroupData groupBuy;              //团购
    public long eventEdate;                 //结束时间
    public long eventSdate;                 //开始时间
    public String eventMobileLogoUrl;       //移动端logo地址
    public String directUrl;                //直接跳转url
    
    public static EventInfoListData fromJson(JsonObject object) {
        EventInfoListData instance = new EventInfoListData();
        if(object.containsKey("eventType")){
            instance.eventType = (int)object.getNum("eventType");
        }
        if(object.containsKey("eventId")){
            instance.eventId = object.getNum("eventId");
        }
        if(object.containsKey("tag")){
            instance.tag = object.getString("tag");
        }
        if(object.containsKey("activity")){
            instance.activity = ActivityData.fromJson(object.getJsonObject("activity"));
        }
        if(object.containsKey("groupBuy")){
            instance.groupBuy = GroupData.fromJson(object.getJsonObject("groupBuy"));
        }
        if(object.containsKey("directUrl")){
            instance.directUrl = object.getString("directUrl");
        }
        if(object.containsKey("eventTitle")){
            instance.eventTitle = object.getString("eventTitle");
        }
        if(object.containsKey("eventEdate")){
            instance.eventEdate = object.getNum("eventEdate");
        }
        if(object.containsKey("eventSdate")){
            instance.eventSdate = object.getNum("eventSdate");
        }
        // The key is spelled eventMobileLogourl, in the same way EventData spells its logo key.
        if(object.containsKey("eventMobileLogourl")){
            instance.eventMobileLogoUrl = object.getString("eventMobileLogourl");
        }
        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing or reordering a write here without the same change in readEventInfo shifts
        // every field read after it.
        dest.writeInt(eventType);
        dest.writeLong(eventId);
        dest.writeString(tag);
        // writeParcelable accepts null, so an event without an activity or groupBuy still parcels,
        // and the reader gets null back.
        dest.writeParcelable(activity, flags);
        dest.writeParcelable(groupBuy, flags);
        dest.writeString(directUrl);
        dest.writeString(eventTitle);
        dest.writeLong(eventEdate);
        dest.writeLong(eventSdate);
        dest.writeString(eventMobileLogoUrl);
    }
    
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new EventInfoListDataCreator();
}
