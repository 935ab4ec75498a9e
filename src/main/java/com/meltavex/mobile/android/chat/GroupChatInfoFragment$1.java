/*
 * Finishes the group info screen's host activity when a broadcast arrives for this receiver. The
 * fragment registers it for the chat finish action and unregisters it on destroy; a null activity
 * field is skipped.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupChatInfoFragment$1 extends BroadcastReceiver {
    private GroupChatInfoFragment fragment;

    GroupChatInfoFragment$1(final GroupChatInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.fragment.activity != null) {
            this.fragment.activity.finish();
        }
    }
}
