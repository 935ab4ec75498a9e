/*
 * Parses a location result, with latitude, longitude, accuracy and address, from a JSON object.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonObject;

public class LocateResultResponseData {
    public double longitude;
    public double latitude;
    private double accuracy;
    private String address;
    /**
     * 根据数据流创建LocateResult数据对象
     * 
     * @param jsonObject
     *            JSON对象
     * @return LocateResult对象
     */
    public static LocateResultResponseData fromJson(JsonObject jsonObject) {
        LocateResultResponseData data = new LocateResultResponseData();
        // All four keys are read without containsKey checks, unlike the other parsers in this
        // package.
        data.latitude = jsonObject.getDouble("latitude");
        data.longitude = jsonObject.getDouble("longitude");
        data.address = jsonObject.getString("address");
        data.accuracy = jsonObject.getDouble("accuracy");
        return data;
    }
}
