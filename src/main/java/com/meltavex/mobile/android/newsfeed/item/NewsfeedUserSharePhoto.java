/*
 * Turns a newsfeed item for a shared photo into text, click handlers, a long-press menu and a
 * detail model. The body text comes from a cached title pool, from the parsed first thumbnail
 * string, or from a fallback resource string. Each tap that opens the photo viewer or the comment
 * screen builds a fresh SharePhotoCommentModel from the inherited item. The class also sends
 * comments and reacts to voice-playback callbacks. After a status change, it posts a broadcast
 * through the inherited handler and reports the play count.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.text.SpannableString;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.SharePhotoCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedTitlePool;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedUserSharePhoto extends NewsfeedEvent implements VoiceStatusStatiticsListener {
	public NewsfeedUserSharePhoto(NewsfeedItem item) {
		super(item);
	}

	public NewsfeedUserSharePhoto(NewsfeedItem item, MiniPublishFragment fragment) {
		super(item, fragment);
	}

	/**
	 * Copies item fields into the model's constructor by position, so each argument's place must
	 * match the constructor's parameter order. The first element of getThumbUrls(), getLabels()
	 * and getTimestamps() is read directly, so each array must have at least one element or this
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private SharePhotoCommentModel createCommentModel() {
		String userName = item.getNickname();
		int type = 0;
		boolean isDeleted = false;
		SpannableString originSource = getFeedSource();
		int commentCount = item.getViewCount();
		int likeCount = 0;
		String uid = buildTitleText().toString();
		String content = buildBodyText().toString();
		String headUrl = item.getThumbUrls()[0];
		String largeUrl = item.getLabels()[0];
		String title = item.getGroupName();
		long hostname = item.getUpdateTime();
		long timeStr = item.getLastUpdate();
		long sPhotoId = item.getTimestamps()[0];
		long date = item.getSeqTime();
		long ndate = item.getDataVersion();
		String streav = item.getVideoUrl();
		String pDes = item.getPlainText();
		String qText = item.getQuoteText();
		long setTopTime = item.getStateTime();
		int priorate = 0;
		boolean showTopBt = false;

		SharePhotoCommentModel model = new SharePhotoCommentModel(item.getKey(), userName, type, isDeleted,
				originSource, commentCount, likeCount, uid, content, headUrl, largeUrl, title,
				item.getExpireTime(), hostname, timeStr, sPhotoId, date, ndate, streav, pDes, qText,
				setTopTime, item.getLastModified(), priorate, showTopBt, item.getCommentCount());

		// Audio details are attached only when both checks pass: a nonzero audio id and a
		// non-null, non-empty audio URL.
		if (item.getAudioId() != 0l && item.getAudioUrl() != null
				&& !"".equals(item.getAudioUrl())) {
			model.setPhotoDetails(item.getAudioId(), item.getAudioUrl(),
					item.getAudioSize(), item.getAudioDuration(),
					item.getAudioQuality(), item.getAudioFormat());
		}
		model.initLike(getItem().getShareText(), getItem().isPinned(), getItem().getLevel(),
				getItem().getExpireTime());

		// These setters run after initLike, on the same model, and take page and summary values
		// from getItem().
		model.setPosition(getItem().getPageIndex());
		model.setStatus(getItem().getPageCount());
		model.setPhotoTag(getItem().getSummary());
		model.setTagUserIds(getItem().getFlags());
		return model;
	}

	@Override
	public final void onPlayStarted() {
		// Logs a fixed action code each time playback starts; no item data is sent.
		Methods.logAction("10912");
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		PatchedSpannableStringBuilder spannableStringBuilder;
		// A builder already in the title pool for this item id is returned as is, so it is not
		// parsed again.
		if (NewsfeedTitlePool.getTitle(item.getItemId()) != null) {
			spannableStringBuilder = NewsfeedTitlePool.getTitle(item.getItemId());
		} else {
			spannableStringBuilder = new PatchedSpannableStringBuilder();
			// Two passes: parseText runs on the raw first thumbnail string with the application
			// context, then parseBuilder runs on the result with the current activity and replaces
			// the builder.
			if (!TextUtils.isEmpty(item.getThumbUrls()[0])) {
				spannableStringBuilder.append(LinkAndEmotionParserUtil.getInstance()
						.parseText(RenrenApplication.getInstance(), item.getThumbUrls()[0]));
				spannableStringBuilder = LinkAndEmotionParserUtil.getInstance()
						.parseBuilder(VarComponent.getCurrentActivity(), spannableStringBuilder);
			} else if (!Variables.showNewsfeedPhoto) {
				spannableStringBuilder.append(VarComponent.getCurrentActivity().getResources()
						.getString(R.string.SharePhotoItemView_1));

			}
		}
		return spannableStringBuilder;
	}

	@Override
	public final PatchedSpannableStringBuilder buildBodyText() {
		// Takes the parent's body text and runs it through link and emotion parsing before
		// returning it.
		PatchedSpannableStringBuilder spannableStringBuilder = super.buildBodyText();
		return LinkAndEmotionParserUtil.getInstance().parseBuilder(VarComponent.getCurrentActivity(),
				spannableStringBuilder);
	}

	@Override
	protected final MessageHistory getHistory() {
		// Packs the item into a FEED_TO_TALK history record; data4 holds the first timestamp
		// converted to a string.
		MessageHistory messageHistory = new MessageHistory();
		messageHistory.type = MessageType.FEED_TO_TALK;
		messageHistory.data0 = getCacheKey();
		messageHistory.data1 = item.getNickname();
		messageHistory.data2 = item.getThumbUrls()[0];
		messageHistory.data3 = item.getLabels()[0];
		messageHistory.data4 = String.valueOf(item.getTimestamps()[0]);
		return messageHistory;
	}

	@Override
	public final Pair getMenuItems() {
		Resources resources = RenrenApplication.getInstance().getResources();
		// Labels and runnables are kept in two parallel lists, so each label must be added
		// together with its runnable to keep index i of one list matched to index i of the other.
		List<String> string = new ArrayList();
		List<Runnable> list = new ArrayList();

		// The delete entry is added only when isDeletable() returns false.
		if (item.isDeletable()) {
		} else {
			string.add(resources.getString(R.string.newsfeed_delete));
			list.add(createRefreshRunnable());
		}
		string.add(resources.getString(R.string.newsfeed_collect));
		list.add(new Runnable() {

			@Override
			public void run() {
				// Mode 2 is passed with the item's update time and expire time, plus two fixed
				// text arguments.
				startPublisher(
						VarComponent.getCurrentActivity(), 
						2, 
						item.getUpdateTime(), 
						item.getExpireTime(), 
						"\u6536\u85cf\u7167\u7247", 
						"\u6536\u85cf");
			}
		});

		// For example, an item that is commentable but not visible gets no comment entry.
		if (item.isCommentable() && item.isVisible()) {
			string.add(resources.getString(R.string.newsfeed_do_comment));
			list.add(createShareRunnable());
		}
		// The shield entry needs isDeletable() false and an expire time different from
		// Variables.lastUpdateTime.
		if (item.isDeletable() || item.getExpireTime() ==  Variables.lastUpdateTime) {
		} else {
			string.add(resources.getString(R.string.newsfeed_do_shield));
			list.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
		}
		// The report entry is skipped for internal uids and when the expire time equals
		// Variables.lastUpdateTime.
		if (!Methods.isInternalUid(item.getExpireTime())
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			string.add(resources.getString(R.string.newsfeed_do_report));
			list.add(createFavoriteRunnable(item.getExpireTime()));
		}
		return Pair.create(string, list);
	}

	@Override
	public final void sendComment(Message msg, INetResponse iNetResponse) {
		// msg.obj must be a String, or the cast throws ClassCastException. The expire time fills
		// the first two id arguments, and the log flag is true when the item has no audio id.
		ServiceProvider.addShareComment(item.getExpireTime(), item.getExpireTime(),
				item.getUpdateTime(), (String) msg.obj, iNetResponse,
				Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, item.getAudioId() == 0, 0));
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		// Stores the tapped view's bitmap on the application object before starting the photo
		// viewer with a newly built comment model.
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				((RenrenApplication) VarComponent.getCurrentActivity().getApplication())
						.setCachedBitmap(Methods.getImageViewBitmap(v));
				PhotoNew.startPhotoWithModel(VarComponent.getCurrentActivity(), item.getLastUpdate(),
						item.getBrief(), 0l, "", item.getTimestamps()[0], 0, v,
						createCommentModel());
			}
		};
		// Only image slot 0 gets this listener.
		holder.feedImage.setImageViewOnClickListener(0, onClickListener);
		OnClickListener onClickListener2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePhotoCommentFragment.launchWithModel(VarComponent.getCurrentActivity(), createCommentModel());
			}
		};
		holder.commentLayout.setOnClickListener(onClickListener2);
		OnClickListener onClickListener3 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the album using the item's last update, brief, sequence time and group
				// name; every other argument is a fixed null, zero, empty or -100 value.
				PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getLastUpdate(),
						item.getBrief(), item.getSeqTime(), 0l, item.getGroupName(),
						null, null, null, null, null, null, null, null, 0, "", 0,
						0, -100);
			}
		};
		holder.firstText.setOnClickListener(onClickListener3);
	}

	@Override
	public final void onStatusChanged(int state) {
		// The state argument is not read; every call does the same work.
		final int incCount = 1;
		new StringBuilder("hzd, @onStartDownloadVoice, incCount=").append(incCount).toString();
		// The broadcast is posted through the handler, so it is sent from the handler's thread
		// after this method returns. It carries the item id and the audio duration.
		handler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
				intent.putExtra("UPDATE_FEED_ID", item.getItemId());
				intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getAudioDuration());
				VarComponent.getCurrentActivity().sendBroadcast(intent);
			}
		});
		long[] BIGIDS = item.getIds();
		// The play count is reported with an increment of 1 and a null response, and only when the
		// id array is non-null and non-empty.
		if (BIGIDS != null && BIGIDS.length > 0) {
			ServiceProvider.updateVoicePlayCount(BIGIDS[0], item.getAudioId(), 1, null);
		}
	}

	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				startPublisher(VarComponent.getCurrentActivity(), 2, item.getUpdateTime(),
						item.getExpireTime(),
						"\u5206\u4eab\u7167\u7247",
						"\u5206\u4eab");
			}
		};
		// A tap on the like layout opens the publisher with the same mode and ids as the menu's
		// collect entry, but with different text arguments.
		holder.likeLayout.setOnClickListener(onClickListener);
		OnClickListener onClickListener2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiniPublisherMode miniPublisherMode = new MiniPublisherMode(false, 100, false, true, null,
						false, -1);
				// The second argument is passed as true when the mini publisher is shown from the
				// forward layout.
				showMiniPublisher(miniPublisherMode, true);
			}
		};
		holder.forwardLayout.setOnClickListener(onClickListener2);
		OnLongClickListener onLongClickListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showMenuDialog();
				// Returning true marks the long press as handled, so Android does not also deliver
				// the click that opens the publisher.
				return true;
			}
		};
		holder.likeLayout.setOnLongClickListener(onLongClickListener);
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
		// commentEnabled uses the same test as the comment menu entry, and shieldEnabled uses the
		// same test as the shield entry.
		boolean commentEnabled = item.isCommentable() && item.isVisible();
		boolean shieldEnabled = !item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime;
	}
}
