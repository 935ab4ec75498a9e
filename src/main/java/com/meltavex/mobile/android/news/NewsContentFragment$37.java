/*
 * Receiver that starts a new NewsContentFragment$UpdateNewsStatusThread for the fragment on every
 * broadcast, passing (byte) 0. Nothing from the intent is read, and each broadcast starts its own
 * thread.
 */
package com.meltavex.mobile.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsContentFragment$37 extends BroadcastReceiver {
    private NewsContentFragment fragment;

    NewsContentFragment$37(NewsContentFragment newsContentFragment) {
        this.fragment = newsContentFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new NewsContentFragment$UpdateNewsStatusThread(this.fragment, (byte) 0).start();
    }
}
