/*
 * Pairs an Iq request with the handler for its reply by passing both to ResponsableNodeMessage;
 * status changes go straight to the superclass.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

public class IqNodeMessage extends ResponsableNodeMessage {
    public IqNodeMessage(Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
    }

    @Override
    public void onStatusChanged(int s) {
        super.onStatusChanged(s);
    }
}
