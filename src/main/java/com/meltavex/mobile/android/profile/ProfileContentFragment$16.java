/*
 * Response callback for the friend-list request that posts ProfileContentFragment$16$1 to the UI
 * thread with the received value; the request object itself is not passed on.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$16 implements INetResponse {
    final ProfileContentFragment fragment;

    ProfileContentFragment$16(ProfileContentFragment profilecontentfragment) {
        this.fragment = profilecontentfragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.fragment.runOnUi(new ProfileContentFragment$16$1(this, jsonValue));
    }
}
