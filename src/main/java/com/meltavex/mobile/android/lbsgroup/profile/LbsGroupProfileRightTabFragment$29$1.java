/*
 * Applies a successful group-profile response on the main thread. It stores the group data, then
 * redraws the head, info and action views, unless the one-shot refreshHead flag is set; in that
 * case it clears the flag and skips the redraw once. Last, it asks for the member list unless
 * userRole is 2.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupProfileRightTabFragment$29$1 implements Runnable {
    private LbsGroupProfileRightTabFragment$29 response;
    private JsonObject jsonObject;

    LbsGroupProfileRightTabFragment$29$1(LbsGroupProfileRightTabFragment$29 response, JsonObject jsonObject) {
        this.response = response;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        // This runs before the branch, so the stored group data is updated even on the pass where
        // the redraw is skipped.
        LbsGroupProfileRightTabFragment.updateGroupInfo(this.response.fragment, this.jsonObject);
        if (this.response.fragment.refreshHead) {
            this.response.fragment.refreshHead = false;
        } else {
            LbsGroupProfileRightTabFragment.refreshHeadView(this.response.fragment);
            LbsGroupProfileRightTabFragment.refreshInfoViews(this.response.fragment);
            LbsGroupProfileRightTabFragment.refreshActionViews(this.response.fragment);
        }
        if (this.response.fragment.userRole != 2) {
            LbsGroupProfileRightTabFragment.requestMemberList(this.response.fragment);
        }
    }
}
