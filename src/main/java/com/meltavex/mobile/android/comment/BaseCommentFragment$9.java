/*
 * Network callback for loadUserAvatar's head URL request: it accepts only a JSON object response
 * that passes the shared request error handling, then moves the URL picking and image load onto
 * the main handler.
 */
package com.meltavex.mobile.android.comment;

import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class BaseCommentFragment$9 implements INetResponse {
    final BaseCommentFragment fragment;
    final ImageView view;
    BaseCommentFragment$9(BaseCommentFragment  baseCommentFragment, ImageView view) {
        this.fragment=baseCommentFragment;this.view = view;
    }

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            final JsonObject jsonObject = (JsonObject) response;
            // When handleRequestError returns false, the response is dropped and the view keeps
            // its current image.
            if (!Methods.handleRequestError(request, jsonObject)) {
                return;
            }
            RenrenApplication.getMainHandler().post(new BaseCommentFragment$9$1(this,jsonObject));
        }
	}
}
