/*
 * Handles the reply to one page request for nearby users. Progress is hidden first on every
 * outcome. A successful reply resets the list view and passes the parsed page to
 * NearbyUserResponseUpdater through runOnUiThread. Failures keep the current list and post a
 * message to the list view.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.util.Pair;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 周围的人请求的回调
 *
 */
class NearbyUserResponseListener implements INetResponse {
	final NearbyUsersFragement fragment;
	final boolean reset;
	/**
	 * Receives the gender filter that loadUsers sent with the request; the updater copies it into
	 * findMode for the title.
	 */
	final int page;
	
	NearbyUserResponseListener(final NearbyUsersFragement fragment, final boolean reset, final int page) {
		this.fragment = fragment;
		this.reset = reset;
		this.page = page;
	}
	
	@Override
	public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
		this.fragment.hideProgress();
		final Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject> p = BaseNearbyUserFragement.parseResult(jsonValue);
		switch (p.first) {
		case NOERROR:
			this.fragment.mUserListView.scheduleReset();
			final NearbyUsersFragement.NearbyUserResponseData data = NearbyUsersFragement.NearbyUserResponseData.parse(p.second);
			this.fragment.runOnUiThread(new NearbyUserResponseUpdater(this, data));
			break;
		case NETWORKERROR:
			// The retry tip appears only when nothing is listed yet; otherwise the users already
			// shown stay and only the message is posted.
			if (this.fragment.users.size() == 0) {
				this.fragment.showErrorTip();
			}
			this.fragment.mUserListView.postMessage(RenrenApplication.getApplication().getResources().getString(R.string.app_network_error_prompt));
			break;
		default:
			this.fragment.mUserListView.postMessage(RenrenApplication.getApplication().getResources().getString(R.string.friends_recommendation_loading_fail_prompt));
		}
	}
}
