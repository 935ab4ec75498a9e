/*
 * Handles the account-info reply that ends the login. The progress is hidden first in every case,
 * and a failed reply shows the login_get_info_failed toast and stops. On success the desktop
 * starts in a new task with autoLogin false, and FINISH_ACTION is broadcast so that receivers such
 * as RecommendFriendsFragment$7 finish their activities.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.Intent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Reply to the account's info (the session is kept by ServiceProvider): opens the desktop and
 * tells the other registration screens to close.
 */
class RecommendFriendsFragment$23 implements INetResponse {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$23(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue value) {
        fragment.toggleLoginProgress(false);
        if (!(value instanceof JsonObject) || !Methods.handleRequestError(request, (JsonObject) value)) {
            Methods.showToast(fragment.activity.getResources().getString(R.string.login_get_info_failed), false);
            return;
        }
        Intent intent = new Intent(fragment.activity, DesktopActivity.class);
        intent.putExtra("autoLogin", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.activity.startActivity(intent);
        // Sent after startActivity, so the desktop is already launched when the registration
        // screens close.
        fragment.activity.sendBroadcast(new Intent(RecommendFriendsFragment.FINISH_ACTION));
    }
}
