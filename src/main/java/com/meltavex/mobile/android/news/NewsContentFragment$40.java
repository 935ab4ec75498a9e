/*
 * Click listener that calls the static NewsContentFragment.openNewsFragment on each click; the
 * stored fragment reference is not passed to it.
 */
package com.meltavex.mobile.android.news;

import android.view.View;

class NewsContentFragment$40 implements View.OnClickListener {
    private NewsContentFragment fragment;

    NewsContentFragment$40(NewsContentFragment newsContentFragment) {
        this.fragment = newsContentFragment;
    }

    @Override
    public void onClick(View view) {
        NewsContentFragment newsContentFragment = this.fragment;
        NewsContentFragment.openNewsFragment();
    }
}
