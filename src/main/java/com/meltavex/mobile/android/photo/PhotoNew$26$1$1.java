/*
 * Runnable run on the UI thread after an album description edit. It marks the upload done first.
 * For a JSON object response that passes the shared error check, a result of 1 marks publishing
 * done with an album success toast, and any other result shows the album failure toast.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$26$1$1 implements java.lang.Runnable {
	
	private JsonValue value;
	private INetRequest request;
	private PhotoNew$26$1 owner;
	PhotoNew$26$1$1(PhotoNew$26$1 owner,JsonValue value,INetRequest request){
		this.owner = owner;
		this.value = value;
		this.request = request;
	}
	
	@Override
	public void run() {
		InputPublisherFragment.setUploadDone();
		// A null or non-object response only marks the upload done.
		if (value != null && value instanceof JsonObject) {
			JsonObject object = (JsonObject) value;
			// A failed error check produces no toast here.
			if (Methods.handleRequestError(request, object)) {
				if ((int) object.getNum("result") == 1) {
					InputPublisherFragment.setPublishDone();
					Methods.showToast(owner.owner.photo.getResources().getString(
							R.string.photo_edit_album_description_success), true);
				} else {
					Methods.showToast(owner.owner.photo.getResources().getString(
							R.string.photo_edit_album_description_failed), true);
				}
			}
		}
	}
}
