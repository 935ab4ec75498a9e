/*
 * Turns a newsfeed item into a profile album row. The body is the group name as a clickable title,
 * and the title, the first feed image and the comment area each build a fresh
 * ShareAlbumCommentModel through createCommentModel to open the album or its comment screen.
 * getMenuItems offers a favorite entry through the publisher, a request-and-broadcast entry for
 * commentable items and a report entry for other users' items. Whether getCommentTotal() equals 1
 * picks between the share and collection variants of the request type, the broadcast action and
 * the extra name, and all three must agree.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.ShareAlbumCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class ProfileShareAlbum extends NewsfeedEvent {

	private ProfileShareAlbum(NewsfeedItem feedItem) {
		super(feedItem);
	}

	public ProfileShareAlbum(NewsfeedItem feedItem, MiniPublishFragment parentFragment) {
		super(feedItem, parentFragment);
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();
		// The builder is new, so start is 0 and the span between start and end covers exactly the
		// parsed group name, which is the whole body.
		int start = builder.length();
		builder.append(LinkAndEmotionParserUtil.getInstance().parseLinks(
				VarComponent.getLastActivity(), item.getGroupName()));
		int end = builder.length();
		TextViewClickableSpan clickableSpan = new TextViewClickableSpan(
				VarComponent.getCurrentActivity().getResources()
						.getColor(R.color.profile_item_title),
				new View.OnClickListener() {

					// The title click passes 0 as the fifth startAlbum argument, while the
					// first-image click in bindHolder passes -1; every other argument is the same.
					@Override
					public void onClick(View widget) {
						/**
						 * 点击专辑
						 */
						PhotosNew.startAlbum(VarComponent.getCurrentActivity(),
								item.getLastUpdate(), item.getBrief(),
								item.getSeqTime(), 0, item.getGroupName(), null,
								null, null, null, null, null, null, null, 0,
								null, 0, 0, -100,
								createCommentModel());
					}
				});
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the clickable
		// range.
		builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	@Override
	public final Pair<List<String>, List<Runnable>> getMenuItems() {
		Resources res = VarComponent.getLastActivity().getResources();
		List<String> menuLabels = new ArrayList<String>();
		List<Runnable> menuActions = new ArrayList<Runnable>();

		// Labels and actions are always added in pairs, so their indexes line up in the returned
		// Pair.
		menuLabels.add(res.getString(R.string.item_photo_favorite));
		menuActions.add(new Runnable() {
			@Override
			public void run() {
				// Opens the publisher with type 8 and the item's getUpdateTime() and
				// getExpireTime(); the like area in bindContent makes the same call with different
				// strings.
				startPublisher(VarComponent.getCurrentActivity(),
						8,
						item.getUpdateTime(), item.getExpireTime(),
						"\u6536\u85cf\u76f8\u518c",
						"\u6536\u85cf");
			}
		});
		// Added only for commentable items; its action sends the fetchShareDetail request below
		// and, on a result of 1, broadcasts a delete intent.
		if (item.isCommentable()) {
			menuLabels.add(res.getString(R.string.feed_menu_comment));
			menuActions.add(new Runnable() {

				@Override
				public void run() {
					INetResponse response = new INetResponse() {

						@Override
						public void onResponse(INetRequest request,
								JsonValue response) {
							// A response that is not a JsonObject is ignored. Unlike the gossip
							// row, the handling runs directly in the callback, and a result other
							// than 1 shows no toast.
							if (response instanceof JsonObject) {
								JsonObject json = (JsonObject) response;
								if (!Methods.handleRequestError(request, json)) {
									VarComponent.getCurrentActivity()
											.showErrorToast(json);
								} else {
									// The cast truncates, so a result of 1.5 would also count as
									// success.
									if ((int) json.getNum("result") == 1) {
										StatisticsManager.deleteStatistics(1, 
												String.valueOf(sourceId), String.valueOf(item.getTime()), String.valueOf(item.getCommentCount()));
										Methods.showToast("删除成功", false);
										// For example, a getCommentTotal() of 1 gives
										// DELETE_PROFILE_SHARE with DELETE_PROFILE_SHARE_ID, while
										// 0 or 2 gives the COLLECTION action and extra.
										String action = item.getCommentTotal() == 1 ? "com.meltavex.mobile.android.DELETE_PROFILE_SHARE"
												: "com.meltavex.mobile.android.DELETE_PROFILE_COLLECTION";
										String extraName = item
												.getCommentTotal() == 1 ? "DELETE_PROFILE_SHARE_ID"
												: "DELETE_PROFILE_COLLECTION_ID";
										Intent intent = new Intent(action);
										intent.putExtra(extraName,
												item.getTime());
										// PID, taken from item.getLastSync(), is added only for a
										// DesktopActivity or a TerminalIndependenceActivity.
										if ((VarComponent
										.getCurrentActivity()) instanceof DesktopActivity
										|| (VarComponent
											.getCurrentActivity()) instanceof TerminalIndependenceActivity
												) {
											intent.putExtra("PID",item.getLastSync());
										}
										VarComponent.getCurrentActivity()
												.sendBroadcast(intent);

									}
								}
							}
						}
					};
					// The request type uses the same test as the broadcast: 0 when
					// getCommentTotal() is 1 and 1 otherwise, so the request and the broadcast
					// name the same variant.
					int shareType = (item.getCommentTotal() == 1 ? 0 : 1);
					
					ServiceProvider.fetchShareDetail(item.getUpdateTime(),
							shareType, response, false);
				}

			});
		}
		// Report is offered only when getExpireTime() is not an internal uid and the item is not
		// the user's own.
		if (!Methods.isInternalUid(item.getExpireTime())
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			menuLabels.add(res.getString(R.string.common_menu_report));
			menuActions.add(createFavoriteRunnable(item.getExpireTime()));
		}
		return Pair.create(menuLabels, menuActions);
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
		// item.getExpireTime() is passed as both of the first two arguments. The text comes from
		// msg.obj, and unlike the gossip reply, msg.arg1 is not used.
		ServiceProvider.addShareComment(item.getExpireTime(),
				item.getExpireTime(), item.getUpdateTime(), msg.obj.toString(),
				response, Methods.buildLogParams(VarComponent.getCurrentActivity(),
						0
						, true, 0));
	}

	/**
	 * Nothing is hidden here, so the menu button stays as the caller left it.
	 */
	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		// Index 0 attaches the listener to the first feed image only.
		holder.feedImage.setImageViewOnClickListener(0,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						/**
						 * 点击专辑首图
						 */
						PhotosNew.startAlbum(VarComponent.getCurrentActivity(),
								item.getLastUpdate(), item.getBrief(),
								item.getSeqTime(), -1, item.getGroupName(),
								null, null, null, null, null, null, null, null,
								0, null, 0, 0, -100,
								createCommentModel());
					}
				});
		// The comment area opens ShareAlbumCommentFragment with a freshly built model.
		holder.commentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 对专辑评论
				 */
				ShareAlbumCommentFragment.startFromModel(VarComponent.getCurrentActivity(),
						createCommentModel());
			}
		});
	}
	
	/**
	 * A new model is built on every click, so it reflects the item's current fields.
	 */
	private ShareAlbumCommentModel createCommentModel() {
		// Item fields are copied by position at call time; the literal 0 and false arguments are
		// the same for every album row, and toString() flattens the body text to plain characters.
		ShareAlbumCommentModel model = new ShareAlbumCommentModel(
		item.getKey(), item.getNickname(), 0, false, buildAuthorText(),
		item.getViewCount(), 0, getDisplayText(), buildBodyText().toString(),
		item.getGroupName(), item.getImageUrls(), item.getLabels(),
		0, item.getExpireTime(), item.getUpdateTime(), item.getLastUpdate(),
		item.getSeqTime(), 0, false, item.getCommentCount());
		// Like data and the four setters read from getItem(), while the constructor arguments come
		// from the item field.
		NewsfeedItem feed = getItem();
		model.initLike(feed.getShareText(), feed.isPinned(),
				feed.getLevel(), feed.getExpireTime());
		model.setType(feed.getPageIndex());
		model.setStatus(feed.getPageCount());
		model.setNote(feed.getSummary());
		model.setUserIds(feed.getTimestamps());
		return model;
	}


	@Override
	public final void bindContent(NewsfeedHolder holder) {
		holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forward always uses one fixed mode, the same one the gossip row chooses for a
				// forward count of 1.
				MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1);
				showMiniPublisher(mode, false);
			}
		});

		holder.likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same publisher type and ids as the favorite menu entry but different
				// title strings.
				startPublisher(VarComponent.getCurrentActivity(), 8,
						item.getUpdateTime(), item.getExpireTime(),
						"\u5206\u4eab\u76f8\u518c",
						"\u5206\u4eab");
			}
		});
	}
}
