/*
 * Wraps a newsfeed item for a shared photo album. The body is the album's group name in 【】
 * brackets as a blue clickable span that opens the album. Taps on the image and on the bottom bar
 * open the album, the comment page, the mini publisher or the publisher, and a long press shows
 * the menu built by getMenuItems. The comment model is rebuilt from the item on each click, so
 * every screen gets the item's current values. getHistory packs the same album fields into a
 * MessageHistory of type FEED_TO_TALK.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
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

/**
 * 分享相册封装
 *
 */
public class NewsfeedUserShareAlbum extends NewsfeedEvent {
    /**
     * Wraps the item without a publish fragment.
     */
    public NewsfeedUserShareAlbum(NewsfeedItem item) {
        super(item);
    }

    /**
     * Also keeps the fragment that the mini publisher works through.
     */
    public NewsfeedUserShareAlbum(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    /**
     * The span runs from start to end, which covers the brackets as well as the name. For example,
     * the group name "Trip" gives "【Trip】", length 6, so the span covers 0 to 6.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
     */
    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        final PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();

        // 1.添加第一层级的标题
        final int start = sb.length();
        sb.append("【" + item.getGroupName() + "】");
        final int end = sb.length();

        final View.OnClickListener onTitleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album is opened from item fields. The null and zero arguments and -100 are
                // passed as they stand, and the comment model is built at click time.
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getLastUpdate(), item.getBrief(), item.getSeqTime(),
                        0L, item.getGroupName(),
                        null, null, null, null, null, null, null, null, 0, null,
                        0, 0, -100, buildCommentModel());
            }
        };
        sb.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.text_blue), onTitleListener)
                , start, end, PatchedSpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Fills the chat message from the item: data3 is the first image URL, data4 is the first
     * timestamp, and data5 is the photo count string. Both arrays must be non-null and non-empty,
     * or indexing element 0 throws.
     */
    @Override
    protected final MessageHistory getHistory() {
        final MessageHistory msg = new MessageHistory();
        msg.type = MessageType.FEED_TO_TALK;
        msg.data0 = getCacheKey();
        //阶梯-1的昵称
        msg.data1 = item.getNickname();
        msg.data2 = item.getGroupName();
        // getImageUrls()[0] throws on a null or empty array.
        msg.data3 = item.getImageUrls()[0];
        msg.data4 = String.valueOf(item.getTimestamps()[0]);
        // The count in the text is the length of the timestamps array, not of the image URLs.
        msg.data5 = VarComponent.getResources().getString(R.string.message_text_photos, item.getTimestamps().length);
        return msg;
    }

    /**
     * The order is fixed: forward if not deletable, then like always, then comment, report and
     * delete when their checks pass. Titles and actions stay index-aligned. For example, a
     * deletable, commentable and visible item whose expire time equals Variables.lastUpdateTime
     * shows only like and comment.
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
                // Publisher type 8 matches the like-layout click in bindContent. Only the label
                // strings differ.
                startPublisher(VarComponent.getCurrentActivity(), 8, item.getUpdateTime(), item.getExpireTime(), "收藏相册", "收藏");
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
        // The delete entry needs an expire time that Methods.isInternalUid rejects and that
        // differs from Variables.lastUpdateTime. It is paired with createFavoriteRunnable.
        if (!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime) {
            menuTitles.add(res.getString(R.string.common_menu_item_delete));
            menuActions.add(createFavoriteRunnable(item.getExpireTime()));
        }

        return Pair.create(menuTitles, menuActions);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // msg.obj must hold a String, or the cast throws a ClassCastException. The expire time
        // fills both of the first two arguments.
        ServiceProvider.addShareComment(item.getExpireTime(), item.getExpireTime(),
                item.getUpdateTime(), (String) msg.obj, response, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
    }

    /**
     * The null check comes before the length and index checks, so the short-circuit order avoids a
     * NullPointerException. When the first timestamp is non-zero, no image listener is set here.
     */
    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        // 1.第二层级
        // 1.1.图片，评论相册图片跳转到相册
        if (item.getTimestamps() == null || item.getTimestamps().length == 0 || item.getTimestamps()[0] == 0) {
            holder.feedImage.setImageViewOnClickListener(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getLastUpdate(), item.getBrief(), item.getSeqTime(),
                            0L, item.getGroupName(), null, null, null, null, null, null, null, null, 0, null,
                            0, 0, -100, buildCommentModel());
                }
            });
        }

        // 2.底栏
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh model, so the comment page sees the item's values at
                // that moment.
                ShareAlbumCommentFragment.startFromModel(VarComponent.getCurrentActivity(), buildCommentModel());
            }
        });
    }

    /**
     * Binds the forward, like and long-press handlers on the bottom bar. The comment handler is
     * bound separately in bindHolder.
     */
    @Override
    protected final void bindContent(final NewsfeedHolder holder) {
        // 底栏
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode values are passed as they stand. The same mode is built in the blog
                // item.
                final MiniPublisherMode mode = new MiniPublisherMode(true, 100,
                        false, true, null, false, -1);
                showMiniPublisher(mode, false);
            }
        });
        // 点击分享
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublisher(VarComponent.getCurrentActivity(), 8, item.getUpdateTime(),
                        item.getExpireTime(), "分享相册", "分享");
            }
        });
        // 长按按钮弹出菜单
        holder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenuDialog();
                // Returning true consumes the long press, so a normal click on likeLayout does not
                // fire after the menu opens.
                return true;
            }
        });
    }

    /**
     * Builds the model in two steps: the constructor takes the item's fields and the rendered body
     * text, then like, type, status, note and user ids are set from getItem(). Calling
     * buildBodyText() creates a new span builder each time the model is built.
     */
    private ShareAlbumCommentModel buildCommentModel() {
        ShareAlbumCommentModel shareAlbumCommentModel = new ShareAlbumCommentModel(
                item.getKey(), item.getNickname(), 0, false, getFeedSource(), item.getViewCount(),
                0, getDisplayText(), buildBodyText().toString(), item.getGroupName(),
                item.getImageUrls(), item.getLabels(), 0, item.getExpireTime(),
                item.getUpdateTime(), item.getLastUpdate(), item.getSeqTime(), 0, false, item.getCommentCount()
        );

        NewsfeedItem feed = getItem();
        shareAlbumCommentModel.initLike(feed.getShareText(), feed.isPinned(),
                feed.getLevel(), feed.getExpireTime());
        shareAlbumCommentModel.setType(feed.getShareType());
        shareAlbumCommentModel.setStatus(feed.getPageCount());
        shareAlbumCommentModel.setNote(feed.getSummary());
        // The timestamps array is passed as the user ids.
        shareAlbumCommentModel.setUserIds(feed.getTimestamps());
        return shareAlbumCommentModel;
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        if (item.isCommentable() && item.isVisible()) {
        }
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {

        }
    }
}
