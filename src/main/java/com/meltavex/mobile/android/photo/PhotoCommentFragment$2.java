/*
 * Network callback for the comment page requested by refresh2. A JsonObject that passes
 * handleRequestError goes to PhotoCommentFragment$2$1 on the UI thread. One that fails has its
 * error_code read here and goes to PhotoCommentFragment$2$2. A response that is not an object
 * posts nothing.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoCommentFragment$2 implements INetResponse {

            final PhotoCommentFragment fragment;
            
            PhotoCommentFragment$2(PhotoCommentFragment fragment) {
                this.fragment = fragment;
            }
        
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    final JsonObject json = (JsonObject) response;
                    if (Methods.handleRequestError(request, json)) {
                        fragment.runOnUi(new PhotoCommentFragment$2$1(this, json));
                    } else {
                        final long errorCode = json.getNum("error_code");
                        fragment.runOnUi(new PhotoCommentFragment$2$2(this, errorCode, json));
                    }
                }
                // isLoading is cleared on the calling thread for every response, whether or not a
                // UI step was posted. refresh2 is the method that sets it.
                fragment.isLoading = false;
            }
        }
