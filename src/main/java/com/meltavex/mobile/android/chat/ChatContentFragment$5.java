package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.utils.Methods;

class ChatContentFragment$5 extends BroadcastReceiver {
	   private ChatContentFragment fragment;

	    ChatContentFragment$5(ChatContentFragment paramChatContentFragment) {
	        this.fragment = paramChatContentFragment;
	    }

	    @Override
	    public void onReceive(Context paramContext, Intent paramIntent) {
	        // Only logs the event; the activity reference it reads is never used.
	        Methods.recordEventPair(null, "screen", "receiver finishself ChatContent");
	        Activity activity = this.fragment.activity;
	    }
	}
