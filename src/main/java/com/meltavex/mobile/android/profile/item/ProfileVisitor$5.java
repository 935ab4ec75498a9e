/*
 * Listener for the add-friend action started by ProfileVisitor.addFriend. Only start and cancel do
 * anything: start posts ProfileVisitor$5$1, and cancel posts ProfileVisitor$5$2 and marks
 * publishing done. The failure, finish and result callbacks are ignored.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.friends.IAddFriendActionListener;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.utils.json.JsonObject;

class ProfileVisitor$5 implements IAddFriendActionListener {
	final ProfileVisitor visitor;

	ProfileVisitor$5(ProfileVisitor visitor) {
		this.visitor = visitor;
	}

	@Override
	public final void onAddCancelled() {
		VarComponent.getCurrentActivity().runOnUiThread(new ProfileVisitor$5$2(this));
		// Unlike the cursor update, this call runs directly on the thread that reports the
		// cancellation and is not posted to the UI thread.
		InputPublisherFragment.setPublishDone();
	}

	@Override
	public final void onAddFailed() {
	}

	@Override
	public final void onAddFinished() {
	}

	@Override
	public final void onAddResult(JsonObject response) {
	}

	@Override
	public final void onAddStarted() {
		VarComponent.getCurrentActivity().runOnUiThread(new ProfileVisitor$5$1(this));
	}
}
