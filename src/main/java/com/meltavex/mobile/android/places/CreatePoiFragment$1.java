/*
 * Handles the category-list response requested on each enter animation. Each entry of
 * category_list becomes a PoiType added to the fragment's list, and the first one becomes the
 * pending choice. Whatever the outcome, it then posts the view update to the UI thread, so the
 * view is touched on the UI thread whichever thread delivers the response.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class CreatePoiFragment$1
  implements INetResponse
{
  final CreatePoiFragment fragment;

  CreatePoiFragment$1(CreatePoiFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(INetRequest request, JsonValue response)
  {
    if ((response instanceof JsonObject))
    {
      JsonObject object = (JsonObject)response;
      if (Methods.handleRequestError(request, object))
      {
        JsonArray array = object.getJsonArray("category_list");
        if ((array != null) && (array.size() > 0))
        {
          JsonObject[] objects = new JsonObject[array.size()];
          array.copyInto(objects);
          // Entries are appended to the fragment's existing list; nothing here clears it first.
          for (JsonObject item : objects)
          {
            CreatePoiFragment$PoiType type = new CreatePoiFragment$PoiType(this.fragment, item.getNum("id"), item.getString("name"));
            this.fragment.poiTypes.add(type);
          }
          // The list is non-empty here because at least one entry was just added.
          this.fragment.pendingType = ((CreatePoiFragment$PoiType)this.fragment.poiTypes.get(0)).name;
        }
      }
    }
    // This also runs for error or non-object responses, leaving the list as it was.
    this.fragment.activity.runOnUiThread(new CreatePoiFragment$1$1(this));
  }
}
