/*
 * Data holder for one POI row, filled from a server JSON object. The list code compares pid to
 * skip search results already shown and reads the coordinates, name and address from it.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.utils.json.JsonObject;

class PoiListFragment$PoiItemDataModel {

    public long lat;

    public long lon;

    public String address;

    private String activityCaption;

    public String pid;

    public String poiName;

    private String phone;

    public long totalVisited;

    public long selfCheckin;

    private long nearbyActivityCount;

    private long activityCount;

    /**
     * Starts true for every model; fromJsonObject never changes it.
     */
    public boolean visible = true;

    /**
     * Returns null for null input, and the callers shown add the result to their lists as it is.
     */
    public static PoiListFragment$PoiItemDataModel fromJsonObject(JsonObject jsonObject) {
        if (jsonObject != null) {
            PoiListFragment$PoiItemDataModel dataModel = new PoiListFragment$PoiItemDataModel();                   
            dataModel.address = jsonObject.getString("address");
            dataModel.activityCaption = jsonObject.getString("activity_caption");
            dataModel.pid = jsonObject.getString("pid");
            dataModel.poiName = jsonObject.getString("poi_name");
            dataModel.lat = jsonObject.getLong("lat");
            dataModel.lon = jsonObject.getLong("lon");
            dataModel.phone = jsonObject.getString("phone");
            dataModel.nearbyActivityCount = jsonObject.getLong("nearby_activity_count");
            dataModel.activityCount = jsonObject.getLong("activity_count");
            dataModel.totalVisited = jsonObject.getLong("total_vistited");
            dataModel.selfCheckin = jsonObject.getLong("self_checkin");
            return dataModel;
        }
        return null;
    }

    @Override
    public String toString() {
        // Lists every field except visible, and labels the lon value as lonGps.
        return "address = " + address + " activityCaption =  " + activityCaption + " pid = " + pid + " name =  " + poiName + " lat = " + lat + " lonGps " + lon + " phone = " + phone + " nearby " + nearbyActivityCount + " activityCount " + activityCount + " totalVisited = " + totalVisited + " selfCheckin = " + selfCheckin;
    }
}
