/*
 * Value-and-name pair parsed from a JSON object; either field stays null when its key is missing.
 * DetailOfPoiExtInfoData builds its attrs list from these.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class AttrsModel {
    public String value;
    public String attrName;
    
    public static AttrsModel fromJson(JsonObject object) {
        AttrsModel instance = new AttrsModel();
        if(object.containsKey("value")){
            instance.value = object.getString("value");
        }
        if(object.containsKey("attrName")){
            instance.attrName = object.getString("attrName");
        }
        return instance;
    }

}
