/*
 * Click listener that closes the fragment's ad popup if one exists and is showing; the null and
 * isShowing checks make repeated clicks harmless.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

class NewsfeedContentFragment$46 implements View.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$46(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.adPopup != null && this.fragment.adPopup.isShowing()) {
            this.fragment.adPopup.dismiss();
        }
    }
}
