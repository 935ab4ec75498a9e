/*
 * Handler that forwards message 1000 to ListSwitcher's per-frame step. It runs on the looper of
 * the thread that created it, which is the thread that constructed the ListSwitcher.
 */
package com.meltavex.mobile.android.desktop;

import android.os.Handler;
import android.os.Message;

class ListSwitcher$SwitchHandler extends Handler
{
  private ListSwitcher switcher;

  private ListSwitcher$SwitchHandler(ListSwitcher switcher)
  {
    super();
    this.switcher = switcher;
  }

  /**
   * The byte argument is ignored; it only selects this package-visible constructor over the
   * private one.
   */
  ListSwitcher$SwitchHandler(ListSwitcher switcher, byte unused)
  {
    this(switcher);
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // 1000 matches ListSwitcher.MSG_ANIMATE; other message codes are ignored.
    case 1000:
      ListSwitcher.handleAnimationFrame(this.switcher);
      break;
    default:
      break;
    }
  }
}
