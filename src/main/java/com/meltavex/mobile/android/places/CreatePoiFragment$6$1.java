/*
 * Response handler for the create request. A successful JSON object is parsed into an AddPoiResult
 * and shown by one runnable, while an error response only clears the progress through another;
 * both are posted to the UI thread.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class CreatePoiFragment$6$1
  implements INetResponse
{
  final CreatePoiFragment$6 listener;

  CreatePoiFragment$6$1(CreatePoiFragment$6 listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onResponse(INetRequest request, JsonValue response)
  {
    // A null or non-object response posts neither runnable, so the progress state stays as it is.
    if ((response != null) && ((response instanceof JsonObject)))
    {
      JsonObject object = (JsonObject)response;
      if (Methods.handleRequestError(request, object))
      {
        CreatePoiFragment$AddPoiResult result = CreatePoiFragment$AddPoiResult.fromJson(object);
        this.listener.fragment.activity.runOnUiThread(new CreatePoiFragment$6$1$1(this, result));
      }
      else
      {
        this.listener.fragment.activity.runOnUiThread(new CreatePoiFragment$6$1$2(this));
      }
    }
  }
}
