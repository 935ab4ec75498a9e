/*
 * Broadcast receiver that closes the photo activity it was built with each time a broadcast it is
 * registered for arrives.
 */
package com.meltavex.mobile.android.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhotoNew$1 extends BroadcastReceiver {
	
	private PhotoNew photo;
	PhotoNew$1(PhotoNew photo){
		this.photo = photo;
	}
	
	public void onReceive(Context c, Intent intent) {
		photo.finish();
	}
}
