/*
 * Click handler for a shared-blog chat row: it keeps the row's ChatMessageModel and, on a tap,
 * opens the blog in the activity returned by VarComponent.getCurrentActivity(). The showable flag
 * picks the entry point. When it is set the handler calls openBlog, and otherwise startBlog, and
 * both receive the same arguments in the same order.
 */
package com.meltavex.mobile.android.chat.utils;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.service.VarComponent;

class ChatItemFacade_FeedBlog$1 implements View.OnClickListener {
    /**
     * Captured at construction, so a tap acts on the model the row was bound with when this
     * listener was created.
     */
    private ChatMessageModel model;
    
    ChatItemFacade_FeedBlog$1(ChatItemFacade_FeedBlog facade, ChatMessageModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if(model.showable){
            Bundle params = new Bundle();
            params.putLong("uid", model.expireTime);
            params.putLong("sourceId", model.duration);
            params.putString("title", model.extra2);
            params.putString("user_name", model.extra12);
            params.putInt("fromType", ShareBlogCommentModel.KIND_TWO);
            params.putInt("type", 0);
            BlogContentFragment.openBlog(VarComponent.getCurrentActivity(), 
                                         model.expireTime, model.extra12, model.duration, model.extra2, model.extra3, "", model.feedType);
        }else {
            BlogContentFragment.startBlog(VarComponent.getCurrentActivity(),
                    model.expireTime, model.extra12, model.duration, model.extra2, model.extra3, "", model.feedType);
        }
    }
}
