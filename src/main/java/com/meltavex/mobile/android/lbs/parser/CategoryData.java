/*
 * Category name and numeric id read from a JSON object. Absent keys leave name null and id 0, and
 * the id is cast to int from the long that getNum returns.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class CategoryData {

    public String name;		//分类名
    public int id;			//分类id
    
    public static CategoryData fromJson(JsonObject object) {
        CategoryData instance = new CategoryData();
        if(object.containsKey("name")){
            instance.name = object.getString("name");
        }
        if(object.containsKey("id")){
            instance.id = (int)object.getNum("id");
        }
        return instance;
    }

}
