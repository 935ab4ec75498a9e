/*
 * Parses the extended details of a POI from one JSON object: tag attributes, distance, phone,
 * visitor counts and friend avatars, public page and fan state, order and picture URLs, discount
 * text and source values. fromJson checks each key with containsKey before reading it, so any
 * absent key leaves its field at null, 0 or 0.0. The two nested arrays become lists of AttrsModel
 * and FriendVisitedData through the same loop, which keeps only JsonObject elements.
 * DetailOfPoiFullInfoData calls this parser for its poiExtInfo key.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class DetailOfPoiExtInfoData {
    /**
     * Holds AttrsModel items: null when attrs is absent, and empty when the array is empty or
     * contains no objects.
     */
    public ArrayList attrs;                 //标签属性
    public double distance;                 //与用户的距离
    public String phone;                    //电话
    public int poiMark;                     //POI标记
    public int displayCategoryCode;         //展示分类
    public String bigPicture;               //大图地址
    public int totalVisited;                //来过人数
    /**
     * Read separately from friendVisitedList, so it need not equal that list's size.
     */
    public int friendVisitedCount;          //来过的好友数
    /**
     * Holds FriendVisitedData items.
     */
    public ArrayList friendVisitedList;     //来过的好友头像名
    public long publicPageId;               //公共主页id
    /**
     * Kept as the raw int from JSON, not as a boolean.
     */
    public int isFans;                      //是否已经是粉丝
    public String wapOrderUrl;              //手机预订url
    public String morePicture;              //更多图片url
    public String info;
    public String discountInfo;
    public int discountUsed;
    public String activityLink;
    public int sourceInfo;

    public static DetailOfPoiExtInfoData fromJson(JsonObject object) {
        DetailOfPoiExtInfoData instance = new DetailOfPoiExtInfoData();
        if(object.containsKey("attrs")){
            // A new list is made only when the key exists, so callers must tell a missing array
            // (null) apart from an empty one.
            instance.attrs = new ArrayList(); 
            JsonArray ja=object.getJsonArray("attrs");
            for(int i=0;i<ja.size();i++){
                JsonValue jv=ja.get(i);
                // Entries that are not objects, such as strings or nulls, are dropped; a
                // three-element array with one string yields two AttrsModel items.
                if(jv instanceof JsonObject){
                    instance.attrs.add(AttrsModel.fromJson((JsonObject)jv));	
                }
            }
        }
        if(object.containsKey("distance")){
            // getDouble keeps the fractional part of the distance, unlike the (int) casts used for
            // the count fields.
            instance.distance = object.getDouble("distance");
        }
        if(object.containsKey("phone")){
            instance.phone = object.getString("phone");
        }
        if(object.containsKey("poiMark")){
            // The (int) casts keep the low 32 bits of the long from getNum.
            instance.poiMark = (int)object.getNum("poiMark");
        }
        if(object.containsKey("displayCategoryCode")){
            instance.displayCategoryCode = (int)object.getNum("displayCategoryCode");
        }
        if(object.containsKey("bigPicture")){
            instance.bigPicture = object.getString("bigPicture");
        }
        if(object.containsKey("totalVisited")){
            instance.totalVisited = (int)object.getNum("totalVisited");
        }
        if(object.containsKey("friendVisitedCount")){
            instance.friendVisitedCount = (int)object.getNum("friendVisitedCount");
        }
        if(object.containsKey("friendVisitedList")){
            instance.friendVisitedList = new ArrayList(); 
            JsonArray ja=object.getJsonArray("friendVisitedList");
            for(int i=0;i<ja.size();i++){
                JsonValue jv=ja.get(i);
                if(jv instanceof JsonObject){
                    instance.friendVisitedList.add(FriendVisitedData.fromJson((JsonObject)jv));	
                }
            }
        }
        if(object.containsKey("publicPageId")){
            // publicPageId is kept as a full long, with no cast.
            instance.publicPageId = object.getNum("publicPageId");
        }
        if(object.containsKey("isFans")){
            instance.isFans = (int)object.getNum("isFans");
        }
        if(object.containsKey("wapOrderUrl")){
            instance.wapOrderUrl = object.getString("wapOrderUrl");
        }
        if(object.containsKey("morePicture")){
            instance.morePicture = object.getString("morePicture");
        }
        if(object.containsKey("info")){
            instance.info = object.getString("info");
        }
        if(object.containsKey("discountInfo")){
            instance.discountInfo = object.getString("discountInfo");
        }
        if(object.containsKey("discountUsed")){
            instance.discountUsed = (int)object.getNum("discountUsed");
        }
        if(object.containsKey("activityLink")){
            instance.activityLink = object.getString("activityLink");
        }
        if(object.containsKey("sourceInfo")){
            instance.sourceInfo = (int)object.getNum("sourceInfo");
        }
        return instance;
    }
}
