/*
 * Turns one shared sponsored newsfeed item into a feed card through the NewsfeedEvent hooks.
 * Tapping the comment area opens ShareSponsorAreaCommentFragment with a model that
 * createCommentModel builds fresh from the item on each tap. Other taps open web pages after
 * logging CPC actions, or start the publisher or mini publisher, and comments go out through
 * ServiceProvider.addShareComment. Unlike a stored-holder design, no holder is kept; handlers read
 * the item only when tapped. On a voice status change it broadcasts the local count and asks the
 * server to update the play count.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.ShareSponsorAreaCommentModel;
import com.meltavex.mobile.android.log.CPCLogBuilder;
import com.meltavex.mobile.android.log.CPCLogSubmitter;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedTitlePool;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareSponsorAreaCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedSponsorHotShare extends NewsfeedEvent implements VoiceStatusStatiticsListener {

	/**
	 * Only this class can call the one-argument constructor; outside code uses the public one,
	 * which also passes the mini-publisher fragment.
	 */
	private NewsfeedSponsorHotShare(final NewsfeedItem newsfeedItem) {
	    super(newsfeedItem);
	}
	
	public NewsfeedSponsorHotShare(final NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishfragment) {
        super(newsfeedItem,miniPublishfragment);
    }
	
	
	/**
	 * Copies the item's current state into a new model on every call; the constructor arguments
	 * are positional, so their order must match ShareSponsorAreaCommentModel. getThumbUrls() and
	 * getLabels() must each hold at least one element. buildTitleText() and getDisplayText() are
	 * converted to plain strings.
	 */
	private ShareSponsorAreaCommentModel createCommentModel(){

		ShareSponsorAreaCommentModel model
		= new ShareSponsorAreaCommentModel(item.getKey(), item
				.getNickname(), 0, false, getFeedSource(), item.getViewCount(),
				0, buildTitleText().toString(), getDisplayText().toString(),
				item.getThumbUrls()[0],
				item.getLabels()[0],
				item.getGroupName(), item.getExpireTime(), item.getUpdateTime(), item.getLastUpdate(), item
						.getTimestamps()[0], item.getSeqTime(), 
						item.getDataVersion(), 
						item.getVideoUrl(),
                        item.getPlainText(),
                        item.getQuoteText(),
                        item.getStateTime(),
                        item.getLastModified(),
						0, 
						false,
						item.getCommentCount());
		// Audio details are set only when the audio id is non-zero and the audio URL is neither
		// null nor empty; otherwise the model carries none.
		if(item.getAudioId() != 0 && item.getAudioUrl() != null 
				&& !"".equals(item.getAudioUrl())){
			model.setPhotoDetails(item.getAudioId(), item.getAudioUrl(), item.getAudioSize(), item.getAudioDuration(), item.getAudioQuality(), item.getAudioFormat());
		}
		// The like data and page fields are read through getItem() rather than the item field.
		NewsfeedItem it = getItem();
        model.initLike(it.getShareText(), it.isPinned(), it.getLevel(), it.getExpireTime());

        //add pageIndex pageCount summary flags
		model.setPosition(it.getPageIndex());
		// The setters don't match the source names: page count goes to status, summary to photo
		// tag, and flags to tag user ids, while page index goes to position.
		model.setStatus(it.getPageCount());
		model.setPhotoTag(it.getSummary());
		model.setTagUserIds(it.getFlags());
		
		//add sponsorbadge
		model.setSponsorBadge(item.getMainText());
        // Badge and logo come from getMainText and getCoverUrl; getCoverUrl is also the page the
        // link text opens in bindContent.
        model.setSponsorLogo(item.getCoverUrl());
        return model;
	}
	
	
	@Override
    public final void onPlayStarted() {
        // Logs the fixed action code "10912" each time voice playback starts.
        Methods.logAction("10912");
    }
	
	@Override
	public final PatchedSpannableStringBuilder buildBody() {
	    PatchedSpannableStringBuilder psb = null;

        // A title cached in NewsfeedTitlePool wins, and nothing here stores the built result. On a
        // miss, the first thumb URL string is link-parsed, appended and passed through
        // parseBuilder. If that string is empty, the placeholder is added only while feed photos
        // are hidden; otherwise the builder stays empty.
        if (NewsfeedTitlePool.getTitle(item.getItemId()) != null) {
            psb = NewsfeedTitlePool.getTitle(item.getItemId());
        } else {
            psb = new PatchedSpannableStringBuilder();
            if (!TextUtils.isEmpty(item.getThumbUrls()[0])) {
                psb.append(LinkAndEmotionParserUtil.getInstance().parseLinks(VarComponent
                        .getLastActivity(), item.getThumbUrls()[0]));
                psb = LinkAndEmotionParserUtil.getInstance().parseBuilder(VarComponent
                        .getCurrentActivity(), psb);
            } else if (!Variables.showNewsfeedPhoto) {
                psb.append(VarComponent.getCurrentActivity().getResources()
                        .getString(R.string.newsfeed_view_picture));
            }
        }
        
        return psb;
	}

	
	@Override
	public final PatchedSpannableStringBuilder buildBodyText() {

	    // Takes the base-class body text unchanged and runs it through parseBuilder with the
	    // current activity.
	    PatchedSpannableStringBuilder psb = super.buildBodyText();

        psb = LinkAndEmotionParserUtil.getInstance().parseBuilder(VarComponent
                .getCurrentActivity(), psb);

        return psb;
	}
	
	// like, message and report actions
	@Override
	public final Pair<List<String>, List<Object>> getMenuItems() {
		final Resources resources = VarComponent.getLastActivity()
				.getResources();
		// Label i belongs to action i, and each block adds one pair or nothing, giving zero to
		// three entries. The second and third entries need getExpireTime() to differ from
		// Variables.lastUpdateTime, and the third also needs isInternalUid to be false.
		List<String> actionTextList = new ArrayList<String>();
		List<Object> baseActionList = new ArrayList<Object>();
		if (item.isCommentable() && item.isVisible()) {
			actionTextList.add(resources.getString(R.string.newsfeed_action_like));
			baseActionList.add(createShareRunnable());
		}
		if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
			actionTextList.add(resources.getString(R.string.newsfeed_action_message));
			baseActionList.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
		}
		if (!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime) {
			actionTextList.add(resources.getString(R.string.newsfeed_action_report));
			baseActionList.add(createFavoriteRunnable(item.getExpireTime()));
		}

		return Pair.create(actionTextList, baseActionList);
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
		// getExpireTime() fills both of the first two arguments, followed by getUpdateTime() and
		// the text from msg.obj; msg.arg1 is not read. The log flag is true exactly when
		// getAudioId() is 0.
		ServiceProvider
				.addShareComment(item.getExpireTime(), item.getExpireTime(), item.getUpdateTime(), (String) msg.obj, response, 
                        Methods.buildLogParams(VarComponent.getCurrentActivity(), 
                                0, item.getAudioId()!=0 ? false : true, 0));
	}
	@Override
	public final void bindHolder(final NewsfeedHolder holder) {
		// The model is built inside the click, so the comment page shows the item as it is at tap
		// time.
		holder.commentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ShareSponsorAreaCommentFragment.launch(
						VarComponent.getCurrentActivity(),
						createCommentModel());
			}
		});
		
		/**
         * 图片点击事件(剧情和打开页面一致)
         */
        holder.feedImage.setImageViewOnClickListener(0,new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs action code 10, then opens the page from getMainText.
                new CPCLogSubmitter().execute(CPCLogBuilder.buildUrlWithAction(item, 10, 1));
                BaseWebViewFragment.start(VarComponent.getLastActivity(), 
                        "", "", item.getMainText());
            }
        });
	}
	@Override
    protected final void bindContent(final NewsfeedHolder holder) {
        // The link-text listener logs action code 12, then opens the page from getCoverUrl.
        View.OnClickListener	listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CPCLogSubmitter().execute(CPCLogBuilder.buildUrlWithAction(item, 12, 1));
                BaseWebViewFragment.start(VarComponent.getLastActivity(), 
                        "", "", item.getCoverUrl());
            }
        };
        /**
         * 点击打开对应的网页
         */
        holder.linkText.setOnClickListener(listener);
        /**
         * 分享点击事件
         */
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Joins comment count, item id and sub text with colons. For example, 5, 42 and
                // "abc" give "5:42:abc", which goes to startPublisher with the fixed code 152 and
                // the label "分享".
                String text = item.getCommentCount() + ":" + item.getItemId() + ":" + item.getSubText();
                startPublisher(VarComponent.getCurrentActivity(), 152, item.getUpdateTime(), item.getExpireTime(), text, "分享");
            }
        });
        /**
         * 点击弹出发布框
         */
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the mini publisher with a fixed mode whose third argument is false; the
                // second argument to showMiniPublisher is true.
                MiniPublisherMode mode = new MiniPublisherMode(
                        false, 100, false, true, null, false, -1);
                showMiniPublisher(mode, true);
            }
        });
    }

	@Override
	protected final void bindExtra(final NewsfeedHolder holder) {
		if (item.isCommentable() && item.isVisible()) {
		}

		if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
		}
	}
    
    @Override
    public void onStatusChanged(int status) {
        new StringBuilder().append("dev, @onStartDownloadVoice, incCount=")
        .append(1).append("").toString();
        // Only the broadcast is posted to the handler, and no local view count is incremented
        // here. The posted runnable runs later on the handler's thread, while the server update
        // below runs right away.
        handler.post(new Runnable(){
            public void run() {
                //本地更新语音评论数字
                Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
                intent.putExtra("UPDATE_FEED_ID", item.getItemId());
                intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getAudioDuration());
                VarComponent.getCurrentActivity().sendBroadcast(intent);  
            }
        });
        // The play count is sent for the first id only, and only when the array is non-null and
        // non-empty.
        long[] ids = item.getIds();
        if(ids!=null && ids.length>0){
            ServiceProvider.updateVoicePlayCount(ids[0], item.getAudioId(), 1, null);
        }
    }
}
