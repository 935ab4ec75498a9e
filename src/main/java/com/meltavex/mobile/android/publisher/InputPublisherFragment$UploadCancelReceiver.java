/*
 * Broadcast receiver that stops an upload from outside the publisher. It cancels every request
 * HttpProviderWrapper holds, not just the upload, and removes the notification whose id the
 * broadcast carries.
 */
package com.meltavex.mobile.android.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.http.HttpProviderWrapper;

/**
 * On a broadcast carrying "nf_id", cancels all HTTP requests and the matching notification.
 */
class InputPublisherFragment$UploadCancelReceiver extends BroadcastReceiver {
    private InputPublisherFragment fragment;

    InputPublisherFragment$UploadCancelReceiver(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the extra is absent, so such broadcasts are ignored.
        int intExtra = intent.getIntExtra("nf_id", -1);
        if (intExtra != -1) {
            HttpProviderWrapper.getInstance().cancelAllRequests();
            // The extra is used as the notification id, so a broadcast with nf_id 7 cancels
            // notification 7.
            this.fragment.notificationManager.cancel(intExtra);
        }
    }
}
