/*
 * Makes the fragment's bottomLayout visible; 0 is View.VISIBLE in the Android view API.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$37 implements Runnable {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$37(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.bottomLayout.setVisibility(0);
    }
}
