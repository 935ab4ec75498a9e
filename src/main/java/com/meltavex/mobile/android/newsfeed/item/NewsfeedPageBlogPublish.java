/*
 * Renders a feed entry for a blog post: the body is the group name, shown as a colored, clickable
 * title that opens BlogContentFragment. bindHolder wires the same open-blog call to firstText. It
 * also makes the comment area build a BlogCommentModel and launch BlogCommentFragment, while
 * sendComment posts through ServiceProvider.addBlogComment. The store menu entry and the like area
 * both start the publisher with the item's update and expire times. getHistory packs the cache
 * key, nickname, group name and thumbnail into a FEED_TO_TALK MessageHistory. Every handler reads
 * the shared item field when it fires, not when it is bound.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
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
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;

import java.util.ArrayList;
import java.util.List;

/* 公共主页日志状态 */
public class NewsfeedPageBlogPublish extends NewsfeedEvent {


    /**
     * Private constructor without a fragment, callable only from inside this class.
     */
    private NewsfeedPageBlogPublish(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    /**
     * Public constructor; both the item and the fragment go to NewsfeedEvent.
     */
    public NewsfeedPageBlogPublish(NewsfeedItem newsfeedItem, MiniPublishFragment fragment) {
        super(newsfeedItem, fragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        final PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();

        // 标题
        int start = ssb.length();
        // start is 0 because ssb is new, so the span covers exactly the group name; a 5-character
        // name gives the span 0 to 5.
        ssb.append(item.getGroupName());
        int end = ssb.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either edge of the title
        // outside the clickable span.
        ssb.setSpan(new TextViewClickableSpan(
                        VarComponent.getResources().getColor(R.color.newsfeed_title_color),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the blog with the same arguments bindHolder uses for
                                // firstText; the sequence number is formatted as relative time,
                                // and appending "" turns the result into a String.
                                BlogContentFragment.startBlog(
                                        VarComponent.getCurrentActivity(),
                                        item.getExpireTime(),
                                        item.getNickname(),
                                        item.getUpdateTime(),
                                        item.getGroupName(),
                                        item.getThumbnail(),
                                        DateFormat.formatRelativeTime(item.getSequenceNo()) + "",
                                        item.getCommentCount());
                            }
                        }),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    protected final MessageHistory getHistory() {
        // Fills the history's generic data slots in order: cache key, nickname, group name and
        // thumbnail.
        MessageHistory history = new MessageHistory();
        // The FEED_TO_TALK type marks this history as a feed entry passed into a talk message.
        history.type = MessageType.FEED_TO_TALK;
        history.data0 = getCacheKey();
        history.data1 = item.getNickname();
        history.data2 = item.getGroupName();
        history.data3 = item.getThumbnail();
        return history;
    }

    @Override
    public final Pair getMenuItems() {
        final Resources res = VarComponent.getLastActivity().getResources();
        final List<String> scrollDialogItems = new ArrayList<String>();
        final List<Runnable> actionHandlers = new ArrayList<Runnable>();
        // 删除
        if (!item.isDeletable()) {
            scrollDialogItems.add(res.getString(R.string.menu_delete));
            actionHandlers.add(createRefreshRunnable());
        }
        // 转存
        scrollDialogItems.add(res.getString(R.string.menu_store));
        actionHandlers.add(new Runnable() {
            @Override
            public void run() {
                // Passes 20, the item's update and expire times, a localized prefix string and a
                // fixed escaped string literal, in that order.
                startPublisher(
                        VarComponent.getCurrentActivity(),
                        20,
                        item.getUpdateTime(),
                        item.getExpireTime(),
                        RenrenApplication.getInstance().getResources().getString(R.string.share_action_name_pre),
                        "\u6536\u85cf");
            }
        });
        // 喜欢
        if (item.isCommentable() && item.isVisible()) {
            // Same like condition as the other feed types: isCommentable() and isVisible() must
            // both be true.
            scrollDialogItems.add(res.getString(R.string.menu_like));
            actionHandlers.add(createShareRunnable());
        }
        // 分享
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            // The share label requires isDeletable() to be false and getExpireTime() to differ
            // from Variables.lastUpdateTime.
            scrollDialogItems.add(res.getString(R.string.menu_share));
            actionHandlers.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        // Returns the labels and handlers as a raw Pair, with indexes aligned entry for entry.
        return Pair.create(scrollDialogItems, actionHandlers);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // Passes update time then expire time, 0L as the third argument and false last; msg.obj
        // must be a String for the cast to succeed.
        ServiceProvider.addBlogComment(item.getUpdateTime(), item.getExpireTime(), 0L, (String) msg.obj, msg.arg1, response, false);

    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        holder.firstText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Same target and arguments as the title span in buildBody, so tapping the title
                // or firstText opens the same blog.
                BlogContentFragment.startBlog(
                        VarComponent.getCurrentActivity(),
                        item.getExpireTime(),
                        item.getNickname(),
                        item.getUpdateTime(),
                        item.getGroupName(),
                        item.getThumbnail(),
                        DateFormat.formatRelativeTime(item.getSequenceNo()) + "",
                        item.getCommentCount());
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Positional arguments: getCommentTime() fills the slot after the thumbnail,
                // followed by a fixed null, and the kind is fixed at KIND_ONE.
                BlogCommentModel commentModel = new BlogCommentModel(
                        item.getKey(),
                        item.getNickname(),
                        0,
                        false,
                        getFeedSource(),
                        item.getViewCount(),
                        0,
                        item.getGroupName(),
                        item.getThumbnail(),
                        item.getCommentTime(),
                        null,
                        item.getUpdateTime(),
                        item.getExpireTime(),
                        BlogCommentModel.KIND_ONE,
                        item.getCommentCount());
                // Like data is added afterward through initLike, using values read from getItem()
                // at tap time.
                NewsfeedItem targetNewsfeedItem = getItem();
                commentModel.initLike(
                        targetNewsfeedItem.getShareText(),
                        targetNewsfeedItem.isPinned(),
                        targetNewsfeedItem.getLevel(),
                        targetNewsfeedItem.getExpireTime());
                BlogCommentFragment.launch(VarComponent.getCurrentActivity(), commentModel);
            }
        });
    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each forward tap opens the mini publisher with a new MiniPublisherMode built
                // from fixed arguments.
                final MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1);
                showMiniPublisher(mode, false);
            }
        });
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the store menu entry, this call uses the share action string resource and
                // a different escaped literal; the other arguments are the same.
                startPublisher(
                        VarComponent.getCurrentActivity(),
                        20,
                        item.getUpdateTime(),
                        item.getExpireTime(),
                        RenrenApplication.getInstance().getResources().getString(R.string.PartActionTextResName_String_Share),
                        "\u5206\u4eab");
            }
        });
        holder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(android.view.View view) {
                // A long press on the like area opens the menu dialog instead of the publisher.
                showMenuDialog();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }


    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        boolean showMenu = false;
        if (item.isCommentable() && item.isVisible()) {
            showMenu = true;
        }
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            showMenu = true;
        }
    }


}
