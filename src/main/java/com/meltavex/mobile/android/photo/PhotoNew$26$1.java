/*
 * Network callback for the album description edit. It passes the response and request to a
 * UI-thread runnable, where the publisher state and toasts are updated.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$26$1 implements INetResponse {

	final PhotoNew$26 owner;
	PhotoNew$26$1(PhotoNew$26 owner){
		this.owner = owner;
	}
	
	@Override
	public final void onResponse(INetRequest request, JsonValue value) {
		owner.photo.runOnUiThread(new PhotoNew$26$1$1(this,value,request));
	}

}
