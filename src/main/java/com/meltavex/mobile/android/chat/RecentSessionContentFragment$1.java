/*
 * Finishes the fragment's host activity whenever the fragment's finish-self broadcast arrives, and
 * does nothing if the activity reference is null. The fragment registers it in onResume and
 * unregisters it in onPause.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in {@link RecentSessionContentFragment#onResume()}; closes the host activity.
 */
class RecentSessionContentFragment$1 extends BroadcastReceiver {
	
    private RecentSessionContentFragment fragment;
    
	RecentSessionContentFragment$1(RecentSessionContentFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    if (fragment.activity != null) {
	        fragment.activity.finish();
	    }
	}
}
