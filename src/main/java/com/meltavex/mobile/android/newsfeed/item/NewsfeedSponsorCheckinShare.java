/*
 * Builds the feed card for a shared sponsored check-in and reports voice playback through
 * VoiceStatusStatiticsListener. The body comes from NewsfeedTitlePool when cached, otherwise from
 * the first thumb-URL string parsed for emotions and links. buildShareModel assembles a fresh
 * SharePhotoCommentModel on each photo or comment tap, feeding both the photo viewer and the
 * comment screen. The card also supplies the chat-forward history bean, a three-entry menu,
 * comment posting, and like/forward/long-press handlers. onPlayStarted logs an action;
 * onStatusChanged broadcasts a count update and reports a play.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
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

public class NewsfeedSponsorCheckinShare extends NewsfeedEvent implements
		VoiceStatusStatiticsListener {

	private NewsfeedSponsorCheckinShare(NewsfeedItem newsfeedItem) {
		super(newsfeedItem);
	}

	public NewsfeedSponsorCheckinShare(NewsfeedItem newsfeedItem, MiniPublishFragment fragment) {
		super(newsfeedItem, fragment);
	}

	/**
	 * Index 0 of getThumbUrls(), getLabels() and getTimestamps() must exist or construction
	 * throws. Title and body are passed as plain strings, so their spans are dropped. The body is
	 * run through the link parsing in buildBodyText first.
	 */
	private SharePhotoCommentModel buildShareModel() {

		SharePhotoCommentModel commentAndVoiceModel = new SharePhotoCommentModel(item.getKey(), item.getNickname(),
				0, false, getFeedSource(), item.getViewCount(), 0, buildTitleText().toString(), buildBodyText().toString(),
				item.getThumbUrls()[0], item.getLabels()[0], item.getGroupName(),
				item.getExpireTime(), item.getUpdateTime(), item.getLastUpdate(),
				item.getTimestamps()[0], item.getSeqTime(),item.getDataVersion(),item.getVideoUrl(),item.getPlainText(),item.getQuoteText(),item.getStateTime(),
				item.getLastModified(),0,false,item.getCommentCount());

		// audio info
		if (item.getAudioId() != 0 && item.getAudioUrl() != null
				&& !"".equals(item.getAudioUrl())) {
			// Audio is attached only for a non-zero id with a non-null, non-empty URL, the same
			// rule the check-in card uses.
			commentAndVoiceModel.setPhotoDetails(item.getAudioId(), item.getAudioUrl(), item.getAudioSize(), item.getAudioDuration(), item.getAudioQuality(), item.getAudioFormat());
		}

		NewsfeedItem targetItem = getItem();
		commentAndVoiceModel.initLike(targetItem.getShareText(), targetItem.isPinned(), targetItem.getLevel(), targetItem.getExpireTime());
		commentAndVoiceModel.setPosition(targetItem.getPageIndex());
		// The page count goes to setStatus here, whereas the check-in card passes it to setIndex.
		commentAndVoiceModel.setStatus(targetItem.getPageCount());

		commentAndVoiceModel.setPhotoTag(targetItem.getSummary());

		commentAndVoiceModel.setTagUserIds(targetItem.getFlags());
		return commentAndVoiceModel;
	}

	@Override
	public final void onPlayStarted() {
		Methods.logAction("10912");
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {

		PatchedSpannableStringBuilder mainText = null;
		// A pooled title for this item id is returned as-is. A body built below is not stored back
		// into the pool.
		if (NewsfeedTitlePool.getTitle(item.getItemId()) != null) {
			mainText = NewsfeedTitlePool.getTitle(item.getItemId());
		} else {
			mainText = new PatchedSpannableStringBuilder();

			// pic
			if (!TextUtils.isEmpty(item.getThumbUrls()[0])) {
				mainText.append(LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), item.getThumbUrls()[0]));
				
				// parseBuilderLinks returns a builder, so the result is reassigned to keep the
				// links added on top of the parsed emotions.
				mainText = LinkAndEmotionParserUtil.getInstance().parseBuilderLinks(VarComponent.getCurrentActivity(), mainText);
			} else if(!Variables.showNewsfeedPhoto){
				mainText.append(VarComponent.getCurrentActivity().getResources().getString(R.string.newsfeed_item_sharapic_tip_text));
			}
		}
		return mainText;
	}

    @Override
    public final PatchedSpannableStringBuilder buildBodyText() {
		PatchedSpannableStringBuilder mainText = super.buildBodyText();
       
        // Runs link parsing over the inherited body text, so buildShareModel's body string
        // includes its result.
        mainText = LinkAndEmotionParserUtil.getInstance().parseBuilderLinks(VarComponent.getCurrentActivity(), mainText);
        
		return mainText;
	}

    @Override
    protected final MessageHistory getHistory() {
        // The bean carries, in order: cache key, nickname, first thumb entry, first label and
        // first timestamp as a decimal string. Each array needs at least one element.
        MessageHistory msgBean = new MessageHistory();
        msgBean.type = MessageType.FEED_TO_TALK;
        msgBean.data0 = getCacheKey();
        msgBean.data1 = item.getNickname();
        msgBean.data2 = item.getThumbUrls()[0];
        msgBean.data3 = item.getLabels()[0];
        msgBean.data4 = String.valueOf(item.getTimestamps()[0]);
        return msgBean;
    }

	@Override
	public final Pair getMenuItems() {

		Resources r = RenrenApplication.getInstance().getResources();
		List<String> items = new ArrayList<String>();
		List<Object> listeners = new ArrayList<Object>();
		// Same three entries, conditions and runnable pairing as the check-in card, parallel by
		// index.
		if (item.isCommentable() && item.isVisible()) {
			items.add(r.getString(R.string.newsfeed_item_menu_comment));
			listeners.add(createShareRunnable());
		}
		if (!item.isDeletable()
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			items.add(r.getString(R.string.newsfeed_item_menu_report));
			listeners.add(createBlockRunnable(item.getExpireTime(),item.getNickname()));
		}
		if (!Methods.isInternalUid(item.getExpireTime())
				&& item.getExpireTime() != Variables.lastUpdateTime) {
			items.add(r.getString(R.string.newsfeed_item_menu_block));
			listeners.add(createFavoriteRunnable(item.getExpireTime()));
		}
		return new Pair<List<String>, List<Object>>(items, listeners);
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
		// Both branches send the same request; only the third buildLogParams argument differs:
		// true when the audio id is 0, false otherwise.
		if (item.getAudioId() == 0) {
			ServiceProvider.addShareComment(item.getExpireTime(),
					item.getExpireTime(), item.getUpdateTime(),
					(String) msg.obj, response,
					Methods.buildLogParams(
							VarComponent.getCurrentActivity(), 0,
							true, 0));
		} else {
			ServiceProvider.addShareComment(item.getExpireTime(),
					item.getExpireTime(), item.getUpdateTime(),
					(String) msg.obj, response,
					Methods.buildLogParams(
							VarComponent.getCurrentActivity(), 0,
							false, 0));
		}
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {

		OnClickListener photoClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				((RenrenApplication) VarComponent.getCurrentActivity()
						.getApplication()).setCachedBitmap(Methods
						.getImageViewBitmap(v));
				// The tapped view's bitmap is stored on the application before the viewer starts,
				// so it is already set when the launch happens.
				PhotoNew.startPhotoWithModel(
						VarComponent.getCurrentActivity(), item.getLastUpdate(),
						item.getBrief(), 0, "",
						item.getTimestamps()[0], 0, v, buildShareModel());
			}
		};

		// Only the image at index 0 of feedImage gets this listener.
		holder.feedImage.setImageViewOnClickListener(0, photoClickListener);

		OnClickListener commentEvent = new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePhotoCommentFragment.launchWithModel(VarComponent.getCurrentActivity(), buildShareModel());
			}
		};

		holder.commentLayout.setOnClickListener(commentEvent);

		holder.firstText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getLastUpdate(), item.getBrief(), item.getSeqTime(), 0L, item.getGroupName(),
						null, null, null, null, null, null,
						null, null, 0, "", 0, 0, -100);
			}
		});
	}

	@Override
	public final void onStatusChanged(final int event) {
		int incCount = 1;
			new StringBuilder("dbg, @onStartDownloadVoice, incCount=").append(
					incCount).toString();
			// The broadcast is posted through handler, so it is sent on that handler's thread. The
			// count extra carries getAudioDuration() and the feed id extra carries getItemId().
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent countIntent = new Intent(
							"UPDATE_FEED_VOICE_COUNT_ACTION");
					countIntent.putExtra(
							"UPDATE_FEED_ID",
							item.getItemId());
					countIntent
							.putExtra(
									"UPDATE_FEED_VOICE_COUNT",
									item.getAudioDuration());
					VarComponent.getCurrentActivity().sendBroadcast(countIntent);
				}
			});
			// The play is reported only when getIds() is non-null and non-empty, using its first
			// id with an increment of 1.
			long[] ids = item.getIds();
			if (ids != null && ids.length > 0) {
				ServiceProvider.updateVoicePlayCount(ids[0], item.getAudioId(), 1, null);
			}
	}

	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		holder.likeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String likeKey = item.getCommentCount() + ":" + item.getItemId() + ":" + item.getSubText();
				// Unlike the check-in card, the third publisher argument here is getUpdateTime()
				// rather than the first timestamp; likeKey is formed the same way.
				startPublisher(VarComponent.getCurrentActivity(), 151, item.getUpdateTime(), item.getExpireTime(), likeKey,
				"分享");
			}
		});
		holder.forwardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MiniPublisherMode mode = new MiniPublisherMode(false, 100, false, true, null, false, -1);
				// This card passes false as the first mode argument and true to showMiniPublisher.
				showMiniPublisher(mode, true);
			}
		});
		// Returning true consumes the long press, so no click fires after the menu is shown.
		holder.likeLayout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showMenuDialog();
				return true;
			}
		});
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
		if (item.isCommentable()) {
			item.isVisible();
		}
		if (!item.isDeletable()) {
			item.getExpireTime();
			long currentUserId = Variables.lastUpdateTime;
		}
	}
    
}
