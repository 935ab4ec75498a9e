/*
 * Wraps an Iq with a ResponseActionHandler. Both are passed straight to the superclass, and status
 * changes are ignored.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

    class LbsGroupProfileRightTabFragment$44 extends ResponsableNodeMessage {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$44(LbsGroupProfileRightTabFragment fragment, Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
    }

    @Override
    public void onStatusChanged(int i) {
    }
}
