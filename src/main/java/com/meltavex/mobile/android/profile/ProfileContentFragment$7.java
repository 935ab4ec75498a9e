/*
 * Forwards every network response, with its request, unchanged to a new ProfileContentFragment$7$1
 * runnable scheduled through the fragment's runOnUi; onResponse itself does no other work.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$7 implements INetResponse {
    final ProfileContentFragment fragment;

    ProfileContentFragment$7(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.fragment.runOnUi(new ProfileContentFragment$7$1(this, jsonValue, iNetRequest));
    }
}
