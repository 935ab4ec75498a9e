/*
 * Runnable that the service posts as finishTask: it sends message 32 and then removes any
 * still-pending post of finishTask from the handler.
 */
package com.meltavex.mobile.android.lbs;

class LocationService$2
  implements Runnable
{
  private LocationService service;

  LocationService$2(LocationService service)
  {
    this.service = service;
  }

  public void run()
  {
    // 32 is FINISH_FLAG, and it leads to markFinished.
    this.service.handler.sendEmptyMessage(32);
    this.service.handler.removeCallbacks(this.service.finishTask);
  }
}
