/*
 * Posted to the UI thread by the cancel handler to restore the generic label on the type view.
 */
package com.meltavex.mobile.android.places;

class CreatePoiFragment$3$1
  implements Runnable
{
  private CreatePoiFragment$3 listener;

  CreatePoiFragment$3$1(CreatePoiFragment$3 listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.fragment.typeView.setText(CreatePoiFragment.poiTypeLabel);
  }
}
