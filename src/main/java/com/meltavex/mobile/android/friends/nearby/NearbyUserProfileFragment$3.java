/*
 * Network callback for the profile request sent by loadProfile. It hides the progress indicator
 * first, whatever the outcome. A JSON object accepted by Methods.handleRequestError is parsed into
 * ProfileInfoResponseData and handed to NearbyUserProfileFragment$3$1 for binding on the UI
 * thread. A rejected session error shows the network error toast; other rejections and non-object
 * responses do nothing more.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.friends.nearby.data.ProfileInfoResponseData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NearbyUserProfileFragment$3
  implements INetResponse
{
  final NearbyUserProfileFragment fragment;

  NearbyUserProfileFragment$3(NearbyUserProfileFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onResponse(INetRequest request, JsonValue response)
  {
    this.fragment.hideProgress();
    if ((response instanceof JsonObject))
    {
      JsonObject json = (JsonObject)response;
      if (Methods.handleRequestError(request, json))
      {
        // Parsing runs here on the callback thread; only the view binding is posted to the UI
        // thread.
        ProfileInfoResponseData data = ProfileInfoResponseData.fromJson(json);
        this.fragment.runOnUiThread(new NearbyUserProfileFragment$3$1(this, data));
      }
      else if (Methods.isSessionError(json))
      {
        Methods.showNetErrorToast();
      }
    }
  }
}
