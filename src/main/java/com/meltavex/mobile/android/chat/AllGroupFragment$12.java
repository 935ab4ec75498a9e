/*
 * Outgoing quit-room message whose status callback reacts only to statuses 3 and 5. For those it
 * posts AllGroupFragment$12$1 to the main handler, so progress is dismissed and the failure toast
 * shown on the UI thread.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class AllGroupFragment$12 extends ResponsableNodeMessage {
    final AllGroupFragment fragment;

    AllGroupFragment$12(AllGroupFragment fragment, Iq iq,
            ResponseActionHandler responseActionHandler) {
        super(iq, responseActionHandler);
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
            // Any other status value leaves the switch without effect.
            case 3:
            case 5:
                RenrenApplication.getMainHandler().post(new AllGroupFragment$12$1(this));
                break;
        }
    }

}
