/*
 * Stores the phone number from Variables and the trimmed code from verifyEdit on the fragment,
 * then logs in with them; the login reply sets savedAccount again from its own account.
 */
package com.meltavex.mobile.android.loginfree;

import android.view.View;

import com.meltavex.mobile.android.utils.Variables;

/**
 * "Next" of the verify-code panel: logs in with the phone number and the code sent to it.
 */
class RecommendFriendsFragment$9 implements View.OnClickListener {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$9(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.savedAccount = Variables.phoneNumber;
        fragment.savedCode = fragment.verifyEdit.getText().toString().trim();
        fragment.login(fragment.savedAccount, fragment.savedCode);
    }
}
