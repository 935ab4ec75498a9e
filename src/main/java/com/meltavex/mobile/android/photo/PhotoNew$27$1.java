/*
 * Network callback for the share request. It passes the response and request to a runnable on the
 * UI thread, which updates the vote count and shows the toasts.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$27$1 implements INetResponse {

	final PhotoNew$27 owner;
	PhotoNew$27$1(PhotoNew$27 owner){
		this.owner = owner;
	}
	
	@Override
	public final void onResponse(INetRequest request, JsonValue value) {
		owner.photo.runOnUiThread(new PhotoNew$27$1$1(this,value,request));
	}

}
