/*
 * Handles the reply to a profile update and acts only when that reply is a JsonObject. It reads
 * the numeric "result" field and hides the progress indicator. It then posts either the success
 * runnable ($2$1) or the failure runnable ($2$2) to the activity's UI thread.
 */
package com.meltavex.mobile.android.loginfree.register;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class V5_12_lbsgroup_SelectSchoolFragment$2 implements INetResponse {
    final V5_12_lbsgroup_SelectSchoolFragment fragment;

    V5_12_lbsgroup_SelectSchoolFragment$2(V5_12_lbsgroup_SelectSchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Any other JSON value is ignored, and the progress indicator stays shown.
        if (jsonValue instanceof JsonObject) {
            Object mReponse = jsonValue;
            String ret = "mReponse  obj " + ((JsonObject) mReponse).toJsonString();
            JsonObject res = (JsonObject) mReponse;
            long result = res.getNum("result");
            fragment.hideProgress();
            // Only result 1 counts as success; 0 or any other value takes the failure path.
            if (result == 1) {
                // If the fragment is detached from its activity, neither runnable is posted.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(
                            new V5_12_lbsgroup_SelectSchoolFragment$2$1(V5_12_lbsgroup_SelectSchoolFragment$2.this));
                }
            } else {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(
                            new V5_12_lbsgroup_SelectSchoolFragment$2$2(V5_12_lbsgroup_SelectSchoolFragment$2.this));
                }
            }
        }
    }
};
