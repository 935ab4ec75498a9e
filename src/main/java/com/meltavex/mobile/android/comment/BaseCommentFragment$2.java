/*
 * Broadcast receiver that the fragment registers for the newspush action; its constructor keeps no
 * reference, and onReceive does nothing.
 */
package com.meltavex.mobile.android.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseCommentFragment$2 extends BroadcastReceiver {
    private BaseCommentFragment fragment;
	BaseCommentFragment$2(BaseCommentFragment BaseCommentFragmentBaseCommentFragment)
	{
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
