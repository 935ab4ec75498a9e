/*
 * Holds an activity's participant count, start and end times, prize and status values parsed from
 * JSON, and moves across Android Parcels with ActivityDataCreator. fromJson sets only the keys
 * present in the object, so missing numbers stay 0 and a missing friend list stays null.
 * writeToParcel writes the five scalar fields in a fixed order that
 * ActivityDataCreator.readActivity reads back in the same order; only those five fields travel in
 * the parcel.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class ActivityData implements Parcelable {
    public int participateCount;		//参与人数
    public long eventEdate;				//结束时间
    public long eventSdate;				//开始时间
    public int prizeTag;				//奖品标记
    public int processStatus;			//活动状态
    /**
     * Holds FriendVisitedData items; null when the key is absent.
     */
    public ArrayList friendParticipateList;		
    
    public static ActivityData fromJson(JsonObject object) {
        ActivityData instance = new ActivityData();
        if(object.containsKey("participateCount")){
            // getNum yields a long; the (int) cast keeps its low 32 bits.
            instance.participateCount = (int)object.getNum("participateCount");
        }
        if(object.containsKey("eventEdate")){
            instance.eventEdate = object.getNum("eventEdate");
        }
        if(object.containsKey("eventSdate")){
            instance.eventSdate = object.getNum("eventSdate");
        }
        if(object.containsKey("prizeTag")){
            instance.prizeTag = (int)object.getNum("prizeTag");
        }
        if(object.containsKey("processStatus")){
            instance.processStatus = (int)object.getNum("processStatus");
        }
        if(object.containsKey("friendParticipateList")){
            instance.friendParticipateList = new ArrayList();
            JsonArray ja = object.getJsonArray("friendParticipateList");
            for(int i = 0; i < ja.size(); i++){
                JsonValue jv = ja.get(i);
                // Array entries that are not objects are skipped, so the list can be shorter than
                // the JSON array.
                if(jv instanceof JsonObject){
                    instance.friendParticipateList.add(FriendVisitedData.fromJson((JsonObject)jv));
                }
            }
        }
        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match readActivity in ActivityDataCreator field for field.
        dest.writeInt(participateCount);
        dest.writeLong(eventEdate);
        dest.writeLong(eventSdate);
        dest.writeInt(prizeTag);
        dest.writeInt(processStatus);
    }
    
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ActivityDataCreator();
}
