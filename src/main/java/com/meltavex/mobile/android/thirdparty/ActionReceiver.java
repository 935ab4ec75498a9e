/*
 * Passes every received broadcast, along with its context, straight to ActionDealer.handleAction,
 * with no filtering by action.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String message = "received action:" + intent.getAction();
		ActionDealer.handleAction(context, intent);
	}
}
