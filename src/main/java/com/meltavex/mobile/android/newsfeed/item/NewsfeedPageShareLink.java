/*
 * Feed card for a shared link whose body text, first image and one text line all open getTagName()
 * in the browser. buildBody, getHistory, getMenuItems and sendComment turn the inherited item into
 * display text, a chat-share record, a long-press menu and a comment request, while the bind
 * methods attach listeners that run on tap. Unlike the photo card, its publisher calls always pass
 * 21 with getUpdateTime(), getExpireTime() and the tag name, with no branch on timestamps. Menu
 * labels and Runnables are kept as parallel lists, so each label's action sits at the same index.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.meltavex.mobile.android.comment.ShareLinkCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedPageShareLink extends NewsfeedEvent {
    
    /**
     * Private, so outside code must use the constructor that also takes the MiniPublishFragment
     * helper.
     */
    private NewsfeedPageShareLink(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }
    
    public NewsfeedPageShareLink(NewsfeedItem item, MiniPublishFragment helper) {
       super(item, helper);
    }
    
    /**
     * Parses the group name for links and emotions and makes the whole result one light blue
     * clickable span whose tap opens getTagName() in the browser. The span runs from 0 to the
     * parsed length, and EXCLUSIVE_EXCLUSIVE keeps later appends outside it.
     */
    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder feedTextSpan = new PatchedSpannableStringBuilder();
        
        int firstCharPosition = feedTextSpan.length();
        feedTextSpan.append(LinkAndEmotionParserUtil.getInstance().parseText(
                RenrenApplication.getInstance(), item.getGroupName()));
        int lastCharPosition = feedTextSpan.length();
        OnClickListener onClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Methods.openInBrowser(item.getTagName(), VarComponent.getCurrentActivity());
            }
        };
        android.text.style.ClickableSpan clickSpan = new TextViewClickableSpan(RenrenApplication.getInstance().getColor(R.color.v5_0_1_light_blue),onClickListener);
        feedTextSpan.setSpan(clickSpan,
                firstCharPosition, lastCharPosition,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);        
        return feedTextSpan;
    }
    
    /**
     * data3 gets the first image URL, or null when the array is null or empty; data5 carries the
     * tag name, and data4 is left unset.
     */
    @Override
    protected final MessageHistory getHistory() {
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.data0 = getCacheKey();
        messageHistory.data1 = item.getNickname();
        messageHistory.data2 = item.getGroupName();
        if(item.getImageUrls() != null && item.getImageUrls().length > 0) {
            messageHistory.data3 = item.getImageUrls()[0];
        } else {
            messageHistory.data3 = null;
        }
        messageHistory.data5 = item.getTagName();
        return messageHistory;
    }
    
    /**
     * Same order and conditions as the photo card's menu: report when not deletable, collect
     * always, comment when commentable and visible, and hide user feeds when not deletable and
     * getExpireTime() differs from Variables.lastUpdateTime.
     */
    @Override
    public final Pair getMenuItems() {
        List<String> menuList = new ArrayList<String>();
        List<Runnable> runList = new ArrayList<Runnable>();
        Resources res = RenrenApplication.getInstance().getResources();

        if (!item.isDeletable()) {
            menuList.add(res.getString(R.string.feed_menu_report));
            runList.add(createRefreshRunnable());
        }

        menuList.add(res.getString(R.string.feed_menu_collect));
        runList.add(new Runnable() {
                public void run() {
                    
                    // Collect passes 21 and uses the tag name as the publisher text instead of a
                    // string resource.
                    startPublisher(VarComponent.getCurrentActivity(), 
                            21,
                            item.getUpdateTime(), item.getExpireTime(), item
                                    .getTagName(), "收藏");
                 }
        });
        
        if (item.isCommentable() && item.isVisible()) {
            menuList.add(res.getString(R.string.feed_menu_comment));
            runList.add(createShareRunnable());
        }

        if (!item.isDeletable()) {
            if (item.getExpireTime() != (Variables.lastUpdateTime)) {
                menuList.add(res.getString(R.string.feed_menu_hide_user_feeds));
                runList.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
            }
        }

        return Pair.create(menuList, runList);
    }
    /**
     * getExpireTime() fills both of the first two arguments, then getUpdateTime(); msg.obj must be
     * a String. The log params are always 0, true and 0, where the photo card derives them from
     * the audio fields.
     */
    @Override
    public final void sendComment(Message msg, INetResponse response) {
        ServiceProvider.addShareComment(
                item.getExpireTime(),
                item.getExpireTime(),
                item.getUpdateTime(),
                (String) msg.obj,
                response,
                Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
    }
    
    /**
     * One listener that opens getTagName() in the browser is shared by image 0 and one text line.
     * It goes on secondText when there is exactly one image URL, and on firstText otherwise,
     * including a null array; two image URLs put it on firstText.
     */
    @Override
    public final void bindHolder(final NewsfeedHolder holder) {
        OnClickListener onClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Methods.openInBrowser(item.getTagName(), VarComponent.getCurrentActivity());
            }
        };
        
        holder.feedImage.setImageViewOnClickListener(0, onClickListener);
        if(item.getImageUrls() != null && item.getImageUrls().length == 1){
            holder.secondText.setOnClickListener(onClickListener);
        }else{
            holder.firstText.setOnClickListener(onClickListener);
        }
        
        OnClickListener commentListener = new OnClickListener() {

            /**
             * 底部评论跳转链接分享评论
             */
            public void onClick(View v) {
                // buildTitleText() is turned into a String at tap time; the model reads the field
                // item, before the local below shadows it.
                ShareLinkCommentModel shareLinkCommentModel = new ShareLinkCommentModel(item.getKey(), item.getNickname()
                        ,0, false, getFeedSource(),item.getViewCount(),0,buildTitleText().toString(),
                        item.getHeadline(),item.getGroupName(),item.getImageUrls(),item.getThumbnail(),
                        item.getExpireTime(),item.getUpdateTime(),item.getTagName(),0,false, item.getCommentCount());
                // getItem() supplies the like state handed to initLike.
                NewsfeedItem item = getItem();
                shareLinkCommentModel.initLike(item.getShareText(), item.isPinned(), item.getLevel(), item.getExpireTime());
                ShareLinkCommentFragment.show(VarComponent.getCurrentActivity(), shareLinkCommentModel);
            }
        };
        holder.commentLayout.setOnClickListener(commentListener);
    }
    
    /**
     * Share passes 21 and the tag name with no timestamp branch; long press shows the menu, and
     * forward opens the mini publisher.
     */
    @Override
    public final void bindContent(NewsfeedHolder holder) {
        holder.likeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startPublisher(VarComponent.getCurrentActivity(), 21,
                        item.getUpdateTime(), item.getExpireTime(),
                        item.getTagName(), "分享");

            }
        });
        holder.likeLayout.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                showMenuDialog();
                // true consumes the long press, so the share click does not also start a
                // publisher.
                return true;
            }
        });
        
        holder.forwardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fixed mode as the photo card's forward button, with false passed to
                // showMiniPublisher.
                MiniPublisherMode mode = new MiniPublisherMode(
                        true,
                        100,
                        false,
                        true,
                        null, 
                        false,
                        -1);
                showMiniPublisher(mode, false);   
            }
        });
    }
    
    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        if(item.isCommentable()) {
            item.isVisible();
        }
        if(!item.isDeletable()){
            if(item.getExpireTime() != (Variables.lastUpdateTime)){

            }
        } 
    }
    

}
