/*
 * Android service with no behavior beyond returning a null binder from onBind.
 */
package com.meltavex.platform.sso.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
