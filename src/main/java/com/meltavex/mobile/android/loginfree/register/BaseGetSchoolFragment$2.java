/*
 * Handles the reply to the school submission sent by cleanup. On success it caches the phone and
 * resets user state. If no registration phone is stored, it goes to the desktop; otherwise it
 * submits the school again for that phone, with registerResponse taking the reply. On failure it
 * hides progress, and for error code 26003 it still resets state and goes to the desktop.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.mobile.android.loginfree.RecommendFriendsFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class BaseGetSchoolFragment$2 implements INetResponse {
    private BaseGetSchoolFragment fragment;

    BaseGetSchoolFragment$2(BaseGetSchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue jsonObj) {
        final Pair tuple = Methods.parseResult(jsonObj);
        if (((Boolean) tuple.first).booleanValue() && tuple.second != null) {
            Variables.cachedText = this.fragment.phone;
            RecommendFriendsFragment.resetUserState(this.fragment.getHostActivity().getApplicationContext());
            String registerPhone = SharedPrefHelper.getString("registaer_phone");
            if (TextUtils.isEmpty(registerPhone)) {
                this.fragment.goToDesktop();
                return;
            }
            // -1 is sent for both coordinates unless a finished, successful location result
            // exists.
            long location1 = -1;
            long location2 = -1;
            // This only reads a result the location task has already produced; it never waits for
            // one.
            if (BackgroundThreads.INSTANCE.locationTask.isFinished()) {
                LocationResult location = (LocationResult) BackgroundThreads.INSTANCE.locationTask.getResult();
                if (location != null && location.success) {
                    location1 = location.latitude;
                    location2 = location.longitude;
                }
            }
            // Progress stays visible here, and registerResponse hides it when the second reply
            // arrives.
            ServiceProvider.submitRegisterSchool(registerPhone, this.fragment.schoolId, this.fragment.schoolName, location1, location2, this.fragment.registerResponse);
        } else {
            this.fragment.hideProgress();
            // Any other error code, or a failure with no parsed body, leaves the user on this
            // screen with progress hidden.
            if (((JsonObject) tuple.second) != null && (((JsonObject) tuple.second).getNum("error_code") == 26003L)) {
                Variables.cachedText = this.fragment.phone;
                RecommendFriendsFragment.resetUserState(this.fragment.getHostActivity().getApplicationContext());
                this.fragment.goToDesktop();
            }
        }
    }
}
