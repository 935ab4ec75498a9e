/*
 * Click handler for the clickable author-name span of a comment that has a tag and a colon prefix.
 * It first stops any voice clip that is playing, suspended or loading, then opens the author's
 * profile.
 */
package com.meltavex.mobile.android.comment;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class CommentAdapter$2 implements View.OnClickListener {
    private CommentAdapter adapter;
    private CommentItem item;

    CommentAdapter$2(CommentAdapter adapter, CommentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter.stopSoundPlayer(this.adapter);
        // The callback's context is cast to BaseActivity, so it must be one. The user id is
        // converted with Long.valueOf before it is passed.
        ProfileContentFragment.show((BaseActivity) this.adapter.callback.getContext(), Long.valueOf(this.item.getUserId()).longValue(), this.item.getAuthor());
    }
}
