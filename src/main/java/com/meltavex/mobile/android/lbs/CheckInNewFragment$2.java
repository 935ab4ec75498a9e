/*
 * Handles the category list response. Each entry of category_list becomes a PoiType that is added
 * to fragment.poiTypes, and the first name in the list seeds firstPoiType. The view update is
 * always posted to the UI thread through $2$1, whether or not the request succeeded.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class CheckInNewFragment$2
    implements INetResponse
{

    public final void onResponse(INetRequest request, JsonValue response)
    {
        if(response instanceof JsonObject)
        {
            JsonObject result = (JsonObject)response;
            // Entries are read only when handleRequestError returns true; otherwise poiTypes is
            // left as it was.
            if(Methods.handleRequestError(request, result))
            {
                JsonArray tmp = result.getJsonArray("category_list");
                if(tmp != null && tmp.size() > 0)
                {
                    // The array is sized to the JSON array, so copyInto fills every slot; with
                    // three entries, the loop below reads indices 0 to 2 and then breaks.
                    JsonObject category_list[] = new JsonObject[tmp.size()];
                    tmp.copyInto(category_list);
                    JsonObject items[] = category_list;
                    int count = items.length;
                    int index = 0;
                    do
                    {
                        if(index >= count)
                            break;
                        JsonObject o = items[index];
                        CheckInNewFragment$PoiType poiType = new CheckInNewFragment$PoiType(fragment, o.getNum("id"), o.getString("name"));
                        fragment.poiTypes.add(poiType);
                        index++;
                    } while(true);
                    // The entry just added means poiTypes is non-empty here, so get(0) has an
                    // element to return.
                    fragment.firstPoiType = fragment.poiTypes.get(0).name;
                }
            }
        }
        // Posted unconditionally, so the loading text is replaced even when the response is not an
        // object or reports an error.
        fragment.activity.runOnUiThread(new CheckInNewFragment$2$1(this));
    }

    CheckInNewFragment$2(CheckInNewFragment fragment)
    {
        this.fragment = fragment;
    }

    final CheckInNewFragment fragment;
}
