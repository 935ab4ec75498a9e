/*
 * Parses the create-place response into a plain holder. Coordinates, distance and the need2deflect
 * flag come from the top level, while name, address, id, map URL and counts come from the nested
 * base_info object. The public fields feed the result Intent; the private ones only appear in
 * toString.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.utils.json.JsonObject;

class CreatePoiFragment$AddPoiResult
{
  private long activityCount;
  private long distance;
  public int need2deflect;
  private long nearbyActivityCount;
  public String poiAddress;
  public String poiName;
  public String pid;
  private String mapUrl;
  public long latGps;
  public long lonGps;
  private long visitCount;

  public static CreatePoiFragment$AddPoiResult fromJson(JsonObject object)
  {
    CreatePoiFragment$AddPoiResult result = null;
    // Returns null only for a null object; otherwise a holder is always returned, even if every
    // key is absent.
    if (object != null)
    {
      result = new CreatePoiFragment$AddPoiResult();
      result.distance = object.getNum("distance");
      JsonObject baseInfo = object.getJsonObject("base_info");
      result.latGps = object.getNum("lat_gps");
      result.lonGps = object.getNum("lon_gps");
      // The cast to int keeps only the low 32 bits of the number.
      result.need2deflect = ((int)object.getNum("need2deflect"));
      // Without base_info, the string fields stay null and the counts stay 0.
      if (baseInfo != null)
      {
        result.poiName = baseInfo.getString("poi_name");
        result.visitCount = baseInfo.getNum("visit_count");
        result.pid = baseInfo.getString("pid");
        result.mapUrl = baseInfo.getString("map_url");
        result.nearbyActivityCount = baseInfo.getNum("nearby_activity_count");
        result.activityCount = baseInfo.getNum("activity_count");
        result.poiAddress = baseInfo.getString("poi_address");
      }
    }
    return result;
  }

  @Override
  public String toString()
  {
    // Coordinates and need2deflect are left out of this description.
    String description = "poiName = " + this.poiName + " distance = " + this.distance + " visitCount = " + this.visitCount + " pid = " + this.pid + " mapUrl = " + this.mapUrl + " nearby = " + this.nearbyActivityCount + " activityCount = " + this.activityCount + " poiAddress = " + this.poiAddress;
    return description;
  }
}
