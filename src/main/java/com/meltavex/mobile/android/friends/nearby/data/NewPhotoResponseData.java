/*
 * Holds one photo's id and its four URL variants parsed from JSON.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonObject;

public class NewPhotoResponseData {
    private long id;
    private String mainUrl;
    public String tinyUrl;
    public String largeUrl;
    private String originUrl;

    public static NewPhotoResponseData fromJson(JsonObject jsonObject) {
        NewPhotoResponseData data = new NewPhotoResponseData();
        // The id is read unconditionally. Each URL key is optional, and its field stays null when
        // the key is absent.
        data.id = jsonObject.getLong("id");
        if (jsonObject.containsKey("main_url")) {
            data.mainUrl = jsonObject.getString("main_url");
        }
        if (jsonObject.containsKey("tiny_url")) {
            data.tinyUrl = jsonObject.getString("tiny_url");
        }
        // tinyUrl and largeUrl are the only public URL fields; mainUrl and originUrl stay private.
        if (jsonObject.containsKey("large_url")) {
            data.largeUrl = jsonObject.getString("large_url");
        }
        if (jsonObject.containsKey("origin_url")) {
            data.originUrl = jsonObject.getString("origin_url");
        }
        return data;
    }

}
