/*
 * UI-thread handling of the add-friend response: it hides the progress indicator, then shows
 * exactly one outcome toast, or none for a rejected response that is not a session error.
 */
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

  NearbyUserProfileFragment$4$1(NearbyUserProfileFragment$4 callback, JsonValue response, INetRequest request)
  {
    this.callback = callback;
    this.response = response;
    this.request = request;
  }

  public void run()
  {
    this.callback.fragment.hideProgress();
    // A null or non-object response gets the no-response toast.
    if ((this.response == null) || (!(this.response instanceof JsonObject)))
    {
      Methods.showToastById(R.string.friend_request_no_response, true);
      return;
    }
    JsonObject json = (JsonObject)this.response;
    if (Methods.handleRequestError(this.request, json))
    {
      // A result of 1 means the request was sent. markAdded stores the user under the current key,
      // and showAlreadyAdded disables the button; readArguments checks the same key when the
      // profile is reopened.
      if ((int) json.getNum("result") == 1)
      {
        Methods.showToastById(R.string.friend_request_sent_toast, true);
        this.callback.fragment.markAdded();
        this.callback.fragment.showAlreadyAdded();
        return;
      }
      Methods.showToastById(R.string.friend_request_failed, true);
      return;
    }
    // Rejected responses that are not session errors fall through with no toast.
    if (Methods.isSessionError(json))
    {
      Methods.showNetErrorToast();
      return;
    }
  }
}
