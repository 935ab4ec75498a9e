package com.meltavex.mobile.android.lbsgroup;

/**
 * Shows the content view; 0 is View.VISIBLE.
 */
class FreshmanGroupProfileFragment$32 implements Runnable {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$32(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.setVisibility(0);
    }
}
