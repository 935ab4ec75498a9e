/*
 * Feed entry that shows no body text, hides the menu button while binding content, and treats
 * extra binding and comment sending as no-ops.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.os.Message;
import android.view.View;

import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

/* 微主页 推广条目 */
public class NewsfeedLbsGroupRecommendation extends NewsfeedEvent {
    /**
     * The public constructor takes only the item; the variant that also takes a fragment is
     * private.
     */
    public NewsfeedLbsGroupRecommendation(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    private NewsfeedLbsGroupRecommendation(NewsfeedItem newsfeedItem, MiniPublishFragment fragment) {
        super(newsfeedItem, fragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        // The body is null rather than an empty builder.
        return null;
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.menuButtonLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
    }


    @Override
    public final void sendComment(Message msg, INetResponse response) {
    }

}
