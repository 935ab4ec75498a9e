/*
 * Posted to the UI thread when the create request reports an error; it only dismisses the progress
 * dialog, and only if one is showing.
 */
package com.meltavex.mobile.android.places;

class CreatePoiFragment$6$1$2
  implements Runnable
{
  private CreatePoiFragment$6$1 callback;

  CreatePoiFragment$6$1$2(CreatePoiFragment$6$1 callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    if (this.callback.listener.fragment.isProgressShowing())
      this.callback.listener.fragment.dismissProgress();
  }
}
