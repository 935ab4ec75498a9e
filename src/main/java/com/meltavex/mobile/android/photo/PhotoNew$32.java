/*
 * Handles a photo-list reply used before moving a photo. It stores the trimmed user_head_url of
 * the first entry in mPicsData.extraText and then calls movePhotoToAlbum. Error replies go to
 * handleResponseError.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

 class PhotoNew$32 implements INetResponse {
            private PhotoNew photo;

            PhotoNew$32(PhotoNew photosNew) {
                this.photo = photosNew;
            }


			@Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonValue;
                    if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                        JsonArray jsonArray = jsonObject.getJsonArray("photo_list");
                        int count = jsonArray.size();
                        // An empty photo_list skips both the extraText update and the move, so
                        // nothing happens.
                        if (count > 0) {
                            JsonObject[] jsonObjectArr = new JsonObject[count];
                            jsonArray.copyInto(jsonObjectArr);
                            // Only the first entry is used. It is copied out of the array before
                            // the field is read.
                            photo.mPicsData.extraText = jsonObjectArr[0].getString("user_head_url").trim();
                            this.photo.movePhotoToAlbum();
                        }
                    } else {
                        this.photo.handleResponseError(jsonObject);
                    }
                }
            }
        }
