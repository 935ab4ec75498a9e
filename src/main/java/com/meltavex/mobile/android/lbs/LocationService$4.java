/*
 * Posted on the service handler as a delayed task, it asks for network-provider updates with 100
 * as the seconds and meters arguments.
 */
package com.meltavex.mobile.android.lbs;

class LocationService$4
  implements Runnable
{
  private LocationService service;

  LocationService$4(LocationService service)
  {
    this.service = service;
  }

  public void run()
  {
    this.service.requestNetworkUpdates(100, 100);
  }
}
