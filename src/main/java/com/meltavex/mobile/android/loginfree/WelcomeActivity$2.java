/*
 * Click handler for the welcome screen's login button: it logs an action id, then opens the Login
 * activity from the application context.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Methods;

class WelcomeActivity$2 implements View.OnClickListener {
    private WelcomeActivity activity;

    WelcomeActivity$2(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Methods.logAction(String.valueOf(10110));
        Intent intentloging = new Intent(this.activity.appContext, Login.class);
        this.activity.startActivity(intentloging);
        // This must follow startActivity to apply to that transition; the welcome screen holds
        // still while the new page animates.
        this.activity.overridePendingTransition(R.anim.hold, R.anim.login_fullpage_up_out);
    }
}
