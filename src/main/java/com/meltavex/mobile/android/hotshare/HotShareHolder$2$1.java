/*
 * Runnable posted to the main thread that asks the stored adapter to redraw its rows.
 */
package com.meltavex.mobile.android.hotshare;

class HotShareHolder$2$1 implements Runnable {
  private HotShareHolder$2 owner;
  
  HotShareHolder$2$1(HotShareHolder$2 response)
  {
    this.owner = response;
  }

  @Override
  public void run()
  {
    this.owner.adapter.notifyDataSetChanged();
  }
}
