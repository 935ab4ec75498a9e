/*
 * Handles a newsfeed entry for a voice status: it builds the entry's text, its overflow menu,
 * comment posting and the reaction to playback. getMenuItems returns menu titles and their click
 * actions as two parallel lists, and bindExtra hides the menu button when none of its own three
 * checks calls for a menu. A click on the comment area opens the voice comment page with a model
 * built from the item's current values. Each playback status change raises the view count by one
 * on the handler thread, broadcasts the updated figures and reports the play to the server.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.VoiceStatusCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.VoiceStatusCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedUserVoiceStatus extends NewsfeedEvent implements VoiceStatusStatiticsListener {

	/**
	 * Playback callback from VoiceStatusStatiticsListener; it records one statistics action each
	 * time the clip starts.
	 */
	@Override
	public final void onPlayStarted() {
		Methods.logAction("10911");
	}
	
	private String voiceText;
	private NewsfeedHolder holder;

	/**
	 * Only code inside this class can call this constructor; other code must use the one that also
	 * takes the mini-publisher fragment.
	 */
	private NewsfeedUserVoiceStatus(NewsfeedItem newsfeedItem) {
		super(newsfeedItem);
	}

	public NewsfeedUserVoiceStatus(NewsfeedItem newsfeedItem,MiniPublishFragment mpFragment) {
		super(newsfeedItem,mpFragment);
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		// The body is the item's group name, parsed for links and emoticons against the last shown
		// activity.
		return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(),
				item.getGroupName());
	}

	@Override
	public final Pair<List<String>, List<Runnable>> getMenuItems() {

		Resources resources = VarComponent.getLastActivity().getResources();
		// The two lists stay index-aligned: the title at position i belongs to the Runnable at
		// position i, so add to both or to neither.
		List<String> itemTitles = new ArrayList<String>();
		List<Runnable> onClicks = new ArrayList<Runnable>();

		// The comment entry appears only when the item is both commentable and visible.
		if (item.isCommentable() && item.isVisible()) {
			itemTitles.add(resources.getString(R.string.newsfeed_more_comment));
			onClicks.add(createShareRunnable());
		}

		// 删除分享！
		if (!item.isDeletable()
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			itemTitles.add(resources
					.getString(R.string.newsfeed_more_delete));
			onClicks.add(createBlockRunnable(item.getExpireTime(),
					item.getNickname()));
		}

		// 屏蔽动态！
		if (!Methods.isInternalUid(item.getExpireTime())
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			itemTitles.add(resources.getString(R.string.shield_feed));
			onClicks.add(createFavoriteRunnable(item.getExpireTime()));
		}

		return Pair.create(itemTitles, onClicks);
	}

	/**
	 * 以消息中的文字提交语音状态评论
	 */
	@Override
	public final void sendComment(Message msg, INetResponse iNetResponse) {

		// msg.obj must hold a String, the comment text; any other type fails the cast. The request
		// goes out right away, and its outcome is passed to iNetResponse.
		ServiceProvider.addVoiceStatusComment(item.getAudioId(),
				item.getExpireTime(), 0L,
				(String) msg.obj, iNetResponse,
				false, Methods.buildLogParams(VarComponent.getCurrentActivity(),0, false, 0));
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		// The model is built when the click happens, not when the view is bound, so it carries the
		// item's values as they are at that moment.
		holder.commentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开语音文字评论页
				VoiceStatusCommentModel model = new VoiceStatusCommentModel(
						item.getKey(), item.getNickname(),
						0, false,
						getFeedSource(),
						item.getViewCount(), 0,
						item.getExpireTime(),
						item.getUpdateTime(),
						1, item.getAudioId(),
						item.getAudioUrl(),
						item.getAudioSize(),
						item.getAudioDuration(),
						item.getAudioQuality(),
						item.getAudioFormat(),
						item.getGroupName(),
						item.getCommentCount());
				// Like data comes from getItem(), which the shown code does not prove is the same
				// object as item.
				NewsfeedItem feed = getItem();
				model.initLike(feed.getShareText(), feed.isPinned(), feed.getLevel(),
						feed.getExpireTime());

				VoiceStatusCommentFragment.open(VarComponent.getCurrentActivity(),
						model);
			}
		});
	}

	@Override
	public final void onStatusChanged(final int state) {
		new StringBuilder("jdoe, @onStartDownloadVoice, incCount=").append(1).toString();
		
		// Only the count increment and the broadcast are posted to the handler; the server call
		// below runs at once, so it is sent before the local count changes.
		handler.post(new Runnable() {

			@Override
			public void run() {
				int count = 1;
				incrementViewCount(count);
				item.getAudioDuration();
			
				// 广播通知更新该条feed的语音计数
				Intent i = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
				i.putExtra("UPDATE_FEED_ID", item.getFeedId());
				// The count extra is filled from getAudioDuration(), not from the view count that
				// was just raised.
				i.putExtra("UPDATE_FEED_VOICE_COUNT", item.getAudioDuration());
				VarComponent.getCurrentActivity().sendBroadcast(i);
			}
		});
		
		ServiceProvider.updateVoicePlayCount(item.getExpireTime(), item.getAudioId(), 1, null);
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {

		// The menu button is hidden only when none of the three checks below sets this flag.
		boolean needMoreMenu = false;
		boolean isCanComment = item.isCommentable();
		boolean isVisible = item.isVisible();

		if (isCanComment && isVisible) {
			needMoreMenu = true;
		}

		boolean isCanDelete = item.isDeletable();
		boolean isFromSelf = item.getExpireTime() == Variables.lastUpdateTime;
		if (!isCanDelete && !isFromSelf) {
			needMoreMenu = true;
		}

		boolean isVip = Methods.isInternalUid(Variables.lastUpdateTime);
		isFromSelf = item.getExpireTime() == Variables.lastUpdateTime;
		if (!isVip && !isFromSelf) {
			needMoreMenu = true;
		}

		// This method only ever sets the button to GONE and never makes it visible again.
		if (!needMoreMenu) {
			holder.menuButtonLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected final void bindContent(NewsfeedHolder holder) {

		// 转发按钮。
		holder.forwardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiniPublisherMode mini = new MiniPublisherMode(false, 100,false, true,null, false, -1);
				// Tapping forward opens the mini publisher with a fixed mode built from constant
				// arguments.
				showMiniPublisher(mini, true);

			}
		});
	}
}
