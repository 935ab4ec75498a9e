/*
 * Handles an app being removed by deleting every stored token tied to that app's package, with the
 * deletion done in AuthUtil.
 */
package com.meltavex.renren_account_manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.renren_account_manager.Config;
import com.meltavex.renren_account_manager.util.AuthUtil;

public class AppRemoveBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "[RenrenAccountManager]AppRemoveBroadcastReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // For package broadcasts the intent data is a package: URI, and its scheme-specific part
        // is the bare package name.
        final String packageName = intent.getData().getSchemeSpecificPart();
        String message = "receive the broadcast of removing app(" + packageName + ")";
        Config.trace();

        AuthUtil.deleteTokensForPackage(context, packageName);
    }

}
