/*
 * Renders an album feed entry with the same title span, comment sending and forward and like
 * bindings as NewsfeedSSAlbum, but sends no CPC log and hands a ShareAlbumCommentModel to
 * PhotosNew.startAlbum. buildShareCommentModel is the one place that model is assembled. The title
 * span, the image click and the comment click each call it when clicked, so every click gets a new
 * model from the item's current state. getHistory packs the item into a FEED_TO_TALK
 * MessageHistory. getMenuItems puts a common_menu_delete entry first when isDeletable() is false,
 * and a long press on the like area opens the menu dialog.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.ShareAlbumCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedSharePageAlbum extends NewsfeedEvent
{

    /**
     * Passes only the item to NewsfeedEvent, with no fragment, and can be called only from inside
     * this class.
     */
    private NewsfeedSharePageAlbum(NewsfeedItem item)
    {
        super(item);
    }

    public NewsfeedSharePageAlbum(NewsfeedItem item, MiniPublishFragment fragment)
    {
        super(item, fragment);
    }

    private ShareAlbumCommentModel buildShareCommentModel()
    {
        // Constructor arguments come from the item field; the title and body text are rebuilt as
        // plain strings on each call.
        ShareAlbumCommentModel model = new ShareAlbumCommentModel(item.getKey(),
                item.getNickname(), 0, false, getFeedSource(), item.getViewCount(), 0,
                buildTitleText().toString(), buildBodyText().toString(),

                item.getGroupName(), item.getLabels(), item.getThumbUrls(), 0,
                item.getExpireTime(), item.getUpdateTime(), item.getLastUpdate(),
                item.getSeqTime(),

                0, false, item.getCommentCount());

        // 添加与分享有关的信息
        NewsfeedItem item = getItem();
        // From here item is the local taken from getItem(), which shadows the field; the share
        // text, pinned flag, level and expire time go to initLike.
        model.initLike(item.getShareText(), item.isPinned(), item.getLevel(),
                item.getExpireTime());

        model.setType(item.getPageIndex());
        model.setStatus(item.getPageCount());

        model.setNote(item.getSummary());

        // Receives the timestamps array as is, which can be null.
        model.setUserIds(item.getTimestamps());

        return model;
    }

    /**
     * 构建正文的标题部分
     */
    @Override
    public final PatchedSpannableStringBuilder buildBody()
    {
        // Empty builder, so start is 0; for group name "Trip" the span covers 【Trip】, from 0 to 6.
        PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();

        // 【标题】
        int start = ssb.length();
        ssb.append("【" + item.getGroupName() + "】");
        int end = ssb.length();
        // Span
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v)
            {
                // The model is built at click time, so it matches the item as it is when the title
                // is tapped.
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(),
                        item.getLastUpdate(), item.getBrief(), item.getSeqTime(), 0L,
                        item.getGroupName(), null, null, null, null, null, null, null, null,
                        0, null, 0, 0, -100, buildShareCommentModel());
            }
        };
        TextViewClickableSpan span = new TextViewClickableSpan(VarComponent.getResources()
                .getColor(R.color.blue_002), listener);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge outside the clickable
        // title.
        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * 构建分享到聊天的消息
     */
    @Override
    protected final MessageHistory getHistory()
    {
        // Fills data0 through data5 in a fixed layout: cache key, nickname, group name, summary,
        // first timestamp and a formatted photo count.
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;

        messageHistory.data0 = getCacheKey();
        messageHistory.data1 = item.getNickname();

        messageHistory.data2 = item.getGroupName();
        messageHistory.data3 = item.getSummary();
        // data4 is set only when getTimestamps() is non-null and non-empty.
        if (item.getTimestamps() != null && item.getTimestamps().length > 0)
        {
            // For timestamps {7, 9}, data4 becomes "7" and data5 is newsfeed_photo_count formatted
            // with 2; with null or empty timestamps, data4 is left unset.
            messageHistory.data4 = String.valueOf(item.getTimestamps()[0]);
        }
        // The null test inside the ternary guards the length read, so null timestamps give a count
        // of 0 instead of throwing.
        messageHistory.data5 = VarComponent.getResources().getString(
                R.string.newsfeed_photo_count, Integer.valueOf(item.getTimestamps() == null ? 0
                        : item.getTimestamps().length));

        return messageHistory;
    }

    /**
     * 构建长按Menu
     */
    @Override
    public final Pair getMenuItems()
    {
        Resources resources = VarComponent.getLastActivity().getResources();
        // titles and actions must stay index-aligned; each branch below adds exactly one entry to
        // both lists.
        List titles = new ArrayList();
        List actions = new ArrayList();
        Runnable action = null;

        // 删除
        if (!item.isDeletable())
        {
            // This title is scoped to the if-block, which is why a second title can be declared
            // after it.
            String title = resources.getString(R.string.common_menu_delete);
            action = createRefreshRunnable();
            titles.add(title);
            actions.add(action);
        }
        // 收藏
        String title = resources.getString(R.string.common_menu_collect);
        action = new Runnable() {
            public void run()
            {
                // Constant 136 plus the item's update time and expire time, with collect labels;
                // the like button makes the same call with share labels.
                startPublisher(VarComponent.getCurrentActivity(),
                        136, item.getUpdateTime(),
                        item.getExpireTime(), "收藏相册", "收藏");
            }
        };
        titles.add(title);
        actions.add(action);

        // 评论
        if (item.isCommentable() && item.isVisible())
        {
            // Added only when the item is both commentable and visible.
            titles.add(resources.getString(R.string.common_menu_comment));
            actions.add(createShareRunnable());
        }
        // 不是自己的消息才给收藏
        if (!item.isDeletable() && (item.getExpireTime() != Variables.lastUpdateTime))
        {
            // When isDeletable() is false, the item is commentable and visible, and
            // getExpireTime() differs from Variables.lastUpdateTime, the order is delete, collect,
            // comment, then this entry, giving four in total.
            title = resources.getString(R.string.common_menu_retweet);
            actions.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
            titles.add(title);
        }
        // Titles first, actions second.
        return Pair.create(titles, actions);
    }

    /**
     * 发送评论、删除、收藏等请求
     */
    @Override
    public final void sendComment(Message msg, INetResponse response)
    {
        // msg.obj must be a String, or the cast throws ClassCastException; getExpireTime() fills
        // both of the first two arguments.
        ServiceProvider.addShareComment(item.getExpireTime(),

                item.getExpireTime(),
                item.getUpdateTime(),

                (String) msg.obj,
                response, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0,
                        true, 0));

    }

    /**
     * 绑定图片和评论的点击监听
     */
    @Override
    public final void bindHolder(NewsfeedHolder holder)
    {
        // The checks must run in this order: null, then empty, then indexing [0]. The image
        // listener is set only when there are no timestamps or the first one is 0.
        if (item.getTimestamps() == null || item.getTimestamps().length == 0
                || item.getTimestamps()[0] == 0L)
        {
            // 点击事件
            holder.feedImage.setImageViewOnClickListener(0, new View.OnClickListener() {
                public void onClick(View v)
                {
                    PhotosNew.startAlbum(VarComponent.getCurrentActivity(),
                            item.getLastUpdate(), item.getBrief(), item.getSeqTime(), 0L,
                            item.getGroupName(), null, null, null, null, null, null, null, null,
                            0, null, 0, 0, -100, buildShareCommentModel());
                }
            });
        }

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v)
            {
                // Builds a fresh model on each click instead of reusing one from bind time.
                ShareAlbumCommentFragment.startFromModel(VarComponent.getCurrentActivity(),
                        buildShareCommentModel());
            }
        };
        // Set on every bind, whatever the timestamps are.
        holder.commentLayout.setOnClickListener(listener);

    }

    /**
     * 绑定操作：转发、分享、长按菜单
     */
    @Override
    protected final void bindContent(NewsfeedHolder viewHolder)
    {
        // 转发
        viewHolder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // 发送
                MiniPublisherMode params = new MiniPublisherMode(true,
                        100, false, true, null, false, -1);
                // A new MiniPublisherMode is built per click, so no state is shared between
                // forwards.
                showMiniPublisher(params, false);
            }
        });

        // 分享
        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                startPublisher(VarComponent.getCurrentActivity(),
                        136, item.getUpdateTime(),
                        item.getExpireTime(), "分享相册", "分享");
            }
        });

        // Returning true consumes the long press, so Android does not also deliver the like area's
        // click listener after the menu opens.
        viewHolder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v)
            {
                showMenuDialog();
                return true;
            }
        });
    }

    /**
     * 读取评论和转发相关的状态，不改变视图
     */
    @Override
    protected final void bindExtra(NewsfeedHolder viewHolder)
    {
        if (item.isCommentable())
        {
            item.isVisible();
        }
        if (!item.isDeletable())
        {
            item.getExpireTime();
            long lastUpdateTime = Variables.lastUpdateTime;
        }
    }
}
