/*
 * Network callback for the friend request sent by addFriend. It does no work on the callback
 * thread and passes the request and response to NearbyUserProfileFragment$4$1 on the UI thread.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class NearbyUserProfileFragment$4
  implements INetResponse
{
  final NearbyUserProfileFragment fragment;

  NearbyUserProfileFragment$4(NearbyUserProfileFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onResponse(final INetRequest request, final JsonValue response)
  {
    this.fragment.runOnUiThread(new NearbyUserProfileFragment$4$1(this, response, request));
  }
}
