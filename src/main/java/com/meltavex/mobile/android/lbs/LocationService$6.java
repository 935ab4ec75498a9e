/*
 * GPS listener that requestLocation and requestGpsUpdates register with the LocationManager. Each
 * fix is turned into string fields under gps_* keys. It is appended to the three-fix GPS history
 * that addGpsLocation re-publishes as gps_location. requestLocation copies that history into each
 * new run.
 */
package com.meltavex.mobile.android.lbs;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class LocationService$6
  implements LocationListener
{
  private LocationService service;

  LocationService$6(LocationService service)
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
      // Same 1e6 truncation as the network listener. For example, 31.2304 becomes "31230400".
      jLocation.put("gps_lat", String.valueOf((long)(1000000.0D * Double.valueOf(latitude).doubleValue())));
      jLocation.put("gps_lon", String.valueOf((long)(1000000.0D * Double.valueOf(longitude).doubleValue())));
      // gps_time is the wall-clock time of this callback in milliseconds, not the fix's own
      // timestamp.
      jLocation.put("gps_time", String.valueOf(System.currentTimeMillis()));
      // A fix without accuracy is stored with "-1". Otherwise the radius in metres is stored as a
      // string.
      if (location.hasAccuracy())
        jLocation.put("gps_accuracy", String.valueOf(location.getAccuracy()));
      else
        jLocation.put("gps_accuracy", "-1");
    }
    catch (JSONException ex)
    {
      ex.printStackTrace();
    }
    // The fix is stored even if a put failed. Message 4 reports a GPS success, which runs
    // updateState.
    this.service.addGpsLocation(jLocation);
    this.service.handler.sendEmptyMessage(4);
  }

  /**
   * These callbacks do nothing, so a disabled provider sends no GPS_ERROR from here.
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
