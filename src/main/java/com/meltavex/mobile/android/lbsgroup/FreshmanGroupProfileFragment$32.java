/*
 * Runnable that sets the fragment's scroll view to visible, revealing the profile content when it
 * runs.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

/**
 * Shows the content view.
 */
class FreshmanGroupProfileFragment$32 implements Runnable {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$32(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.setVisibility(View.VISIBLE);
    }
}
