/*
 * Network callback for the delete request that ProfileShareVideo$7 sends. On a JsonObject reply it
 * shows an error toast when Methods.handleRequestError returns false. When the check passes and
 * the result field equals 1, it stores a statistics entry, shows a toast and broadcasts an intent
 * carrying the item's getTime() value.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.Intent;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileShareVideo$7$1 implements INetResponse {
	private ProfileShareVideo$7 owner;

	ProfileShareVideo$7$1(ProfileShareVideo$7 video) { this.owner = video; }

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// A reply that is not a JsonObject ends the callback with no toast and no broadcast.
		if (response instanceof JsonObject) {
			JsonObject result = (JsonObject) response;

			if (!Methods.handleRequestError(request,
					result)) {
				VarComponent.getCurrentActivity().showErrorToast(result);
			} else if ((int) result.getNum("result") == 1) {
				StatisticsManager
						.storeStatistics(
								1,
								String
										.valueOf(NewsfeedEvent.sourceId),
								String
										.valueOf(this.owner.video.item.getTime()),
								String
										.valueOf(this.owner.video.item.getCommentCount()));
				Methods.showToast("删除成功", false);
				// When getCommentTotal() is 1, the share action and extra key are chosen; any
				// other value, including 0, chooses the collection pair, which matches the 0/1
				// type that ProfileShareVideo$7 sends.
				String action = (this.owner.video.item
						.getCommentTotal() == 1) ? "com.meltavex.mobile.android.DELETE_PROFILE_SHARE"
						: "com.meltavex.mobile.android.DELETE_PROFILE_COLLECTION";
				String extra = (this.owner.video.item
						.getCommentTotal() == 1) ? "DELETE_PROFILE_SHARE_ID"
						: "DELETE_PROFILE_COLLECTION_ID";

				Intent intent = new Intent(action);
				intent.putExtra(extra, this.owner.video.item.getTime());
				// The PID extra is added only for these two host types; other hosts broadcast the
				// intent without it.
				if (VarComponent.getCurrentActivity() instanceof DesktopActivity
						|| VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
					intent.putExtra("PID", this.owner.video.item
							.getLastSync());
				}
				VarComponent.getCurrentActivity()
						.sendBroadcast(intent);

			}
		}
	}
	}
