/*
 * Handles the server reply to a photo comment on the UI thread. It checks the error code, then
 * updates the selected photo's count and shows a posted or failed toast. It then resets and
 * re-enables the mini publisher for the index held by its PhotoNew$40 callback. It reads the
 * callback's photoNew and index fields, so it must be built with the callback that received this
 * response.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$40$1 implements Runnable {
	private PhotoNew$40 callback;
	private JsonValue jsonValue;
	private INetRequest request;
	PhotoNew$40$1(PhotoNew$40 callback, JsonValue jsonValue2, INetRequest request2) {
		this.callback = callback;
		jsonValue = jsonValue2;
		request = request2;
	}

	@Override
	public void run() {
		// Any reply that is null or not a JSON object is dropped with no toast and no UI change.
		if (this.jsonValue == null || !(this.jsonValue instanceof JsonObject)) {
			return;
		}
		PhotoNew photoNew = this.callback.photoNew;
		JsonObject jsonObject = (JsonObject) this.jsonValue;
		int errorCode = (int) jsonObject.getNum("error_code");
		// Codes -99 and -97 both show the network-unavailable toast and skip all other handling.
		if (errorCode == -99 || errorCode == -97) {
			Methods.showToast(photoNew.getResources().getString(R.string.network_unavailable_try_again), false);
		} else if (Methods.handleRequestError(this.request, jsonObject)) {
			// This is reached only when handleRequestError returns true. A result of 1 counts as
			// success, and any other value shows the failure toast.
			if (((int) jsonObject.getNum("result")) == 1) {
				// The count is changed only when votes is non-null. A shared photo keeps its own
				// counter instead of a votes entry.
				if (!(photoNew.mPicsData.votes == null || photoNew.mPicsData.votes.size() < 0)) {
					if (photoNew.isSharedPhoto(photoNew.getSelectedIndex())) {
						photoNew.sharedPhoto.commentCount++;
					} else {
						// Example: an entry of 4 at the selected index is unboxed, incremented and
						// stored back as 5.
						photoNew.mPicsData.votes.set(photoNew.getSelectedIndex(), (Integer) photoNew.mPicsData.votes.get(photoNew.getSelectedIndex()) + 1);
					}
				}
				Methods.showToast(photoNew.getResources().getString(R.string.photo_comment_posted), true);
				// The mode is rebuilt from the callback's index, not the current selection.
				photoNew.miniPublisherView.setMiniPublisherMode(photoNew.createPublisherMode(this.callback.index));
				photoNew.miniPublisherView.setMiniPublisherEnabled(true);
			} else {
				Methods.showToast(photoNew.getResources().getString(R.string.photo_comment_failed), true);
			}
		}
	}
}
