/*
 * Click listener that calls the fragment's backToDesktop on every click, whichever view was
 * clicked.
 */
package com.meltavex.mobile.android.news;

import android.view.View;

class NewsContentFragment$38 implements View.OnClickListener {
    private NewsContentFragment fragment;

    NewsContentFragment$38(NewsContentFragment newsContentFragment) {
        this.fragment = newsContentFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.backToDesktop();
    }
}
