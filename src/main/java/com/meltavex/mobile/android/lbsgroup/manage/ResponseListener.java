/*
 * Response callback handed to ServiceProvider.updateGroupInfo. Only JsonObject replies are
 * handled, and any other value is ignored. When Methods.handleRequestError returns true, the
 * object goes to ParseResultRunnable on the application's main handler. Otherwise the fragment
 * runs HideContentOnErrorRunnable.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ResponseListener implements INetResponse {
    final FreshmanGroupEditIntroduceFragment fragment;
    ResponseListener(FreshmanGroupEditIntroduceFragment task) {
        this.fragment = task;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                // Parsing is posted to the main handler because ParseResultRunnable shows toasts
                // and touches views.
                RenrenApplication.getMainHandler().post(new ParseResultRunnable(this, jsonObject));
            } else {
                fragment.runOnUi(new HideContentOnErrorRunnable(this));
            }
        }
    }
}
