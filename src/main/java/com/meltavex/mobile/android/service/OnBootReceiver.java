/*
 * Starts background services when its broadcast arrives. The news push service always starts. The
 * contact observer service starts unless the "isContactUpload" preference has been set to false.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meltavex.mobile.android.contact.ContactObserveService;
import com.meltavex.mobile.android.news.NewsPushService;

public class OnBootReceiver extends BroadcastReceiver {

    private static final String TAG = "OnBootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        //在手机开机时开机服务
        //推送服务
        Intent service = new Intent(context, NewsPushService.class);
        context.startService(service);
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key defaults to true, so contact observation starts when the preference was
        // never written.
        boolean isContactUpload = preferences.getBoolean("isContactUpload", true);
        
        if (isContactUpload) {
            Intent contactService = new Intent(context, ContactObserveService.class);
            context.startService(contactService);
        }
    }
}
