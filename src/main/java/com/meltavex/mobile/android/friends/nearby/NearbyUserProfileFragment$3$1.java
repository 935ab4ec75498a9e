/*
 * Runnable that calls bindProfile with the parsed profile, so the views are filled on the UI
 * thread instead of on the network callback's thread.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.friends.nearby.data.ProfileInfoResponseData;

class NearbyUserProfileFragment$3$1 implements Runnable
{
  private NearbyUserProfileFragment$3 callback;
  private ProfileInfoResponseData data;

  NearbyUserProfileFragment$3$1(NearbyUserProfileFragment$3 callback, ProfileInfoResponseData data)
  {
    this.callback = callback;
    this.data = data;
  }

  public void run()
  {
    this.callback.fragment.bindProfile(this.data);
  }
}
