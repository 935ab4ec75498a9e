/*
 * Network callback for loadImage. It keeps the target ImageView and the level passed as type for
 * the UI step. A JsonObject response that passes handleRequestError is handed to
 * PhotoCommentFragment$6$1 on the UI thread. Any other response, or a failed request, leaves the
 * image view as it was, with no retry or toast here.
 */
package com.meltavex.mobile.android.photo;

import android.widget.ImageView;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoCommentFragment$6 implements INetResponse {
            final PhotoCommentFragment fragment;
            final ImageView imageView;
            final int type;
            PhotoCommentFragment$6(PhotoCommentFragment fragment,ImageView iv, int type) {
                this.fragment = fragment;
                this.imageView = iv;
                this.type = type;
            }
            
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    final JsonObject json = (JsonObject) response;
                    if (Methods.handleRequestError(request, json)) {
                        fragment.runOnUi(new PhotoCommentFragment$6$1(this, json));
                    }
                }
            }
        }
