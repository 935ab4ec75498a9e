/*
 * Main-thread follow-up to a failed room creation: it closes the progress indicator and shows the
 * error message from the Iq reply as a toast.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.utils.Methods;

class FreshmanGroupProfileFragment$37$2 implements Runnable {
    private FreshmanGroupProfileFragment$37 owner;
    private Iq response;

    FreshmanGroupProfileFragment$37$2(FreshmanGroupProfileFragment$37 owner, Iq response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.fragment.dismissProgress();
        Methods.showToast(this.response.getErrorMsg(), true);
    }
}
