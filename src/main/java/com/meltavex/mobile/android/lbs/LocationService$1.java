/*
 * Runnable that the service posts as its timeoutTask, so running it sends the timeout message to
 * the service's handler.
 */
package com.meltavex.mobile.android.lbs;

class LocationService$1
  implements Runnable
{
  private LocationService service;

  LocationService$1(LocationService service)
  {
    this.service = service;
  }

  public void run()
  {
    // 16 is TIMEOUT_FLAG.
    this.service.handler.sendEmptyMessage(16);
  }
}
