/*
 * Network-provider listener that requestNetworkUpdates registers with the LocationManager. Each
 * fix becomes a JSON object of string fields under network_* keys. It is appended to the service's
 * three-entry network history, which is re-published as network_location. The handler is then sent
 * message 8, so updateState sees a network success and sets fromCache.
 */
package com.meltavex.mobile.android.lbs;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class LocationService$5
  implements LocationListener
{
  private LocationService service;

  LocationService$5(LocationService service)
  {
    this.service = service;
  }

  public void onLocationChanged(Location location)
  {
    double latitude = location.getLatitude();
    double longitude = location.getLongitude();
    JSONObject jLocation = new JSONObject();
    try
    {
      // Degrees are scaled by 1e6 and truncated toward zero. For example, 39.9042 becomes
      // "39904200" and -116.4074 becomes "-116407400".
      jLocation.put("network_lat", String.valueOf((long)(1000000.0D * Double.valueOf(latitude).doubleValue())));
      jLocation.put("network_lon", String.valueOf((long)(1000000.0D * Double.valueOf(longitude).doubleValue())));
      // network_time is the device clock in milliseconds when this callback runs, not the time
      // carried in the Location.
      jLocation.put("network_time", String.valueOf(System.currentTimeMillis()));
      // Accuracy is the radius in metres as a string, or "-1" when the fix has none.
      if (location.hasAccuracy())
        jLocation.put("network_accuracy", String.valueOf(location.getAccuracy()));
      else
        jLocation.put("network_accuracy", "-1");
    }
    catch (JSONException ex)
    {
      ex.printStackTrace();
    }
    // The fix is stored even if a put failed. Message 8 then reports a network success.
    this.service.addNetworkLocation(jLocation);
    this.service.handler.sendEmptyMessage(8);
  }

  /**
   * Provider and status changes are ignored, so only new fixes reach the service.
   */
  public void onProviderDisabled(String provider)
  {
  }

  public void onProviderEnabled(String provider)
  {
  }

  public void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}
