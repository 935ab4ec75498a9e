/*
 * Declares a single callback, refresh, which takes no arguments and returns nothing.
 */
package com.meltavex.mobile.android.newsfeed;

public abstract interface NewsfeedAdapter$RefreshProfile
{
  public abstract void refresh();
}
