/*
 * Response callback for the visitor-list request that posts ProfileContentFragment$15$1 to the UI
 * thread with the received value; the request object itself is not passed on.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$15 implements INetResponse {
    final ProfileContentFragment fragment;

    ProfileContentFragment$15(ProfileContentFragment profilecontentfragment) {
        this.fragment = profilecontentfragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.fragment.runOnUi(new ProfileContentFragment$15$1(this, jsonValue));
    }
}
