/*
 * Handles the JSON reply for the background list. It continues only when the reply is an object
 * and the shared request error check returns true. Each entry of the "images" array then becomes a
 * pair: the first half is a fixed URL and the second is the entry's "bitImage" string. The growing
 * list is handed to the fragment's adapter, which is told to redraw.
 */
package com.meltavex.mobile.android.chat;

import android.util.Pair;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class ChatBgSettingFragment$2 implements INetResponse {
    private ChatBgSettingFragment fragment;

    ChatBgSettingFragment$2(ChatBgSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // Replies that are not objects, including null, are ignored silently.
        if (response instanceof JsonObject) {
            JsonObject object = (JsonObject) response;
            if (Methods.handleRequestError(request, object)) {
                JsonArray imageArray = object.getJsonArray("images");
                // A missing "images" array leaves the adapter untouched.
                if (imageArray != null) {
                    ArrayList<Pair<String, String>> currentResult =
                            new ArrayList<Pair<String, String>>();
                    for (int i = 0; i < imageArray.size(); i++) {
                        // Each element is cast to JsonObject, so an element that is not an object
                        // throws ClassCastException.
                        Pair<String, String> p = new Pair<String, String>("http://photos.example/photos/hd50/20071028/22/00/tiny_2073c169.jpg",
                                (String) ((JsonObject) imageArray
                                        .get(i)).getString("bitImage"));
                        currentResult.add(p);

                        // The same list object, one pair longer on each pass, is handed over on
                        // every iteration; for three images the adapter is called three times,
                        // seeing 1, 2 and then 3 pairs.
                        fragment.adapter.onListLoaded(currentResult);
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
