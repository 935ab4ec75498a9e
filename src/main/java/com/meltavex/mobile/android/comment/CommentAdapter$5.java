/*
 * Click handler attached to a row's avatar image. It stops any playing, suspended or loading voice
 * clip, then opens the profile of the comment's author.
 */
package com.meltavex.mobile.android.comment;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class CommentAdapter$5 implements View.OnClickListener {
    private CommentAdapter adapter;
    private CommentItem item;

    CommentAdapter$5(CommentAdapter adapter, CommentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter.stopSoundPlayer(this.adapter);
        // Same profile call as the name spans, so an avatar tap and a name tap lead to the same
        // page.
        ProfileContentFragment.show((BaseActivity) this.adapter.callback.getContext(), Long.valueOf(this.item.getUserId()).longValue(), this.item.getAuthor());
    }
}
