/*
 * Main-thread task for a failed quit-room request: it hides the fragment's progress indicator and
 * shows the error text taken from the response Iq.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.utils.Methods;

class AllGroupFragment$11$2 implements Runnable {
    private AllGroupFragment$11 owner;
    private Iq iq;

    AllGroupFragment$11$2(AllGroupFragment$11 owner, Iq iq) {
        this.owner=owner;
        this.iq=iq;
    }

    @Override
	public void run() {
        owner.fragment.dismissProgress();
        Methods.showToast(iq.getErrorMsg(), false);
    }
}
