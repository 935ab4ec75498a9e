/*
 * Handles the reply to a photo-delivery request. On a result of 1 it shows a success toast, then
 * looks at getPhotoIdAt(1) to decide what to load next. A value of -1 stops there. A value of 0
 * clears mPicsData and refreshes the screen on the UI thread. Any other id becomes the timestamp
 * for a new photo-list request whose reply goes to photoListResponse.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

 class PhotoNew$31 implements INetResponse {
            final PhotoNew photo;

            PhotoNew$31(PhotoNew photosNew) {
                this.photo = photosNew;
            }

            @Override // com.meltavex.mobile.net.INetResponse
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonValue;
                    // Both checks must pass: handleRequestError must return true and the JSON
                    // result field must equal 1. A non-object response or any other result does
                    // nothing.
                    if (Methods.handleRequestError(iNetRequest, jsonObject) && ((int) jsonObject.getNum("result")) == 1) {
                        Methods.showAppToast(R.string.deliver_photo_messae_successful, false);
                        long nextId = this.photo.getPhotoIdAt(1);
                        if (nextId != -1) {
                            // With 0, data is cleared first so the refresh posted through
                            // PhotoNew$31$1 sees empty content.
                            if (nextId == 0) {
                                Methods.showAppToast(R.string.photo_create_publisher_failed, true);
                                this.photo.mPicsData.clear();
                                this.photo.runOnUiThread(new PhotoNew$31$1(this));
                                return;
                            }
                            // The next id is stored before the request so the list reloads from
                            // that photo.
                            this.photo.mPicsData.timestamp = nextId;
                            ServiceProvider.getPhotoList(this.photo.mPicsData.sortId, this.photo.mPicsData.timestamp, this.photo.mPicsData.picUrl, 1, 33, false, this.photo.photoListResponse);
                        }
                    }
                }
            }
        }
