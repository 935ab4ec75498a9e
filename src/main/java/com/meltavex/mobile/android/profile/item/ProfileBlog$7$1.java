/*
 * Network callback for the blog delete request. When the response passes the shared error check
 * and reports a result of 1, it drops the item's statistics and shows a toast. It then broadcasts
 * a delete intent that carries the item's time as the id, plus its last sync value under PID when
 * the current activity is a desktop or terminal-independence activity.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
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

class ProfileBlog$7$1 implements INetResponse {
	/**
	 * Computed once from ProfileBlog's assertion status, so the check below runs only when
	 * assertions are enabled for that class.
	 */
	private static boolean assertionsDisabled = !ProfileBlog.class
	.desiredAssertionStatus();

	private ProfileBlog$7 owner;
	
	ProfileBlog$7$1(ProfileBlog$7 owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(INetRequest req, JsonValue response) {
		// With assertions off, a response that is not an object goes straight to the cast and
		// fails there with ClassCastException.
		if (!assertionsDisabled && !(response instanceof JsonObject)) {
			throw new AssertionError();
		}

		JsonObject result = (JsonObject) response;
		if (Methods.handleRequestError(req, result)) {
			if ((int) result.getNumber("result") == 1) {
				StatisticsManager.deleteStatistics(
						1,
						NewsfeedEvent.sourceId + "",
						owner.blog.item.getTime() + "",
						owner.blog.item.getCommentCount()
								+ "");

				Methods.showToast(RenrenApplication
						.getInstance()
						.getResources()
						.getString(
								R.string.profile_blog_operation_failed),
								false);
				Intent intent = new Intent(
						"com.meltavex.mobile.android.DELETE_PROFILE_BLOG");
				intent.putExtra(
						"DELETE_PROFILE_BLOG_ID",
						owner.blog.item.getTime());
				// Receivers get PID only from these two activity types; from any other activity
				// the intent holds just the id.
				if (VarComponent.getCurrentActivity() instanceof DesktopActivity
						|| VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
					intent.putExtra("PID", owner.blog.item
							.getLastSync());
				}
				VarComponent.getCurrentActivity().sendBroadcast(intent);
			}
		}
	}
}
