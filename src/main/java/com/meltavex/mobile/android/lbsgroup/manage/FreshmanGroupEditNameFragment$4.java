/*
 * Network callback for the group-info update that routes the reply back to the fragment. Only a
 * JsonObject reply is handled, and other values are ignored. When Methods.handleRequestError
 * returns true, the reply goes through the application's main handler to
 * FreshmanGroupEditNameFragment$4$1. Otherwise the progress bar is dismissed through the
 * fragment's runOnUiThread.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class FreshmanGroupEditNameFragment$4 implements INetResponse {
    final FreshmanGroupEditNameFragment fragment;

    FreshmanGroupEditNameFragment$4(FreshmanGroupEditNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject json = (JsonObject) response;
            if (Methods.handleRequestError(request, json)) {
                RenrenApplication.getMainHandler().post(new FreshmanGroupEditNameFragment$4$1(this, json));
            } else {
                fragment.runOnUiThread(new FreshmanGroupEditNameFragment$4$2(this));
            }
        }
    }
}
