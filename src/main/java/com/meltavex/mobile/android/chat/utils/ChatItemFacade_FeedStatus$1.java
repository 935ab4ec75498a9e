/*
 * Click handler for a shared-status chat row that packs the captured model into a bundle and
 * starts StatusCommentFragment from VarComponent.getLastActivity().
 */
package com.meltavex.mobile.android.chat.utils;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.StatusCommentFragment;

class ChatItemFacade_FeedStatus$1 implements View.OnClickListener {
    private ChatMessageModel model;

    ChatItemFacade_FeedStatus$1(ChatItemFacade_FeedStatus facade, ChatMessageModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Bundle params = new Bundle();
        params.putString("user_name", model.extra12);
        // uid takes model.expireTime and status_id takes model.duration, the same two fields the
        // other feed click handlers pass as uid and source id.
        params.putLong("uid", model.expireTime);
        params.putLong("status_id", model.duration);
        params.putString("title", model.extra2);
        params.putInt("with_status", 1);
        // A status page takes the plain type as fromType.
        params.putInt("fromType", StatusCommentModel.TYPE_PLAIN);
        StatusCommentFragment.startFromBundle(VarComponent.getLastActivity(),params);
    }
}
