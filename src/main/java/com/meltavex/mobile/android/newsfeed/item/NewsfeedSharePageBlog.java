/*
 * Adapts a shared-blog newsfeed item for display and interaction: it builds the clickable body
 * text, the chat-history record, the long-press menu and the comment request, and it binds click
 * listeners onto a NewsfeedHolder's views. Every method reads from the inherited item field. The
 * body span, the first-text link and the comment panel all open blog screens with arguments drawn
 * from that item. The forwarded text is built from getSourceName and buildBodyText inside the
 * listeners, so it is computed when the tap happens, not when the view is bound.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareBlogContentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedSharePageBlog extends NewsfeedEvent {

    private NewsfeedSharePageBlog(NewsfeedItem item) {
        super(item);
    }

    public NewsfeedSharePageBlog(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();
        int start = builder.length();
        builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), item.getGroupName()));
        int end = builder.length();
        builder.setSpan(
            new TextViewClickableSpan(
                VarComponent.getResources().getColor(R.color.text_share_blue_color),
                new View.OnClickListener() {
                    // Every argument here is read from item when the span is tapped, not when the
                    // body was built.
                    @Override
                    public void onClick(View view) {
                        // forwarded text takes the form "//user:content"
                        ShareBlogContentFragment.startShare(VarComponent.getCurrentActivity(),
                            item.getExpireTime(), item.getNickname(), item
                                .getUpdateTime(), item.getGroupName(),
                            item.getThumbnail(), DateFormat
                                .formatRelativeTime(item.getSequenceNo()),
                            0, "//" + getSourceName() + ":" + buildBodyText().toString(),
                            item.getCommentCount());
                    }
                }), start, end, 33);
        return builder;
    }

    @Override
    protected final MessageHistory getHistory() {
        MessageHistory history = new MessageHistory();
        history.type = MessageType.FEED_TO_TALK;
        history.data0 = getCacheKey();
        history.data1 = item.getNickname();
        history.data2 = item.getGroupName();
        history.data3 = item.getThumbnail();
        return history;
    }

    @Override
    public final Pair getMenuItems() {
        Resources resources = VarComponent.getLastActivity().getResources();
        List labels = new ArrayList();
        List actions = new ArrayList();
        if (!item.isDeletable()) {
            labels.add(resources.getString(R.string.delete));
            actions.add(createRefreshRunnable());
        }

        labels.add(resources.getString(R.string.favor));
        // Opens the publisher with the constant 20 and two fixed title strings; the share button
        // in bindContent passes 20 as well.
        actions.add(new Runnable() {
            @Override
            public void run() {
                startPublisher(VarComponent.getCurrentActivity(), 20, item.getUpdateTime(),
                    item.getExpireTime(), "收藏日志", "收藏");
            }
        });
        if (item.isCommentable() && item.isVisible()) {
            labels.add(resources.getString(R.string.share_side_share));
            actions.add(createShareRunnable());
        }

        // Added only for a non-deletable item whose expire time differs from
        // Variables.lastUpdateTime; an item whose expire time equals lastUpdateTime gets no say-hi
        // entry.
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            labels.add(resources.getString(R.string.share_side_sayhi));
            actions.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }

        return Pair.create(labels, actions);
    }

    @Override
    public final void sendComment(Message message, INetResponse response) {
        ServiceProvider.addShareComment(item.getExpireTime(), item.getExpireTime(), item.getUpdateTime(),
            (String)message.obj, response,
            Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        // Tapping the first text opens the same content screen with the same arguments as the body
        // span in buildBody, so both entry points behave alike.
        holder.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareBlogContentFragment.startShare(VarComponent.getCurrentActivity(),
                    item.getExpireTime(), item.getNickname(), item
                        .getUpdateTime(), item.getGroupName(), item.getThumbnail(),
                    DateFormat.formatRelativeTime(item.getSequenceNo()),
                    0, "//" + getSourceName() + ":" + buildBodyText().toString(),
                    item.getCommentCount());
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is built fresh on each tap, so it uses the counts and text the item
                // holds at that moment.
                ShareBlogCommentModel model = new ShareBlogCommentModel(item.getKey(),
                    item.getNickname(), 0, false,
                    getFeedSource(), item.getViewCount(), 0,
                    buildTitleText().toString(), item.getBrief(),
                    item.getLastUpdate(), item.getGroupName(),
                    item.getThumbnail(), item.getUpdateTime(),
                    item.getExpireTime(), item.getViewCount(),
                    ShareBlogCommentModel.KIND_ONE, item.getCommentCount());
                // This local shadows the field, so the like data passed below comes from getItem()
                // rather than from the field read above.
                NewsfeedItem item = getItem();
                model.initLike(item.getShareText(), item.isPinned(), item.getLevel(),
                    item.getExpireTime());
                ShareBlogCommentFragment.show(VarComponent.getCurrentActivity(), model);
            }
        });
    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        // The forward button opens the mini publisher with a fixed mode built on each tap.
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiniPublisherMode mode = new MiniPublisherMode(true, 100,
                    false, true,
                    null, false, -1);
                showMiniPublisher(mode, false);
            }
        });
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPublisher(VarComponent.getCurrentActivity(), 20, item.getUpdateTime(),
                    item.getExpireTime(), "分享日志", "分享");
            }
        });
        // Returning true consumes the long press, so the plain click listener on the same view
        // does not also fire.
        holder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenuDialog();
                return true;
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // canShare follows the rule for the share menu entry: it is true only for an item that is
        // both commentable and visible.
        boolean canShare;
        if (!item.isCommentable()) {
            canShare = false;
        } else {
            canShare = item.isVisible();
        }

        // canSayHi follows the rule for the say-hi menu entry: it is true only for a non-deletable
        // item whose expire time differs from Variables.lastUpdateTime.
        boolean canSayHi;
        if (!item.isDeletable()) {
            canSayHi = item.getExpireTime() != Variables.lastUpdateTime;
        } else {
            canSayHi = false;
        }

    }
}
