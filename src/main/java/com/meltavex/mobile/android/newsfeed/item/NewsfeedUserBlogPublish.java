/*
 * Models a newsfeed event for a published blog entry and supplies the NewsfeedEvent superclass
 * with its clickable body text, share-to-chat record, long-press menu and click handlers. The
 * body's group-name span and the first text view both open the blog with the same arguments. The
 * menu is returned as two parallel lists of labels and actions. Comments are posted through
 * ServiceProvider.addBlogComment, with the text taken from the message.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户发布的日志
 */
public class NewsfeedUserBlogPublish extends NewsfeedEvent {

    private NewsfeedUserBlogPublish(
            NewsfeedItem item) {
        super(item);
    }

    public NewsfeedUserBlogPublish(
            NewsfeedItem item,
            MiniPublishFragment miniPublishFragment) {
        super(item, miniPublishFragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder builder = null;
        builder = new PatchedSpannableStringBuilder();
        // The builder is new, so start is 0 and the span covers exactly the appended group name: a
        // 5-character name gives the range [0, 5). SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside the clickable, colored range.
        int start = builder.length();
        builder.append(item.getGroupName());
        int end = builder.length();
        TextViewClickableSpan span = new TextViewClickableSpan(
                VarComponent.getResources().getColor(
                        R.color.v5_0_1_light_blue), new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Prefixing "" turns the relative time built from getSequenceNo
                                // into a String for the last text argument.
                                BlogContentFragment.startBlog(
                                        VarComponent.getCurrentActivity(),
                                        item.getExpireTime(),
                                        item.getNickname(), item.getUpdateTime(),
                                        item.getGroupName(), item.getThumbnail(),
                                        "" + DateFormat.formatRelativeTime(item.getSequenceNo()),
                                        item.getCommentCount());
                            }
                        });
        builder.setSpan(span, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected final MessageHistory getHistory() {
        // Builds a FEED_TO_TALK record keyed by getCacheKey, carrying nickname, group name and
        // thumbnail in data1 to data3.
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.data0 = messageHistory.data0 = getCacheKey();
        messageHistory.data1 = item.getNickname();
        messageHistory.data2 = item.getGroupName();
        messageHistory.data3 = item.getThumbnail();
        return messageHistory;
    }

    @Override
    public final Pair getMenuItems() {
        // Labels and operations are appended in lockstep, so index i of one list belongs to index
        // i of the other. Adding to only one list would shift every later action onto the wrong
        // label.
        Resources resources = VarComponent.getLastActivity().getResources();
        List<String> menuItems = new ArrayList<String>();
        List<Runnable> menuOperations = new ArrayList<Runnable>();
        // An item that is not deletable gets a leading report entry, backed by
        // createRefreshRunnable.
        if(!item.isDeletable()){
            menuItems.add(resources.getString(R.string.feed_menu_report));
            menuOperations.add(createRefreshRunnable());
        }
        // 收藏
        menuItems.add(resources.getString(R.string.feed_menu_collect));
        // The collect entry is added unconditionally. It opens the publisher with type 1 and the
        // literal collect titles.
        menuOperations.add(new Runnable() {
            @Override
            public void run() {
                startPublisher(
                        VarComponent.getCurrentActivity(),
                        1,
                        item.getUpdateTime(), item.getExpireTime(), "收藏日志",
                        "收藏");
            }
        });
        if (item.isCommentable() && item.isVisible()) {
            menuItems.add(resources.getString(R.string.feed_menu_comment));
            menuOperations.add(createShareRunnable());
        }
        // The hide entry needs both a non-deletable item and getExpireTime differing from
        // Variables.lastUpdateTime.
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            menuItems.add(resources.getString(R.string.feed_menu_hide_user_feeds));
            menuOperations.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        // This entry ignores deletability. It depends only on isInternalUid being false and on the
        // same inequality as the hide entry.
        if (!Methods.isInternalUid(item.getExpireTime()) &&item.getExpireTime() != Variables.lastUpdateTime) {
            menuItems
                    .add(resources.getString(R.string.feed_menu_report_user));
            menuOperations.add(createFavoriteRunnable(item.getExpireTime()));
        }
        // First holds the label strings and second holds the matching Runnables.
        return Pair.create(menuItems, menuOperations);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // The comment text is msg.obj cast to String, so any other type throws ClassCastException.
        // msg.arg1 is passed through, with 0 and false fixed.
        ServiceProvider.addBlogComment(item.getUpdateTime(),
                item.getExpireTime(), 0, (String) msg.obj,
                msg.arg1, response, false);
    }

    @Override
    public final void bindHolder(final NewsfeedHolder holder) {
        // 点击时跳转到日志页面
        holder.firstText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BlogContentFragment.startBlog(
                        VarComponent.getCurrentActivity(),
                        item.getExpireTime(),
                        item.getNickname(), item.getUpdateTime(), item.getGroupName(),
                        item.getThumbnail(),
                        "" + DateFormat.formatRelativeTime(item.getSequenceNo()), item.getCommentCount());
            }
        });
        // 评论
        holder.commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The model is built from the field item before the next line shadows it with
                // getItem(), so the like data comes from getItem's result.
                BlogCommentModel model = new BlogCommentModel(item.getKey(), item
                        .getNickname(), 0, false, getFeedSource(), item.getViewCount(), 0,
                        item.getGroupName(), item.getThumbnail(),
                        item.getCommentTime(), null, item.getUpdateTime(), item.getExpireTime(),
                        BlogCommentModel.KIND_ONE, item.getCommentCount());
                NewsfeedItem item = getItem();
                model.initLike(item.getShareText(), item.isPinned(),
                        item.getLevel(), item.getExpireTime());
                BlogCommentFragment.launch(VarComponent.getCurrentActivity(), model);
            }
        });
    }

    @Override
    public final void bindContent(final NewsfeedHolder holder) {
        // 转发日志
        holder.forwardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the mini publisher for forwarding with fixed mode settings.
                MiniPublisherMode mode = new MiniPublisherMode(true,
                        100, true, true, null, false, -1);
                showMiniPublisher(mode, false);
            }
        });
        // 分享
        holder.likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same publisher call as the collect menu entry, but with the share
                // titles.
                startPublisher(
                        VarComponent.getCurrentActivity(),
                        1,
                        item.getUpdateTime(), item.getExpireTime(), "分享日志",
                        "分享");
            }
        });
        // 长按
        holder.likeLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click is also delivered for it.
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
            long lastUpdateTime = Variables.lastUpdateTime;
        }
    }
}
