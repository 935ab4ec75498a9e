/*
 * Holds the reply to a create-place request. parse reads distance, the GPS coordinates and the
 * deflect flag from the top level, and the place details from the nested base_info object. $7$1$1
 * copies the public fields into the result Intent.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.utils.json.JsonObject;

class CheckInNewFragment$AddPoiResult
{

    /**
     * Returns null only for null input. When base_info is absent, the strings stay null and the
     * counts stay 0, but the top-level fields are still filled.
     */
    public static CheckInNewFragment$AddPoiResult parse(JsonObject info)
    {
        CheckInNewFragment$AddPoiResult ins = null;
        if(info != null)
        {
            ins = new CheckInNewFragment$AddPoiResult();
            ins.distance = info.getNum("distance");
            JsonObject baseInfo = info.getJsonObject("base_info");
            ins.latGps = info.getNum("lat_gps");
            ins.lonGps = info.getNum("lon_gps");
            // Read as a number and narrowed to int, then passed on as the d extra.
            ins.need2deflect = (int)info.getNum("need2deflect");
            if(baseInfo != null)
            {
                ins.poiName = baseInfo.getString("poi_name");
                ins.visitCount = baseInfo.getNum("visit_count");
                ins.pid = baseInfo.getString("pid");
                ins.mapUrl = baseInfo.getString("map_url");
                ins.nearbyActivityCount = baseInfo.getNum("nearby_activity_count");
                ins.activityCount = baseInfo.getNum("activity_count");
                ins.poiAddress = baseInfo.getString("poi_address");
            }
        }
        return ins;
    }

    public String toString()
    {
        // Lists the place details and counts; the coordinates and the deflect flag are left out.
        return (new StringBuilder("poiName = ")).append(poiName).append(" distance = ").append(distance).append(" visitCount = ").append(visitCount).append(" pid = ").append(pid).append(" mapUrl = ").append(mapUrl).append(" nearby = ").append(nearbyActivityCount).append(" activityCount = ").append(activityCount).append(" poiAddress = ").append(poiAddress).toString();
    }

    public String poiName;
    private long distance;
    private long visitCount;
    private String mapUrl;
    public String pid;
    private long nearbyActivityCount;
    private long activityCount;
    public String poiAddress;
    /**
     * Kept as the server's long values and passed on unchanged as lat_gps and lon_gps.
     */
    public long latGps;
    public long lonGps;
    public int need2deflect;


    CheckInNewFragment$AddPoiResult()
    {
    }
}
