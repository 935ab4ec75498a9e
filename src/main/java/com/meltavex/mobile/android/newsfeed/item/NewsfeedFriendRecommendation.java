/*
 * Friend-recommendation event with no body and no comment sending. When content is bound, it only
 * hides the menu button area; bindExtra has an empty body.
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

/**
 * 好友推荐
 */
public class NewsfeedFriendRecommendation extends NewsfeedEvent {
    
    public NewsfeedFriendRecommendation(NewsfeedItem item) {
        super(item);
    }
    
    private NewsfeedFriendRecommendation(NewsfeedItem item, MiniPublishFragment publishFragment) {
        super(item, publishFragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        // Returns null rather than an empty builder, so a caller gets no body text.
        return null;
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {

    }
    
    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        // The menu button layout is set to GONE for every item of this type.
        holder.menuButtonLayout.setVisibility(View.GONE);
    }
    
    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        
    }
}
