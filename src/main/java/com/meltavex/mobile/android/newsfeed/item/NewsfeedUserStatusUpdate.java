/*
 * Feed entry for a plain status update. A tap on the comment area builds a StatusCommentModel of
 * TYPE_PLAIN and opens the status comment screen. A tap on the like area starts a forward
 * publisher with the body text after link parsing, and a long press opens the menu built by
 * getMenuItems(). bindExtra hides the menu button when none of its menu conditions hold. The body
 * is parsed for emoticons, links and hashtags, and getHistory marks whether a recommend reason
 * replaced the text.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedUserStatusUpdate extends NewsfeedEvent {
	
	private NewsfeedUserStatusUpdate(NewsfeedItem item) {
		super(item);
	}

	public NewsfeedUserStatusUpdate(NewsfeedItem item,
			MiniPublishFragment miniPublishFragment) {
		super(item, miniPublishFragment);
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		holder.commentLayout.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						// A new model is built on every tap from the item's current fields, with
						// the literal 0, false, 0 and TYPE_PLAIN values fixed for plain statuses.
						StatusCommentModel model = new StatusCommentModel(
								item.getKey(), 
								item.getNickname(), 
								0, 
								false, 
								getFeedSource(), 
								item.getViewCount(), 
								0, 
								item.getGroupName(), 
								item
										.getBrief(), 
								item.getRecommendReason(), 
								item.getPlainText(), 
								item.getQuoteText(), 
								item.getVideoUrl(),
								item.getExpireTime(), 
								item.getLastUpdate(), 
								item.getUpdateTime(), 
								item.getDataVersion(), 
								item.getStateTime(), 
								item.getLastModified(), 0, StatusCommentModel.TYPE_PLAIN, item
										.getCommentCount());
						final NewsfeedItem nfi = getItem();
						model.initLike(nfi.getShareText(), nfi.isPinned(), nfi.getLevel(), nfi.getExpireTime());
						StatusCommentFragment.start(VarComponent.getCurrentActivity(), model);
					}
				});
		// Clears any click listener a previous binding of this holder left on firstText.
		holder.firstText.setOnClickListener(null);
	}

	@Override
	public final void bindContent(NewsfeedHolder holder) {
		holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mini publisher is opened with the mode's leading flag false and true as the
				// second argument, the reverse of the shared-video entry.
				final MiniPublisherMode mode = new MiniPublisherMode(false, 100, false, true, null, false, -1);
				showMiniPublisher(mode, true);
			}
		});
		holder.likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long reason = item.getLastUpdate();
				// The body text goes through the link parser and is then flattened back to a plain
				// String, so spans are dropped before it is passed as the forward text with type
				// 2.
				String text = LinkAndEmotionParserUtil.getInstance().parseLinks(VarComponent.getLastActivity().getApplicationContext(), buildBodyText().toString()).toString();
				String event = "进入转发:" + text;
				InputPublisherActivity.startSharePublisherForward(VarComponent.getCurrentActivity(), item.getUpdateTime(), item
						.getExpireTime(), item
						.getNickname(), text, 2);
			}
		});
		holder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showMenuDialog();
				return true;
			}
		});
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
		// The flag becomes true if any of the three tests passes, and the menu button is hidden
		// only when all three fail. Example: a deletable item that is not commentable and whose
		// expire time equals Variables.lastUpdateTime gets a hidden button.
		boolean hasOnlyUpdateTimeForViewModel = false;
		if (item.isCommentable() && item.isVisible()) {
			hasOnlyUpdateTimeForViewModel = true;
		}
		if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) hasOnlyUpdateTimeForViewModel = true;
		if (!Methods.isInternalUid(Variables.lastUpdateTime) && item.getExpireTime() != Variables.lastUpdateTime) hasOnlyUpdateTimeForViewModel = true;
		if (!hasOnlyUpdateTimeForViewModel) holder.menuButtonLayout.setVisibility(View.GONE);
	}

	@Override
	public final void sendComment(final Message msg, INetResponse response) {
		// Posts the String in msg.obj as a status comment, passing 0L and false for the fixed
		// parameters; the cast fails if obj is not a String.
		ServiceProvider.addStatusComment(item.getUpdateTime(), item.getExpireTime(), 0L, 
				(String) msg.obj, response, false,
				Methods
						.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
	}

	/**
	 * Builds up to four label/action pairs in parallel lists; there is no unconditional entry, so
	 * both lists can come back empty.
	 */
	@Override
	public final Pair<List<String>, List<Runnable>> getMenuItems() {
		Resources resources2;
		List<String> leftList;
		List<Runnable> rightList;
		resources2 = VarComponent.getLastActivity().getResources();
		leftList = new ArrayList();
        rightList = new ArrayList();
		
		if (!item.isDeletable()) {
			leftList.add(resources2.getString(R.string.delete_minipublish));
			rightList.add(createRefreshRunnable());
		}
		if (item.isCommentable() && item.isVisible()) {
			leftList.add(resources2
					.getString(R.string.newsfeed_context_menu_comment));
			rightList.add(createShareRunnable());
		}
		if ((!item.isDeletable()) && (item.getExpireTime() != Variables.lastUpdateTime)) {
			leftList.add(resources2
					.getString(R.string.error_illegal_info));
			rightList.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
		}
		if ((!Methods.isInternalUid(item.getExpireTime())) && (item.getExpireTime() != Variables.lastUpdateTime)) {
			leftList.add(resources2
					.getString(R.string.newsfeed_context_menu_ignore));
			rightList.add(createFavoriteRunnable(item.getExpireTime()));
		}
		return Pair.create(leftList, rightList);
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		// Emoticons and links in the group name are parsed first, then hashtag links are added to
		// the same builder.
		PatchedSpannableStringBuilder sb = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), item.getGroupName());
		LinkAndEmotionParserUtil.addHashtagLinks(sb);
		if(!TextUtils.isEmpty(item.getSourceIcon()) && item.getSourceIcon().startsWith("来自人人话题#")) {
			String URL = item.getGroupName();
			// The statistics call runs each time the body is built for an item whose source icon
			// starts with the fixed prefix, not only when the topic is opened.
			StatisticsManager.topicfeedStatistics(1, "");
		}
		return sb;
	}

	@Override
	protected final MessageHistory getHistory() {
		MessageHistory message = new MessageHistory();
		message.type = MessageType.FEED_TO_TALK;
		message.data0 = getCacheKey();
		message.data1 = item.getNickname();
		message.data2 = item.getGroupName();
		// A non-empty recommend reason replaces the group name in data2, and data3 records which
		// one was used: "1" for the reason, "0" for the group name. Example: a reason "abc" gives
		// data2 "abc" and data3 "1".
		if(null != item.getRecommendReason() && item.getRecommendReason().length() > 0) {
			message.data2 = item.getRecommendReason();
			message.data3 = "1";
		} else {
			message.data3 = "0";
		}
		return message;
	}

}
