/*
 * Handles a tap on the logged-out news notification: reads the targetId and html5Url extras that
 * PullUnloginNewsReceiver stored in the PendingIntent and opens the matching screen from the
 * application context.
 */
package com.meltavex.mobile.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.loginfree.RecommendFriendsFragment;
import com.meltavex.mobile.android.loginfree.WelcomeActivity;
import com.meltavex.mobile.android.loginfree.register.InputPhoneFragment;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;

public class PullUnloginNotificationReceiver extends BroadcastReceiver {
    /**
     * Taken once at class load; every launch below starts from this context, not from the
     * receiver's.
     */
    private static final Context appContext = RenrenApplication.getApplication();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra gives 0 and opens the app.
        int targetId = intent.getIntExtra("targetId", 0);
        String html5Url = intent.getStringExtra("html5Url");


        switch (targetId) {
            case 0: {// app
                Intent openApp = new Intent(appContext, WelcomeActivity.class);
                // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
                // reuses an existing instance and removes the activities above it.
                openApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(openApp);
            }
            break;
            case 1: {// phone
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_com_from_timescape", true);

                TerminalIndependenceActivity.launchFragment(appContext, InputPhoneFragment.class,
                        null, bundle, -1, false, false, -1);
            }
            break;
            case 2: {// find friend
                Bundle bundle = new Bundle();
                bundle.putInt("where", 3);
                bundle.putBoolean("is_com_from_timescape", true);
                CommonResizeActivity.openFragmentWithParams(appContext, RecommendFriendsFragment
                                .class, null, bundle,
                        -1, false, false, -1);
            }
            break;
            // Ids 1, 2 and 4 open fragments through host activities with the same bundle flag, and
            // id 3 opens the login screen like the app case.
            case 3: {// login
                Intent openApp = new Intent(appContext, Login.class);
                openApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(openApp);
            }
            break;
            case 4: {// html5 page
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_com_from_timescape", true);
                bundle.putBoolean("needDecode", false);
                // Empty when the server sent no URL, null if the extra is missing.
                bundle.putString("url", html5Url);
                bundle.putBoolean("is_from_unlogin_push", true);
                TerminalIndependenceActivity.launchFragment(appContext, BaseWebViewFragment.class,
                        null, bundle, -1, false, false, -1);
            }
            break;
            // Unknown ids fall back to opening the app, as for 0.
            default: {
                Intent openApp = new Intent(appContext, WelcomeActivity.class);
                openApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(openApp);
            }
            break;
        }
    }
}
