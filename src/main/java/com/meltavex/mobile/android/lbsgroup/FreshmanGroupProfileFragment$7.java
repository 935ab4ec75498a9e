package com.meltavex.mobile.android.lbsgroup;

/**
 * Runs five fragment access methods in a fixed order; keep that order when adding steps.
 */
class FreshmanGroupProfileFragment$7 implements Runnable {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$7(FreshmanGroupProfileFragment freshmanGroupProfileFragment) {
        this.fragment = freshmanGroupProfileFragment;
    }

    @Override
    public void run() {
        FreshmanGroupProfileFragment.access$5500(this.fragment);
        FreshmanGroupProfileFragment.access$5600(this.fragment);
        FreshmanGroupProfileFragment.access$5700(this.fragment);
        FreshmanGroupProfileFragment.access$5800(this.fragment);
        FreshmanGroupProfileFragment.access$5900(this.fragment);
    }
}
