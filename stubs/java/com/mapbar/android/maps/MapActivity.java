package com.mapbar.android.maps;

import android.app.Activity;

/** Stand-in for the maps library's MapActivity: the activity that holds a MapView; a() tells whether a route is shown. */
public class MapActivity extends Activity {
	protected boolean a() {
		return false;
	}
}
