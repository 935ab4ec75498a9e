/*
 * Network callback for the photo description edit. It passes the response and request to a
 * runnable on the UI thread, where the toasts and publisher state updates happen.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$25$1 implements INetResponse {

	final PhotoNew$25 owner;
	PhotoNew$25$1(PhotoNew$25 owner){
		this.owner = owner;
	}
	
	@Override
	public final void onResponse(INetRequest request, JsonValue value) {
		owner.photo.runOnUiThread(new PhotoNew$25$1$1(this,value,request));
	}

}
