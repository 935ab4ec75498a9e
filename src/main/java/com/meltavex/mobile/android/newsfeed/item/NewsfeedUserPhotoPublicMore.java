/*
 * Builds the news feed entry for an album event with more than one photo: its body text, the
 * record sent when the entry is forwarded to chat, its long-press menu, comment sending and its
 * click handlers. buildBody turns the item's first non-empty thumb-url slot, or a placeholder
 * string, into link- and emotion-parsed text. getMenuItems returns two parallel lists, menu labels
 * and the Runnables they trigger, which must stay equal in length and order. The comment area
 * opens the album comment screen and the first text opens the album. The like area starts the
 * publisher with type 8, and a long press on it shows the menu.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.meltavex.mobile.android.comment.AlbumCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedUserPhotoPublicMore extends NewsfeedEvent {
    private NewsfeedUserPhotoPublicMore(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    public NewsfeedUserPhotoPublicMore(NewsfeedItem newsfeedItem, MiniPublishFragment mpf) {
        super(newsfeedItem, mpf);
    }

    /**
     * Requires getThumbUrls() to have at least one element, or index 0 throws. The span is set on
     * a fresh builder, so start is 0; for a 12-character text it covers 0 to 12, and for empty
     * text it covers 0 to 0.
     */
    @Override
   public final PatchedSpannableStringBuilder buildBody() {
        int start;
        int end;
        PatchedSpannableStringBuilder patchedSpannableStringBuilder = new PatchedSpannableStringBuilder();
        start = patchedSpannableStringBuilder.length();
        String text = this.item.getThumbUrls()[0];

        //第一项为空时取第二项
        if (TextUtils.isEmpty(text) && this.item.getThumbUrls().length > 1) {
            text = this.item.getThumbUrls()[1];
        }
        // The placeholder is used only while the text is still empty and
        // Variables.showNewsfeedPhoto is false; when that flag is true the body stays empty.
        if (TextUtils.isEmpty(text)&&!Variables.showNewsfeedPhoto) {

            text = VarComponent.getCurrentActivity().getResources().getString(R.string.newsfeed_photo_placeholder);
        }
        if (!TextUtils.isEmpty(text)) {
            patchedSpannableStringBuilder.append(text);
        }
        end = patchedSpannableStringBuilder.length();
        patchedSpannableStringBuilder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.black),
                null), start , end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The returned builder is produced by parsing the plain string, not the builder built
        // above.
        PatchedSpannableStringBuilder patchedSpan=
                LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), patchedSpannableStringBuilder.toString());

        return patchedSpan;
    }

    @Override
   protected final MessageHistory getHistory() {
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.data0 = getCacheKey();
        //nickname
        messageHistory.data1 = this.item.getNickname();
        //groupname
        messageHistory.data2 = this.item.getGroupName();
        messageHistory.data3 = this.item.getLabels()[0];
        messageHistory.data4 = Long.toString(this.item.getTimestamps()[0]);
        messageHistory.data5 = VarComponent.getResources().getString(R.string.newsfeed_uploaded_photos_count, this.item.getType());
        return messageHistory;
    }

    @Override
   public final Pair getMenuItems() {
        Resources resources = VarComponent.getLastActivity().getResources();
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        boolean canDelete = this.item.isDeletable();
        // The first entry is added only for items that are not deletable.
        if (!canDelete) {
            arrayList.add(resources.getString(R.string.feed_menu_report));
            arrayList2.add(createRefreshRunnable());
        }

        arrayList.add(resources.getString(R.string.feed_menu_collect));
        // Collect starts the publisher with type 8, getUpdateTime() and getExpireTime(), and the
        // literal title and action strings.
        arrayList2.add(new Runnable() {
          @Override
           public void run() {
           //type2 = 8
           startPublisher(VarComponent.getCurrentActivity(), 8, item.getUpdateTime(), item.getExpireTime(), "收藏相册", "收藏");
            }
        });
        if (this.item.isCommentable() && this.item.isVisible()) {
            arrayList.add(resources.getString(R.string.feed_menu_comment));
            arrayList2.add(createShareRunnable());
        }

        // Both this entry and the next are left out when getExpireTime() equals
        // Variables.lastUpdateTime.
        if (!canDelete && this.item.getExpireTime() != Variables.lastUpdateTime) {
            arrayList.add(resources.getString(R.string.feed_menu_hide_user_feeds));
            arrayList2.add(createBlockRunnable(this.item.getExpireTime(), this.item.getNickname()));
        }

        if (!Methods.isInternalUid(this.item.getExpireTime()) && this.item.getExpireTime() != Variables.lastUpdateTime) {
            arrayList.add(resources.getString(R.string.feed_menu_report_user));
            arrayList2.add(createFavoriteRunnable(this.item.getExpireTime()));
        }

        return Pair.create(arrayList, arrayList2);
    }

    @Override
    public final void sendComment(Message msg, INetResponse iNetResponse) {
        // msg.obj must be a String or the cast throws; msg.arg1 is passed on as the comment type.
        // The second and fourth arguments are fixed at 0, and the log params are built with true.
        ServiceProvider.addPhotoComment(this.item.getUpdateTime(), 0L, this.item.getExpireTime(), 0L, (String) msg.obj, msg.arg1, iNetResponse, false, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
    }

    @Override
    public final void bindHolder(NewsfeedHolder newsfeedHolder) {
    	OnClickListener events=new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumCommentModel albumCommentModel = new AlbumCommentModel(item.getKey(), item.getNickname(), 0, false, getFeedSource(), 
                        item.getViewCount(), 0, item.getGroupName(), item.getLabels(), 
                        item.getThumbUrls(), item.getType(), 
                        item.getDataVersion(), item.getVideoUrl(),
                        item.getPlainText(), item.getQuoteText(), 
                        item.getStateTime(), 
                        item.getLastModified(),
                        item.getExpireTime(), item.getUpdateTime(), 
                        null,
                        item.getTimestamps(), item.isLiked(), false, item.getCommentCount());
                NewsfeedItem sItem = getItem();
                albumCommentModel.initLike(sItem.getShareText(), sItem.isPinned(), sItem.getLevel(), sItem.getExpireTime());
                albumCommentModel.setPosition(sItem.getPageIndex());
                albumCommentModel.setCount(sItem.getPageCount());
                albumCommentModel.setTitle(sItem.getSummary());
                albumCommentModel.setIndexes(sItem.getFlags());
                AlbumCommentFragment.openAlbumComment(VarComponent.getCurrentActivity(), albumCommentModel);
            }
        };
        newsfeedHolder.commentLayout.setOnClickListener(events);
        newsfeedHolder.firstText.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album using getExpireTime() and getUpdateTime() with the nickname and
                // group name; the remaining arguments are fixed nulls and constants.
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getExpireTime(), item.getNickname(), item.getUpdateTime(), 0, item.getGroupName(), null, null, null,  null, null, null, null, null, 0, "", 0, 0, -100);
            }
        });

    }

 

    @Override
    protected final void bindContent(NewsfeedHolder newsfeedHolder) {

       newsfeedHolder.forwardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniPublisherMode miniPublisherMode = new MiniPublisherMode(true, 100, true, true, null, false, -1);
                showMiniPublisher(miniPublisherMode, false);
            }

        });
        OnClickListener likeLayoutEvents=new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublisher(VarComponent.getCurrentActivity(), 8, item.getUpdateTime(), item.getExpireTime(), "分享相册", "分享");
            }
        };
        newsfeedHolder.likeLayout.setOnClickListener(likeLayoutEvents);
        newsfeedHolder.likeLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click is delivered after the menu
                // opens.
                showMenuDialog();
                return true;
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder newsfeedHolder) {
        boolean isCommentInvisible = false;
        // isCommentInvisible ends up true only when the item is both commentable and visible.
        if (this.item.isCommentable()) {
            isCommentInvisible = this.item.isVisible();
        }
       
        boolean invisibleDelete = false;
        // invisibleDelete is true only for a non-deletable item whose getExpireTime() equals
        // Variables.lastUpdateTime, the same comparison that removes entries in getMenuItems.
        if (!this.item.isDeletable()) {
            invisibleDelete = this.item.getExpireTime() == Variables.lastUpdateTime;
        }

    }

}
