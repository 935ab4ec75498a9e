/*
 * Calls five access methods on the held fragment, one after another, each time it runs.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$5 implements Runnable {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$5(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The five calls run in this fixed order on whichever thread runs this Runnable.
        LbsGroupProfileRightTabFragment.access$5800(this.fragment);
        LbsGroupProfileRightTabFragment.access$5900(this.fragment);
        LbsGroupProfileRightTabFragment.access$6000(this.fragment);
        LbsGroupProfileRightTabFragment.access$6100(this.fragment);
        LbsGroupProfileRightTabFragment.access$6200(this.fragment);
    }
}
