/*
 * Click handler for a shared-photo chat row. When showable is false it opens the photo through
 * PhotoNew.startPhoto in the current activity. When showable is true it builds a bundle and
 * launches SharePhotoCommentFragment in the last activity.
 */
package com.meltavex.mobile.android.chat.utils;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;

class ChatItemFacade_FeedPhoto$1 implements View.OnClickListener {
    private ChatMessageModel model;

    ChatItemFacade_FeedPhoto$1(ChatItemFacade_FeedPhoto facade, ChatMessageModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (!model.showable) {
            // data4 holds the photo's media id; the album is the feed's source
            String mediaId = model.getHistory().data4;
            // The media id string is parsed only when it consists of digits. For example, "123"
            // becomes 123, while null or a value containing any other character becomes 0.
            PhotoNew.startPhoto(VarComponent.getCurrentActivity(), model.expireTime,
                    model.extra12, model.duration, model.extra2,
                    mediaId != null && mediaId.matches("\\d+") ? Long.parseLong(mediaId) : 0, 0, null);
        } else {
            Bundle params = new Bundle();
            // uid carries model.expireTime and sourceId carries model.duration, the same pair the
            // other branch passes to startPhoto.
            params.putLong("uid", model.expireTime);
            params.putLong("sourceId", model.duration);
            params.putString("user_name", model.extra12);
            params.putLong("owner_id", 0);
            params.putLong("photo_id", 0);
            params.putInt("type", 0);
            SharePhotoCommentFragment.launch(VarComponent.getLastActivity(), params);
        }
    }
}
