/*
 * Network callback for adding a photo comment. It does no work on the calling thread. It hands the
 * request and response to PhotoCommentFragment$15$1 through the activity's runOnUiThread, so every
 * toast and reload happens on the UI thread.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoCommentFragment$15 implements INetResponse {

            final PhotoCommentFragment fragment;
            
            PhotoCommentFragment$15(PhotoCommentFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public final void onResponse(final INetRequest request, final JsonValue json) {
                this.fragment.activity.runOnUiThread(new PhotoCommentFragment$15$1(this, json, request));
            }
        }
