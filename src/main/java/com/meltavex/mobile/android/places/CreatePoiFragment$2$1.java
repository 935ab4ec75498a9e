/*
 * Posted to the UI thread by the negative-button handler to put the type view back to the generic
 * label.
 */
package com.meltavex.mobile.android.places;

class CreatePoiFragment$2$1
  implements Runnable
{
  private CreatePoiFragment$2 listener;

  CreatePoiFragment$2$1(CreatePoiFragment$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.fragment.typeView.setText(CreatePoiFragment.poiTypeLabel);
  }
}
