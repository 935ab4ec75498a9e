/*
 * Network callback for one page request of the album list. It parses a JSON object reply and
 * stores the server's count on the fragment as totalCount. It drops albums whose album_type is 3
 * and hands the rest to the UI thread. Three tasks are posted in order: add rows, set the footer,
 * then clear progress and reset the footer. The refresh flag is fixed at construction and tells
 * the row task whether to clear the adapter first.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class SelectAlbumFragment$3 implements INetResponse {

    final SelectAlbumFragment fragment;

    final boolean refresh;

    SelectAlbumFragment$3(SelectAlbumFragment fragment,boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // A reply that is not a JSON object is ignored, so no UI task is posted at all.
        if (response instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) response;
            // Parsing goes on only when handleRequestError returns true; otherwise only the final
            // reset task runs.
            if (Methods.handleRequestError(request, jsonObject)) {
                JsonArray jsonArray = jsonObject.getJsonArray("album_list");
                if (jsonObject.containsKey("count")) {
                    // totalCount keeps the number as the server sent it, not the filtered row
                    // count, and the footer check compares against it.
                    fragment.totalCount = (int) jsonObject.getNum("count");
                }
                // Without an album_list array, neither the row task nor the footer task is posted.
                if (jsonArray != null) {
                    JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
                    jsonArray.copyInto(jsonObjects);
                    ArrayList arrayList = new ArrayList();
                    for (JsonObject object : jsonObjects) {
                        // albums of type 3 are not offered for selection
                        if (object.getNum("album_type") == 3L) {
                            continue;
                        }
                        arrayList.add(object);
                    }
                    // runOnUiThread runs these tasks in posting order, so rows are in the adapter
                    // before the footer decision and the reset.
                    fragment.activity.runOnUiThread(new SelectAlbumFragment$3$1(this,arrayList));
                    fragment.activity.runOnUiThread(new SelectAlbumFragment$3$2(this));
                }
            }
            fragment.activity.runOnUiThread(new SelectAlbumFragment$3$3(this));
        }
    }
}
