/*
 * Click handler for a shared-video chat row. It opens VideoShareCommentFragment through
 * DesktopActivityManager in VarComponent.getLastActivity(), passing a bundle built from the
 * captured model.
 */
package com.meltavex.mobile.android.chat.utils;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;

class ChatItemFacade_FeedVideo$1 implements View.OnClickListener {
    private ChatMessageModel model;

    ChatItemFacade_FeedVideo$1(ChatItemFacade_FeedVideo facade, ChatMessageModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // source_id carries model.duration and owner_id carries model.expireTime. from_message is
        // always true from this handler, and null is passed as the last openFragment argument.
        bundle.putLong("source_id", model.duration);
        bundle.putLong("owner_id", model.expireTime);
        bundle.putString("user_name", model.extra12);
        bundle.putBoolean("from_message", true);
        DesktopActivityManager.getInstance().openFragment(
        VarComponent.getLastActivity(), VideoShareCommentFragment.class, bundle, null);
    }
}
