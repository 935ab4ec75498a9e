/*
 * Combines the three parts of a POI detail response. fromJson reads the display type and hands the
 * poiBaseInfo, poiExtInfo and poiLocalEventInfo sub-objects to their matching parsers. A missing
 * key leaves its part null, so callers must null-check baseInfo, extInfo and localInfo before use.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class DetailOfPoiFullInfoData {
    public int displayType;                  //展示类型
    public DetailOfPoiBaseInfoData baseInfo; //基础信息
    public DetailOfPoiExtInfoData extInfo;   //扩展信息
    public DetailOfPoiLocalInfoData localInfo;//活动、团购、优惠券的列表信息

    public static DetailOfPoiFullInfoData fromJson(JsonObject object) {
        DetailOfPoiFullInfoData instance = new DetailOfPoiFullInfoData();
        // The JSON key is poiDisplayType, while the field is named displayType.
        if(object.containsKey("poiDisplayType")){
            instance.displayType = (int)object.getNum("poiDisplayType");
        }
        if(object.containsKey("poiBaseInfo")){
            instance.baseInfo = DetailOfPoiBaseInfoData.fromJson(object.getJsonObject("poiBaseInfo"));
        }
        if(object.containsKey("poiExtInfo")){
            instance.extInfo = DetailOfPoiExtInfoData.fromJson(object.getJsonObject("poiExtInfo"));
        }
        if(object.containsKey("poiLocalEventInfo")){
            instance.localInfo = DetailOfPoiLocalInfoData.fromJson(object.getJsonObject("poiLocalEventInfo"));
        }
        return instance;
    }
}
