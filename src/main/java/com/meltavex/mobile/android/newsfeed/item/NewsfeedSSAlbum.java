/*
 * Renders one feed entry about an album. buildBody makes a clickable, bracketed group-name title.
 * bindHolder and bindContent attach click listeners to the holder's image, comment, forward and
 * like areas, and getMenuItems supplies the long-press menu as two parallel lists. The title span
 * and the image click both open PhotosNew.startAlbum with the same item fields and then submit a
 * CPCLog URL built from getItem(). The comment click assembles a ShareAlbumCommentModel and opens
 * ShareAlbumCommentFragment with it, while sendComment posts text carried in a Message through
 * ServiceProvider.addShareComment.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.ShareAlbumCommentModel;
import com.meltavex.mobile.android.log.CPCLogBuilder;
import com.meltavex.mobile.android.log.CPCLogSubmitter;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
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

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NewsfeedSSAlbum extends NewsfeedEvent
{

    /**
     * Passes only the item to NewsfeedEvent, with no fragment, and can be called only from inside
     * this class.
     */
    private NewsfeedSSAlbum(NewsfeedItem item)
    {
        super(item);
    }

    /**
     * Used from outside; the fragment goes to NewsfeedEvent together with the item.
     */
    public NewsfeedSSAlbum(NewsfeedItem item, MiniPublishFragment fragment)
    {
        super(item, fragment);
    }

    /**
     * 构建正文的标题部分
     */
    @Override
    public final PatchedSpannableStringBuilder buildBody()
    {
        // The builder starts empty, so start is 0 and the span covers the whole title; for group
        // name "Trip" the text is 【Trip】, giving start 0 and end 6, and a null name is
        // concatenated as the text "null".
        PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();

        // 【标题】
        int start = ssb.length();
        ssb.append("【" + item.getGroupName() + "】");
        int end = ssb.length();
        // Span
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v)
            {
                // Item fields are read when the span is clicked, not when the body is built, so
                // the album opened reflects the item at click time.
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(),
                        item.getLastUpdate(), item.getBrief(), item.getSeqTime(), 0L,
                        item.getGroupName(), null, null, null, null, null, null, null, null,
                        0, null, 0, 0, -100);
                // The log URL is submitted only after the album has been started, as a one-element
                // array.
                new CPCLogSubmitter().execute(new URL[] {
                    CPCLogBuilder.buildUrl(getItem())
                });
            }
        };
        TextViewClickableSpan span = new TextViewClickableSpan(VarComponent.getResources()
                .getColor(R.color.blue_002), listener);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge from becoming part of
        // the clickable title.
        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * 构建长按Menu
     */
    @Override
    public final Pair getMenuItems()
    {
        // Titles are resolved now from the last activity, while each action looks up the current
        // activity only when it runs.
        Resources resources = VarComponent.getLastActivity().getResources();
        // titles and actions are parallel lists, so entry i of one must match entry i of the
        // other, and every branch below adds to both.
        List titles = new ArrayList();
        List actions = new ArrayList();
        Runnable action = null;

        // 收藏
        String title = resources.getString(R.string.common_menu_collect);
        action = new Runnable() {
            public void run()
            {
                // Uses the constant 136 with the item's update time and expire time; the menu
                // passes the collect labels, while the like button uses this same call with share
                // labels.
                startPublisher(VarComponent.getCurrentActivity(),
                        136, item.getUpdateTime(),
                        item.getExpireTime(), "收藏相册", "收藏");
            }
        };
        // The collect entry is unconditional, so the menu always has at least this one item at
        // index 0.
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
            // Reached only when isDeletable() is false and getExpireTime() differs from
            // Variables.lastUpdateTime; with both equal to 42 this entry is left out.
            title = resources.getString(R.string.common_menu_retweet);
            actions.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
            titles.add(title);
        }
        // Titles come first in the pair and actions second.
        return Pair.create(titles, actions);
    }

    /**
     * 发送评论、删除、收藏等请求
     */
    @Override
    public final void sendComment(Message msg, INetResponse response)
    {
        // msg.obj is cast to String, so any other object type throws ClassCastException;
        // getExpireTime() fills both of the first two arguments.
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

        // The null check must run before the length check, and the length check before indexing
        // [0]; that order avoids both a NullPointerException and an out-of-bounds read. The image
        // listener is set only when there are no timestamps or the first one is 0.
        if (item.getTimestamps() == null || item.getTimestamps().length == 0
                || item.getTimestamps()[0] == 0L)
        {
            // 点击事件
            holder.feedImage.setImageViewOnClickListener(0, new View.OnClickListener() {

                public void onClick(View v)
                {
                    PhotosNew.startAlbum(VarComponent.getCurrentActivity(),
                            item.getLastUpdate(), item.getBrief(), item.getSeqTime(),
                            0L, item.getGroupName(), null, null, null, null, null,
                            null, null, null, 0, null, 0, 0, -100);
                    new CPCLogSubmitter().execute(new URL[] {
                        CPCLogBuilder.buildUrl(getItem())
                    });
                }
            });
        }

        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(View v)
            {
                // Logging happens before the model is built, so the log URL is still submitted if
                // building the model throws.
                new CPCLogSubmitter().execute(new URL[] {
                    CPCLogBuilder.buildUrl(getItem())
                });
                // These arguments read the item field; the title and body text are rebuilt on each
                // click and converted to plain strings.
                ShareAlbumCommentModel model = new ShareAlbumCommentModel(
                        item.getKey(),
                        item.getNickname(),
                        0,
                        false,
                        getFeedSource(),
                        item.getViewCount(),
                        0,
                        buildTitleText().toString(),
                        buildBodyText().toString(),

                        item.getGroupName(), item.getLabels(), item.getThumbUrls(), 0,
                        item.getExpireTime(), item.getUpdateTime(), item.getLastUpdate(),
                        item.getSeqTime(),

                        0, false, item.getCommentCount());

                // 添加与分享有关的信息
                NewsfeedItem item = getItem();
                // item here is the local taken from getItem(), which shadows the field for the
                // rest of this method.
                model.initLike(item.getShareText(), item.isPinned(), item.getLevel(),
                        item.getExpireTime());

                model.setType(item.getPageIndex());
                model.setStatus(item.getPageCount());

                model.setNote(item.getSummary());

                // Receives the timestamps array as is, which can be null when the guard in this
                // method allows it.
                model.setUserIds(item.getTimestamps());

                ShareAlbumCommentFragment.startFromModel(
                        VarComponent.getCurrentActivity(), model);
            }
        };
        // The comment area gets its listener on every bind, unlike the image, whose listener
        // depends on the timestamps.
        holder.commentLayout.setOnClickListener(listener);
    }

    /**
     * 绑定操作：转发、分享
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
                // A new MiniPublisherMode is built on every click, so no settings carry over from
                // one forward to the next.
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
