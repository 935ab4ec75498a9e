/*
 * Shows the member count as count/maximum, for example 12/50 when memberCount is 12 and the room
 * allows 50, then passes the view to refreshCountView. Without a groupRoom, nothing is drawn.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$38 implements Runnable {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$38(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.groupRoom != null) {
            this.fragment.memberCountView.setText(this.fragment.memberCount + "/" + this.fragment.groupRoom.maxMemberCount);
            LbsGroupProfileRightTabFragment.refreshCountView(this.fragment, this.fragment.memberCountView);
        }
    }
}
