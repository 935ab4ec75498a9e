/*
 * Turns a newsfeed item into a profile gossip row: commenting is switched off, no body text is
 * built, and getMenuItems and bindExtra both test the same item fields to decide whether a menu
 * appears. The confirm entry sends ServiceProvider.fetchGossipDetail. On a result of 1 it logs
 * statistics, shows a toast and broadcasts DELETE_PROFILE_GOSSIP with the item time. The forward
 * area opens the mini publisher in a mode chosen from the item's forward count and hot flag. Every
 * handler reads the item field when it runs, not when it is bound.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class ProfileGossip extends NewsfeedEvent {

	private ProfileGossip(NewsfeedItem feedItem) {
		super(feedItem);
	}

	public ProfileGossip(NewsfeedItem feedItem, MiniPublishFragment parentFragment) {
		super(feedItem, parentFragment);
	}

	@Override
	public final boolean canComment() {
		return false;
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		return null;
	}

	@Override
	public final Pair<List<String>, List<Runnable>> getMenuItems() {
		// An item counts as the user's own when getExpireTime() equals Variables.lastUpdateTime;
		// the same test recurs in the report check and in bindExtra.
		boolean isSelf = item.getExpireTime() == Variables.lastUpdateTime;
		Resources res = VarComponent.getLastActivity().getResources();
		List<String> menuLabels = new ArrayList<String>();
		List<Runnable> menuActions = new ArrayList<Runnable>();

		// The confirm entry is added when the item is commentable or is the user's own; when both
		// are false this branch adds nothing, so the menu holds at most the report entry.
		if (!item.isCommentable() && !isSelf) {
			// 隐藏回复确认操作
		} else {
			// Labels and actions are always added in pairs, so index i of menuLabels matches index
			// i of menuActions in the returned Pair.
			menuLabels.add(res.getString(R.string.item_ketchup_confirm));
			menuActions.add(new Runnable() {
				public void run() {
					INetResponse response = new INetResponse() {
						public void onResponse(INetRequest request,
								JsonValue response) {
							assert (response instanceof JsonObject);
							final JsonObject json = (JsonObject) response;
							// A false return from handleRequestError ends with only an error
							// toast; no statistics are logged and nothing is broadcast.
							if (!Methods.handleRequestError(request, json)) {
								VarComponent.getCurrentActivity()
										.showErrorToast(json);
							} else {
								// The outcome is posted to the UI thread so the toasts and the
								// broadcast run there, whatever thread delivered the response.
								VarComponent.getCurrentActivity().runOnUiThread(
										new Runnable() {
											public void run() {
												// Only a result of exactly 1 counts as success; any
												// other value shows the reply_delete_failure toast.
												if (1 == json.getNum("result")) {
													StatisticsManager.deleteStatistics(1, 
															String.valueOf(sourceId), String.valueOf(item.getTime()), String.valueOf(item.getCommentCount()));
													Methods.showToast(
															RenrenApplication
																	.getInstance()
																	.getResources()
																	.getString(
																			R.string.reply_delete_success),
															false);

													Intent intent = new Intent(
															"com.meltavex.mobile.android.DELETE_PROFILE_GOSSIP");
													intent.putExtra(
															"DELETE_PROFILE_GOSSIP_ID",
															item.getTime());
													// PID, taken from item.getLastSync(), is added only
													// when the current activity is a DesktopActivity or
													// a TerminalIndependenceActivity; from other
													// activities the intent carries just the id.
													if ((VarComponent
													.getCurrentActivity()) instanceof DesktopActivity
													|| (VarComponent
														.getCurrentActivity()) instanceof TerminalIndependenceActivity
															) {
														intent.putExtra("PID",item.getLastSync());
													}
													VarComponent
															.getCurrentActivity()
															.sendBroadcast(
																	intent);
												} else {
													Methods.showToast(
															RenrenApplication
																	.getInstance()
																	.getResources()
																	.getString(
																			R.string.reply_delete_failure),
															false);
												}
											}
										});
							}
						}
					};
					// The request is keyed by item.getUpdateTime() and item.getLastSync(), and its
					// last argument is false.
					ServiceProvider.fetchGossipDetail(item.getUpdateTime(),
							item.getLastSync(), response, false);
				}
			});
		}

		// Report is offered only when getExpireTime() is not an internal uid and the item is not
		// the user's own, so the user's own items get at most the confirm entry.
		if (!Methods.isInternalUid(item.getExpireTime())
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			menuLabels.add(res.getString(R.string.common_menu_report));
			menuActions.add(createFavoriteRunnable(item.getExpireTime()));
		}
		return Pair.create(menuLabels, menuActions);
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
		// The reply text is the localized reply_to prefix, the nickname, a colon and the text in
		// msg.obj; for example, nickname Ann and text hi give the prefix followed by Ann:hi.
		// msg.arg1 is passed through unchanged.
		ServiceProvider.sendGossipReply(item.getLastSync(), item.getExpireTime(),
				RenrenApplication.getInstance().getResources()
						.getString(R.string.reply_to) + item.getNickname() + ":"
						+ msg.obj.toString(), msg.arg1, response);
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
		boolean isSelf = item.getExpireTime() == Variables.lastUpdateTime;
		// This starts from the same condition that adds the confirm entry in getMenuItems.
		boolean showMenu = item.isCommentable() || isSelf;
		// The menu is forced visible when Variables.lastUpdateTime is not an internal uid and the
		// item belongs to someone else.
		if (!Methods.isInternalUid(Variables.lastUpdateTime)
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			showMenu = true;
		}
		// Visibility is only ever set to GONE here, never back to visible.
		if (!showMenu) {
			holder.menuButtonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		
	}

	@Override
	public final void bindContent(NewsfeedHolder holder) {
		holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiniPublisherMode mode = null;
				// A forward count of exactly 1 takes priority over the hot flag. That mode differs
				// from the default only in its third argument, false. A hot item differs from the
				// default only in its sixth argument, true.
				if (item.getForwardCount() == 1) {
					mode = new MiniPublisherMode(true, 100, false, true,
							null, false, -1);
				} else if (item.isHot()) {
					mode = new MiniPublisherMode(true, 100, true,
							true, null, true, -1);
				} else {
					mode = new MiniPublisherMode(true, 100, true,
							true, null, false, -1);
				}
				showMiniPublisher(mode, false);
			}
		});
	}

}
