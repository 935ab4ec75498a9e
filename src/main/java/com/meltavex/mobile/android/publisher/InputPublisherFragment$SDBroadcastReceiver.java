/*
 * Broadcast receiver that, on a media-eject action, shows a toast and finishes the publisher's
 * activity. Other actions are ignored, and so is an eject that arrives while the activity is null.
 */
package com.meltavex.mobile.android.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

/**
 * When the SD card is ejected the chosen images are gone: tells the user and closes the publisher.
 */
class InputPublisherFragment$SDBroadcastReceiver extends BroadcastReceiver {
    private InputPublisherFragment fragment;

    private InputPublisherFragment$SDBroadcastReceiver(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    /**
     * The byte parameter is unused; this constructor only forwards to the private one.
     */
    InputPublisherFragment$SDBroadcastReceiver(InputPublisherFragment inputPublisherFragment, byte b) {
        this(inputPublisherFragment);
    }

    public void onReceive(Context context, Intent intent) {
        // Comparing with the constant on the left keeps a null action from throwing.
        if ("android.intent.action.MEDIA_EJECT".equals(intent.getAction()) && this.fragment.activity != null) {
            Methods.showToastById(R.string.no_sd_card, false);
            this.fragment.activity.finish();
        }
    }
}
