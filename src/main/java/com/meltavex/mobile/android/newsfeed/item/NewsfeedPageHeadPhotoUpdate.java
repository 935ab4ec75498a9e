/*
 * Feed entry for a head photo update, with no body, no content binding and no comment sending.
 * bindHolder hides the first photo image and removes the comment area's click handler.
 * getMenuItems offers a like entry and a share entry under the same two conditions that bindExtra
 * checks. The menu button is therefore hidden exactly when both menu lists would be empty.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

/* 修改头像 */
public class NewsfeedPageHeadPhotoUpdate extends NewsfeedEvent {

    /**
     * The only constructor; no fragment is passed to NewsfeedEvent.
     */
    public NewsfeedPageHeadPhotoUpdate(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        // Returns null, not an empty builder.
        return null;
    }

    @Override
    public final Pair getMenuItems() {
        final Resources res = VarComponent.getLastActivity().getResources();
        final List<String> scrollDialogItems = new ArrayList<String>();
        final List<Runnable> actionHandlers = new ArrayList<Runnable>();
        // 喜欢
        if (item.isCommentable() && item.isVisible()) {
            scrollDialogItems.add(res.getString(R.string.menu_like));
            // Like label requires isCommentable() and isVisible(), and it is paired with
            // createShareRunnable().
            actionHandlers.add(createShareRunnable());
        }
        // 分享
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            scrollDialogItems.add(res.getString(R.string.menu_share));
            // Shown only when isDeletable() is false and getExpireTime() differs from
            // Variables.lastUpdateTime.
            actionHandlers.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        return Pair.create(scrollDialogItems, actionHandlers);
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        holder.photoImage0.setVisibility(View.GONE);
        // Passing null removes any click handler previously set on the comment layout.
        holder.commentLayout.setOnClickListener(null);
    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        boolean showMenu = false;
        // Once a check passes, the !showMenu guard skips the rest; for example, a commentable,
        // visible item keeps the button without isDeletable() being called.
        if (!showMenu && item.isCommentable() && item.isVisible()) {
            showMenu = true;
        }
        if (!showMenu && (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime)) {
            showMenu = true;
        }
        if (!showMenu) {
            holder.menuButtonLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public final void sendComment(Message msg, INetResponse response) {
    }


}
