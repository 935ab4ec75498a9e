/*
 * Click listener for the title bar's back button; it sends the fragment back through goBack.
 */
package com.meltavex.mobile.android.comment;

import android.view.View;

class BaseCommentFragment$13 implements View.OnClickListener {
    
    private BaseCommentFragment fragment;
    
    
    BaseCommentFragment$13(BaseCommentFragment  baseCommentFragment) {
        this.fragment=baseCommentFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }

}
