/*
 * Click handler for the welcome screen's register button: it stores the registration source in
 * preferences, logs an action id, then opens the phone-number input fragment in a separate host
 * activity.
 */
package com.meltavex.mobile.android.loginfree;

import android.view.View;

import com.meltavex.mobile.android.loginfree.register.InputPhoneFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

class WelcomeActivity$1 implements View.OnClickListener {
    private WelcomeActivity activity;

    WelcomeActivity$1(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // commit() writes synchronously, so the value is saved before the next screen is launched.
        this.activity.preferences2.edit().putString("register_from", "register_from_normal").commit();
        Methods.logAction(String.valueOf(10109));
        TerminalIndependenceActivity.startFragmentSimple(this.activity, InputPhoneFragment.class, true, false, -1);
    }
}
