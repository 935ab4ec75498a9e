/*
 * Passes an Iq node and its ResponseActionHandler to ResponsableNodeMessage, and overrides
 * onStatusChanged so that every status update is ignored.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class FreshmanGroupProfileFragment$38 extends ResponsableNodeMessage {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$38(FreshmanGroupProfileFragment fragment, Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
    }

    @Override
    public void onStatusChanged(int nowStatus) {
    }
}
