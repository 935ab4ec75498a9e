/*
 * Runs after room creation fails. It hides the owner fragment's progress bar and shows the Iq
 * reply's error message as a toast.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.utils.Methods;

class LbsGroupProfileRightTabFragment$43$2 implements Runnable {
    private LbsGroupProfileRightTabFragment$43 owner;
    private Iq iq;

    LbsGroupProfileRightTabFragment$43$2(LbsGroupProfileRightTabFragment$43 owner, Iq iq) {
        this.owner = owner;
        this.iq = iq;
    }

    @Override
    public void run() {
        owner.fragment.dismissProgressBar();
        Methods.showToast(iq.getErrorMsg(), true);
    }
}
