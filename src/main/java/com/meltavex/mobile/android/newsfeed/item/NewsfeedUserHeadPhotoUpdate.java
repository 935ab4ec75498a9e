/*
 * Models a newsfeed event for a user's profile photo update. It has no body text: buildBody
 * returns null and sendComment does nothing. Tapping the first feed image caches its bitmap on the
 * application and opens the photo viewer. Tapping the comment area builds a PhotoCommentModel and
 * launches the comment screen. The menu uses parallel label and action lists, and bindExtra hides
 * the menu button when no menu condition holds.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.res.Resources;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户更新头像
 */
public class NewsfeedUserHeadPhotoUpdate extends NewsfeedEvent {

    private NewsfeedUserHeadPhotoUpdate(
            NewsfeedItem item) {
        super(item);
    }

    public NewsfeedUserHeadPhotoUpdate(
            NewsfeedItem item,
            MiniPublishFragment miniPublishFragment) {
        super(item, miniPublishFragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        return null;
    }

    @Override
    public final Pair getMenuItems() {
        Resources resources = VarComponent.getLastActivity().getResources();
        List<String> menuItems = new ArrayList<String>();
        List<Runnable> menuOperations = new ArrayList<Runnable>();

        // Unlike the blog event, there is no report or collect entry, so this menu can be empty.
        if (item.isCommentable() && item.isVisible()) {
            menuItems.add(resources.getString(R.string.feed_menu_comment));
            menuOperations.add(createShareRunnable());
        }
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            menuItems.add(resources.getString(R.string.feed_menu_hide_user_feeds));
            menuOperations.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        // Both lists grow together so each label keeps its action at the same index.
        if (!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime) {
            menuItems.add(resources.getString(R.string.feed_menu_report_user));
            menuOperations.add(createFavoriteRunnable(item.getExpireTime()));
        }

        return Pair.create(menuItems, menuOperations);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        // Index 0 attaches the handler to the first image only.
        holder.feedImage.setImageViewOnClickListener(0, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped view's bitmap is cached on the application before the viewer starts.
                // The cast throws if the application is of another class.
                RenrenApplication application = (RenrenApplication) VarComponent.getCurrentActivity().getApplication();
                application.setCachedBitmap(Methods.getImageViewBitmap(v));
                // getTimestamps()[0] throws ArrayIndexOutOfBoundsException when the array is
                // empty.
                PhotoNew.startPhoto(VarComponent.getCurrentActivity(), item.getExpireTime(),
                        item.getNickname(),
                        0,
                        null, item.getTimestamps()[0], 0,
                        v);
            }
        });
    }

    @Override
    protected final void bindContent(final NewsfeedHolder holder) {
        // 评论
        holder.commentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PhotoCommentModel model = new PhotoCommentModel(
                        item.getKey(),
                        item.getNickname(),
                        item.getExpireTime(), 0, false, getFeedSource(),
                        item.getViewCount(), 0, item.getThumbUrls(),
                        item.getLabels(), item.getImageUrls(),
                        item.getTimestamps()[0], null, item.getGroupName(),
                        item.getDataVersion(), item.getVideoUrl(),
                        item.getPlainText(), item.getQuoteText(),
                        item.getStateTime(), item.getLastModified(),
                        item.getUpdateTime(), false, item.getCommentCount());
                // From here on, item is getItem()'s result, shadowing the field used to build the
                // model above.
                NewsfeedItem item = getItem();
                model.initLike(item.getShareText(), item.isPinned(),
                        item.getLevel(), item.getExpireTime());
                // The position comes from the page index and the index from the page count.
                model.setPosition(item.getPageIndex());
                model.setIndex(item.getPageCount());
                model.setCaption(item.getSummary());
                model.setTagIds(item.getFlags());
                PhotoCommentFragment.launch(VarComponent.getCurrentActivity(), model);
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // Any one of the three checks below sets the flag. The first two match the menu's comment
        // and hide conditions, while the third passes Variables.lastUpdateTime to isInternalUid.
        boolean canPerformAnyAction = false;

        if (item.isCommentable() && item.isVisible()) {
            canPerformAnyAction = true;
        }
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            canPerformAnyAction = true;
        }
        if (!Methods.isInternalUid(Variables.lastUpdateTime)
                && item.getExpireTime() != Variables.lastUpdateTime) {
            canPerformAnyAction = true;
        }

        // This method only hides the menu button and never sets it visible.
        if (!canPerformAnyAction) {
            holder.menuButtonLayout.setVisibility(View.GONE);
        }
    }
}
