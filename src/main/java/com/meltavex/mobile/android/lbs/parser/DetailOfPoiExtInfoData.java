package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Extended POI info; both lists stay null when their key is absent and hold only object entries
 * when present.
 */
public class DetailOfPoiExtInfoData {
    public ArrayList attrs;                 //标签属性
    public double distance;                 //与用户的距离
    public String phone;                    //电话
    public int poiMark;                     //POI标记
    public int displayCategoryCode;         //展示分类
    public String bigPicture;               //大图地址
    public int totalVisited;                //来过人数
    public int friendVisitedCount;          //来过的好友数
    public ArrayList friendVisitedList;     //来过的好友头像名
    public long publicPageId;               //公共主页id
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
        // Non-object entries in attrs are skipped, so a JSON array of 4 with one string yields 3
        // models.
        if(object.i("attrs")){
            instance.attrs = new ArrayList(); 
            JsonArray ja=object.d("attrs");
            for(int i=0;i<ja.c();i++){
                JsonValue jv=ja.get(i);
                if(jv instanceof JsonObject){
                    instance.attrs.add(AttrsModel.fromJson((JsonObject)jv));	
                }
            }
        }
        if(object.i("distance")){
            instance.distance = object.f("distance");
        }
        if(object.i("phone")){
            instance.phone = object.b("phone");
        }
        if(object.i("poiMark")){
            // Count and flag fields are narrowed from long to int; larger values wrap.
            instance.poiMark = (int)object.e("poiMark");
        }
        if(object.i("displayCategoryCode")){
            instance.displayCategoryCode = (int)object.e("displayCategoryCode");
        }
        if(object.i("bigPicture")){
            instance.bigPicture = object.b("bigPicture");
        }
        if(object.i("totalVisited")){
            instance.totalVisited = (int)object.e("totalVisited");
        }
        // friendVisitedCount comes from the server and need not equal friendVisitedList's size.
        if(object.i("friendVisitedCount")){
            instance.friendVisitedCount = (int)object.e("friendVisitedCount");
        }
        if(object.i("friendVisitedList")){
            instance.friendVisitedList = new ArrayList(); 
            JsonArray ja=object.d("friendVisitedList");
            for(int i=0;i<ja.c();i++){
                JsonValue jv=ja.get(i);
                if(jv instanceof JsonObject){
                    instance.friendVisitedList.add(FriendVisitedData.fromJson((JsonObject)jv));	
                }
            }
        }
        if(object.i("publicPageId")){
            // publicPageId stays a long here, while EventPageInfoData narrows its own to int.
            instance.publicPageId = object.e("publicPageId");
        }
        if(object.i("isFans")){
            instance.isFans = (int)object.e("isFans");
        }
        if(object.i("wapOrderUrl")){
            instance.wapOrderUrl = object.b("wapOrderUrl");
        }
        if(object.i("morePicture")){
            instance.morePicture = object.b("morePicture");
        }
        if(object.i("info")){
            instance.info = object.b("info");
        }
        if(object.i("discountInfo")){
            instance.discountInfo = object.b("discountInfo");
        }
        if(object.i("discountUsed")){
            instance.discountUsed = (int)object.e("discountUsed");
        }
        if(object.i("activityLink")){
            instance.activityLink = object.b("activityLink");
        }
        if(object.i("sourceInfo")){
            instance.sourceInfo = (int)object.e("sourceInfo");
        }
        return instance;
    }
}
