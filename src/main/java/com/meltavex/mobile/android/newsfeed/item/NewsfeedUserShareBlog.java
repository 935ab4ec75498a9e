/*
 * Wraps a newsfeed item for a shared blog post. The body is the group name as a blue clickable
 * span, and both the span and the first-level text open the blog through the same
 * ShareBlogContentFragment.startShare call. The bottom bar opens the comment page, the publisher
 * (type 1) or the mini publisher, and a long press shows the menu. getMenuItems and sendComment
 * follow the same rules as the album item.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Context;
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
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享日志封装
 *
 */
public class NewsfeedUserShareBlog extends NewsfeedEvent {

    /**
     * Wraps the item without a publish fragment.
     */
    public NewsfeedUserShareBlog(NewsfeedItem item) {
        super(item);
    }

    /**
     * Also keeps the fragment that the mini publisher works through.
     */
    public NewsfeedUserShareBlog(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    /**
     * Unlike the album item, the name has no brackets, so the span covers 0 to end, which is the
     * whole body.
     */
    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        final PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();
        // 1.添加第一层级的标题
        sb.append(item.getGroupName());
        final int end = sb.length();
        final View.OnClickListener onTitleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument joins the source name and the display text. For example,
                // source "src" and text "hi" give "//src:hi". The sequence number is shown as a
                // relative time.
                ShareBlogContentFragment.startShare(VarComponent.getCurrentActivity(), item.getExpireTime(), item.getNickname(), item.getUpdateTime(), item.getGroupName()
                        , item.getThumbnail(), DateFormat.formatRelativeTime(item.getSequenceNo()), 0
                        , "//" + getSourceName() + ":" + getDisplayText(), item.getCommentCount());
            }
        };
        sb.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.text_blue), onTitleListener), 0, end, PatchedSpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * Only data0 to data3 are set, with the thumbnail as the image. data4 and data5 are left at
     * their defaults, unlike in the album item.
     */
    @Override
    protected final MessageHistory getHistory() {
        final MessageHistory msg = new MessageHistory();
        msg.type = MessageType.FEED_TO_TALK;
        msg.data0 = getCacheKey();
        //阶梯-1的昵称
        msg.data1 = item.getNickname();
        msg.data2 = item.getGroupName();
        msg.data3 = item.getThumbnail();
        return msg;
    }


    /**
     * Same order and checks as the album menu: forward, like, comment, report, delete. Index i of
     * titles pairs with index i of actions.
     */
    @Override
    public final Pair<List, List> getMenuItems() {
        final Context context = VarComponent.getLastActivity();
        final Resources res = context.getResources();

        final List menuTitles = new ArrayList();
        final List menuActions = new ArrayList();

        if (!item.isDeletable()) {
            menuTitles.add(res.getString(R.string.common_menu_item_forward));
            menuActions.add(createRefreshRunnable());
        }
        menuTitles.add(res.getString(R.string.common_menu_item_like));
        menuActions.add(new Runnable() {
            @Override
            public void run() {
                // Publisher type 1 matches the like-layout click in bindContent.
                startPublisher(VarComponent.getCurrentActivity(), 1, item.getUpdateTime(), item.getExpireTime(), "收藏日志", "收藏");
            }
        });
        if (item.isCommentable() && item.isVisible()) {
            menuTitles.add(res.getString(R.string.common_menu_item_comment));
            menuActions.add(createShareRunnable());
        }
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            menuTitles.add(res.getString(R.string.common_menu_item_report));
            menuActions.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        if (!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime) {
            menuTitles.add(res.getString(R.string.common_menu_item_delete));
            menuActions.add(createFavoriteRunnable(item.getExpireTime()));
        }

        return Pair.create(menuTitles, menuActions);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // msg.obj must be a String, or the cast throws. The expire time is passed twice, as in the
        // album item.
        ServiceProvider.addShareComment(item.getExpireTime(), item.getExpireTime(),
                item.getUpdateTime(), (String) msg.obj, response, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        // Repeats the title span's startShare call with the same arguments, so both entry points
        // open the same page. A change to one call needs the same change in the other.
        holder.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBlogContentFragment.startShare(VarComponent.getCurrentActivity(), item.getExpireTime(), item.getNickname(), item.getUpdateTime(), item.getGroupName()
                        , item.getThumbnail(), DateFormat.formatRelativeTime(item.getSequenceNo()), 0
                        , "//" + getSourceName() + ":" + getDisplayText(), item.getCommentCount());
            }
        });
        // 2.底栏
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh model is built on each click. getViewCount() is passed in two positions,
                // and the kind is ShareBlogCommentModel.KIND_ONE.
                ShareBlogCommentModel model = new ShareBlogCommentModel(item.getKey(), item.getNickname(), 0, false,
                        getFeedSource(), item.getViewCount(), 0, getDisplayText(), item.getBrief(),
                        item.getLastUpdate(), item.getGroupName(), item.getThumbnail(), item.getUpdateTime()
                        , item.getExpireTime(), item.getViewCount(),
                        ShareBlogCommentModel.KIND_ONE,
                        item.getCommentCount());
                NewsfeedItem feed = getItem();
                // Like state comes from getItem() after construction, the same way as in the album
                // model.
                model.initLike(feed.getShareText(), feed.isPinned(),
                        feed.getLevel(), feed.getExpireTime());
                ShareBlogCommentFragment.show(VarComponent.getCurrentActivity(), model);
            }
        });
    }

    /**
     * Binds the like, forward and long-press handlers on the bottom bar.
     */
    @Override
    protected final void bindContent(final NewsfeedHolder holder) {
        // 底栏
        // 分享
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublisher(VarComponent.getCurrentActivity(), 1, item.getUpdateTime(), item.getExpireTime(), "分享日志", "分享");
            }
        });
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MiniPublisherMode mode = new MiniPublisherMode(true, 100,
                        false, true, null, false, -1);
                showMiniPublisher(mode, false);
            }
        });
        // 长按按钮弹出菜单
        holder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenuDialog();
                // Returning true consumes the long press, so the like click does not also fire.
                return true;
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        if (item.isCommentable() && item.isVisible()) {
        }
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {

        }
    }
}
