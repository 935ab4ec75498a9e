package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NearbyUserProfileFragment$4$1 implements Runnable
{
  private NearbyUserProfileFragment$4 callback;
  private JsonValue response;
  private INetRequest request;

  NearbyUserProfileFragment$4$1(NearbyUserProfileFragment$4 param4, JsonValue paramJsonValue, INetRequest paramINetRequest)
  {
    this.callback = param4;
    this.response = paramJsonValue;
    this.request = paramINetRequest;
  }

  public void run()
  {
    this.callback.fragment.hideProgress();
    // A null or non-object response is reported as a failure toast.
    if ((this.response == null) || (!(this.response instanceof JsonObject)))
    {
      Methods.showToastById(R.string.friend_request_no_response, true);
      return;
    }
    JsonObject localJsonObject = (JsonObject)this.response;
    if (Methods.handleRequestError(this.request, localJsonObject))
    {
      // Only result 1 counts as sent; then the user is remembered in the static set so reopening
      // the profile shows the disabled button.
      if ((int) localJsonObject.getNum("result") == 1)
      {
        Methods.showToastById(R.string.friend_request_sent_toast, true);
        this.callback.fragment.markAdded();
        this.callback.fragment.showAlreadyAdded();
        return;
      }
      Methods.showToastById(R.string.friend_request_failed, true);
      return;
    }
    // Other request errors show nothing further here.
    if (Methods.isSessionError(localJsonObject))
    {
      Methods.showNetErrorToast();
      return;
    }
  }
}
