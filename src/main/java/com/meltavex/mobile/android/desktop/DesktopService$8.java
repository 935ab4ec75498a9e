/*
 * Network callback for checkUpdate. onResponse only posts a DesktopService$8$1, carrying the
 * request and JSON, to the given activity's runOnUiThread, so the dialog is built on that
 * activity's UI thread.
 */
package com.meltavex.mobile.android.desktop;

import android.app.Activity;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class DesktopService$8 implements INetResponse {
    final DesktopService owner;
	private Activity activity;
	
    DesktopService$8(DesktopService owner, Activity activity) {
    	this.owner = owner;
    	this.activity = activity;
    }
    
    @Override
    public final void onResponse(final INetRequest request,
            final JsonValue response) {
        activity
                .runOnUiThread(new DesktopService$8$1(this, response,request));
    }
}
