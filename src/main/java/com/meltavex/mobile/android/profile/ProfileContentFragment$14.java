/*
 * Response callback for a profile-head request that moves handling to the UI thread by posting
 * ProfileContentFragment$14$1 with the received value and the originating request.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$14 implements INetResponse {
    final ProfileContentFragment fragment;

    ProfileContentFragment$14(ProfileContentFragment profilecontentfragment) {
        this.fragment = profilecontentfragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.fragment.runOnUi(new ProfileContentFragment$14$1(this, jsonValue, iNetRequest));
    }
}
