/*
 * Broadcast receiver that, on each broadcast, records a "screen" event pair with the text
 * "receiver finishself ChatContent" and reads the fragment's activity into a local variable.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.utils.Methods;

class ChatContentFragment$5 extends BroadcastReceiver {
	   private ChatContentFragment fragment;

	    ChatContentFragment$5(ChatContentFragment fragment) {
	        this.fragment = fragment;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        Methods.recordEventPair(null, "screen", "receiver finishself ChatContent");
	        Activity activity = this.fragment.activity;
	    }
	}
