/*
 * Returned from onBind so that a client in the same process can call getService and use the
 * service object directly.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Binder;

public class LocationService$LocationBinder extends Binder
{
  private LocationService service;

  public LocationService$LocationBinder(LocationService service)
  {
    this.service = service;
  }

  public final LocationService getService()
  {
    return this.service;
  }
}
