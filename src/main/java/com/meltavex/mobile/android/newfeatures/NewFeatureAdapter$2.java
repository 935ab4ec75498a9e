/*
 * Network callback for the share request: non-object responses are ignored, responses that
 * Methods.handleRequestError claims return early, and any other object shows a toast made of its
 * error_code followed by error_msg.
 */
package com.meltavex.mobile.android.newfeatures;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewFeatureAdapter$2 implements INetResponse
{
  private NewFeatureAdapter adapter;

  NewFeatureAdapter$2(NewFeatureAdapter newFeatureAdapter)
  {
  }

  @Override
  public final void onResponse(INetRequest request, JsonValue value)
  {
    if ((value instanceof JsonObject))
    {
      JsonObject jsonObject = (JsonObject)value;
      if (Methods.handleRequestError(request, jsonObject))
        return;
      Methods.showToast(jsonObject.getString("error_code") + jsonObject.getString("error_msg"), true);
    }
  }
}
