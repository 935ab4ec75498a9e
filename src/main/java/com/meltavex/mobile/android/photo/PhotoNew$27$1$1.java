/*
 * Runnable run on the UI thread after a share request. It marks the upload done and then handles a
 * JSON object response. Error codes -99 and -97 give a denial toast. Any other response goes
 * through the shared error check, and result 1 counts as success while any other result shows the
 * failure toast.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$27$1$1 implements java.lang.Runnable {
	
	private JsonValue value;
	private INetRequest request;
	private PhotoNew$27$1 owner;
	PhotoNew$27$1$1(PhotoNew$27$1 owner,JsonValue value,INetRequest request){
		this.owner = owner;
		this.value = value;
		this.request = request;
	}
	
	@Override
	public void run() {
		InputPublisherFragment.setUploadDone();
		if (value != null && value instanceof JsonObject) {
			JsonObject object = (JsonObject) value;
			// The error code is read before the shared check, so these two codes get their own
			// message instead of the generic handling.
			int errorCode = (int) object.getNum("error_code");
			if (errorCode == -99 || errorCode == -97) {
				Methods.showToast(
						owner.owner.photo.getResources().getString(
								R.string.photo_view_share_deny), false);
			} else {
				if (Methods.handleRequestError(request, object)) {
					if ((int) object.getNum("result") == 1) {
						// On success, the votes entry at the selected index goes up by one, for
						// example from 4 to 5. A null or empty list is left untouched.
						if (owner.owner.photo.mPicsData.votes != null && owner.owner.photo.mPicsData.votes.size() > 0) {
							owner.owner.photo.mPicsData.votes.set(owner.owner.photo.getSelectedIndex(),
									owner.owner.photo.mPicsData.votes.get(owner.owner.photo.getSelectedIndex()).intValue() + 1);
						}

						// Publishing is marked done only on a result of 1, after the vote count
						// has been updated.
						InputPublisherFragment.setPublishDone();
						Methods.showToast(owner.owner.photo.getResources().getString(
								R.string.photo_view_share_success), true);
					} else {
						Methods.showToast(owner.owner.photo.getResources().getString(
								R.string.photo_view_share_failed), true);
					}
				}
			}
		}
	}

}
