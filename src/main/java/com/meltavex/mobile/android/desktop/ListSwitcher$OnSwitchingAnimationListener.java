/*
 * Callbacks ListSwitcher fires when a switch animation starts and when it settles on one view.
 */
package com.meltavex.mobile.android.desktop;

public abstract interface ListSwitcher$OnSwitchingAnimationListener
{
  public abstract void onFirstShown();

  public abstract void onSecondShown();

  public abstract void onSwitchToFirstStarted();

  public abstract void onSwitchToSecondStarted();
}
