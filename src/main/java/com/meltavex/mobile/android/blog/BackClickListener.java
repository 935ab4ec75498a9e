/*
 * Title-bar back button handler for BlogCommentFragment; each click calls the fragment's goBack,
 * which pops it from its host activity.
 */
package com.meltavex.mobile.android.blog;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    private BlogCommentFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }

}
