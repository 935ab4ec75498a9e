/*
 * Turns one newsfeed item into a sponsored feed card by filling the NewsfeedEvent hooks. buildBody
 * and buildBodyText produce the styled text, getMenuItems builds the action menu, and sendComment
 * posts a comment through ServiceProvider. bindHolder, bindContent and bindExtra wire the card's
 * views, and bindHolder keeps the holder it gets in a field. Click handlers read the item when
 * tapped, not when bound. As a voice listener it logs an action when playback starts and, on a
 * status change, updates the play count locally and on the server.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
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
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedSponsorHot extends NewsfeedEvent implements VoiceStatusStatiticsListener {
	/**
	 * Set by bindHolder to the most recently bound holder; null until the first bind.
	 */
	private NewsfeedHolder holder;

	/**
	 * Only this class can call the one-argument constructor; outside code uses the public one,
	 * which also hands the mini-publisher fragment to NewsfeedEvent.
	 */
	private NewsfeedSponsorHot(final NewsfeedItem newsfeedItem) {
	    super(newsfeedItem);
	}
	
	public NewsfeedSponsorHot(final NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishfragment) {
        super(newsfeedItem,miniPublishfragment);
    }
	
    @Override
    public final void onPlayStarted() {
        // Logs the fixed action code "10912" each time voice playback starts.
        Methods.logAction("10912");
    }
	
	@Override
	public final PatchedSpannableStringBuilder buildBody() {
	    PatchedSpannableStringBuilder psb = null;

        // A title cached in NewsfeedTitlePool for this item id wins, and the pool is read twice,
        // once to test and once to fetch. This method never stores what it builds, so each cache
        // miss parses the text again.
        if (NewsfeedTitlePool.getTitle(item.getItemId()) != null) {
            psb = NewsfeedTitlePool.getTitle(item.getItemId());
        } else {
            String exText = item.getExtraText();
            psb = new PatchedSpannableStringBuilder();
            // Extra text is used when present. Otherwise the placeholder string is added only
            // while feed photos are hidden, so with photos shown the builder stays empty.
            if (!TextUtils.isEmpty(exText)) {
                psb.append(exText);
            } else if (!Variables.showNewsfeedPhoto) {
                psb.append(VarComponent.getCurrentActivity().getResources()
                        .getString(R.string.newsfeed_view_picture));
            }
            // Links are parsed from the plain string with the last activity, and that result then
            // goes through parseBuilder with the current activity. Any spans on psb are lost at
            // the toString step.
            psb = LinkAndEmotionParserUtil.getInstance().parseLinks(VarComponent
                    .getLastActivity(), psb.toString());
            psb = LinkAndEmotionParserUtil.getInstance().parseBuilder(VarComponent
                    .getCurrentActivity(), psb);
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
		// The label list and the action list are filled in step, so label i belongs to action i.
		// Each block adds one pair or nothing, giving zero to three entries. For example, a
		// commentable, visible, non-deletable item whose getExpireTime differs from
		// Variables.lastUpdateTime and is not internal gets all three.
		List<String> actionTextList = new ArrayList<String>();
		List<Object> baseActionList = new ArrayList<Object>();
		if (item.isCommentable() && item.isVisible()) {
			actionTextList.add(resources.getString(R.string.newsfeed_action_like));
			baseActionList.add(createShareRunnable());
		}
		// The second and third entries both need getExpireTime() to differ from
		// Variables.lastUpdateTime. Here that value and the nickname are passed to
		// createBlockRunnable.
		if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
			actionTextList.add(resources.getString(R.string.newsfeed_action_message));
			baseActionList.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
		}
		// The third entry also needs Methods.isInternalUid to be false for that same value.
		if (!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime) {
			actionTextList.add(resources.getString(R.string.newsfeed_action_report));
			baseActionList.add(createFavoriteRunnable(item.getExpireTime()));
		}

		return Pair.create(actionTextList, baseActionList);
	}

	@Override
	public final void sendComment(Message msg, INetResponse response) {
		// The comment text is msg.obj cast to String, and msg.arg1 is forwarded as is.
		// item.getTimestamps() must hold at least one element. The flag given to buildLogParams is
		// true exactly when getAudioId() is 0.
		ServiceProvider
				.addPhotoComment(0L, item.getTimestamps()[0], item.getExpireTime(), 0L, (String) msg.obj, msg.arg1, response, 
                        false,Methods.buildLogParams(VarComponent.getCurrentActivity(), 
                                0, item.getAudioId()!=0 ? false : true, 0));
	}
	@Override
	public final void bindHolder(final NewsfeedHolder holder) {
		this.holder = holder;

		// Every bind hides firstText and makes the comment layout non-clickable.
		holder.firstText.setVisibility(View.GONE);
		holder.commentLayout.setClickable(false);
	}
	@Override
    protected final void bindContent(final NewsfeedHolder holder) {
        // Each handler first submits a CPC log with its own action code, then opens a web page
        // with empty first two arguments. Codes 9 (avatar) and 11 (timeText) both open
        // getSourceName, while code 10 (image) opens getMainText.
        View.OnClickListener	listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CPCLogSubmitter().execute(CPCLogBuilder.buildUrlWithAction(item, 9, 1));
                BaseWebViewFragment.start(VarComponent.getLastActivity(), 
                        "", "", item.getSourceName());
            }
        };
        /**
         * 头像和主办单位文字点击事件（调到主办方对应的网页）
         */
        holder.headImage.setOnClickListener(listener);
        /**
         * 主办单位文字点击事件（调到主办方对应的网页）
         */
        holder.timeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CPCLogSubmitter().execute(CPCLogBuilder.buildUrlWithAction(item, 11, 1));
                BaseWebViewFragment.start(VarComponent.getLastActivity(), 
                        "", "", item.getSourceName());
            }
        });
        /**
         * 图片点击事件(剧情和打开页面一致)
         */
        holder.feedImage.setImageViewOnClickListener(0,new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CPCLogSubmitter().execute(CPCLogBuilder.buildUrlWithAction(item, 10, 1));
                BaseWebViewFragment.start(VarComponent.getLastActivity(), 
                        "", "", item.getMainText());
            }
        });
        /**
         * 点击弹出发布框
         */
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the mini publisher with a fixed mode; the second argument to
                // showMiniPublisher is true.
                MiniPublisherMode mode = new MiniPublisherMode(
                        false, 100, true, true, null, false, -1);
                showMiniPublisher(mode, true);
            }
        });
        /**
         * 分享点击事件
         */
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Joins comment count, item id and sub text with colons. For example, count 5, id
                // 42 and sub text "abc" give "5:42:abc", which goes to startPublisher with the
                // fixed code 152 and the label "分享".
                String text = item.getCommentCount() + ":" + item.getItemId() + ":" + item.getSubText();
                startPublisher(VarComponent.getCurrentActivity(), 152, item.getUpdateTime(), item.getExpireTime(), text, "分享");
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
        // The count update and the broadcast run on the handler's thread, while updateVoicePlayCount below
        // runs right away on the calling thread.
        handler.post(new Runnable(){
            public void run() {
                incrementViewCount(1);
                //本地更新语音评论数字
                @SuppressWarnings("unused")
                long audioDuration = item.getAudioDuration();
            	// The broadcast carries the item id and, under the count key,
            	// item.getAudioDuration(). It is sent from the current activity, so receivers can
            	// refresh this feed's voice count.
            	Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
            	intent.putExtra("UPDATE_FEED_ID", item.getItemId());
            	intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getAudioDuration());
            	VarComponent.getCurrentActivity().sendBroadcast(intent);  
            }
        });
        // The server update uses only the first id and runs only when the array is non-null and
        // non-empty. The local update posted above happens either way.
        long[] ids = item.getIds();
        if(ids!=null && ids.length>0){
            ServiceProvider.updateVoicePlayCount(ids[0], item.getAudioId(), 1, null);
        }
    }
}
