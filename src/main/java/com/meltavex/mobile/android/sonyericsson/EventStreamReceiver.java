/*
 * Receives the three Timescape broadcasts and branches on the action; any other action is ignored.
 * Registration writes or refreshes this plug-in's row in the plugins table and raises the shared
 * timescapeEnabled flag. Refresh hands off to RenrenFetchService, and view brings up
 * DesktopActivity.
 */
package com.meltavex.mobile.android.sonyericsson;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.thirdparty.IntentConst;
import com.meltavex.mobile.android.thirdparty.RenrenFetchService;

/**
 * Timescape's requests: register the plug-in (from then on feeds also go to the event stream),
 * refresh (a manual sync), and show an event (the app opens).
 */
public class EventStreamReceiver extends BroadcastReceiver {
	/** True once Timescape has asked this plug-in to register. */
	public static volatile boolean timescapeEnabled = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (EventStreamConstants.REGISTER_PLUGINS_REQUEST_INTENT.equals(action)) {
			ContentValues values = new ContentValues();
			values.put("plugin_key", context.getString(R.string.sony_plugin_key));
			values.put("name", context.getString(R.string.app_name));
			// Timescape is given LogoutActivity as the plug-in's configuration screen, with
			// configuration_state 0.
			values.put("configuration_activity", LogoutActivity.class.getName());
			values.put("configuration_state", 0);
			// Update by plugin key first and insert only when no row matched, so repeated register
			// requests keep a single row for this plug-in.
			int updated = context.getContentResolver().update(EventStreamConstants.ProviderUris.pluginsUri, values,
					"plugin_key = ?", new String[] {context.getString(R.string.sony_plugin_key)});
			if (updated == 0) {
				context.getContentResolver().insert(EventStreamConstants.ProviderUris.pluginsUri, values);
			}
			// Set after the row is written, whether it was updated or inserted.
			timescapeEnabled = true;
		} else if (EventStreamConstants.REFRESH_REQUEST_INTENT.equals(action)) {
			Intent sync = new Intent(context, RenrenFetchService.class);
			sync.setAction(IntentConst.Service.MANUAL_SYNC);
			// The sync runs in RenrenFetchService, started with the MANUAL_SYNC action; nothing is
			// awaited here.
			context.startService(sync);
		} else if (EventStreamConstants.VIEW_EVENT_INTENT.equals(action)) {
			Intent desktop = new Intent(context, DesktopActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP brings
			// an existing DesktopActivity to the front instead of stacking another.
			desktop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(desktop);
		}
	}
}
