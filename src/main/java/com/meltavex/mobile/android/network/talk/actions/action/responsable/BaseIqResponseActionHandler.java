/*
 * Decides whether an incoming node answers the Iq request this handler holds. A reply matches when
 * its id equals the request's id and its type is result or error, ignoring case.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;


public abstract class BaseIqResponseActionHandler extends ResponseActionHandler{
    public BaseIqResponseActionHandler() {
        super(Iq.class);
    }

    private boolean isMatchingResponse(Iq rsp) {
        Iq req = (Iq) this.node;
        return req.id.equals(rsp.id) && ("result".equalsIgnoreCase(rsp.type) || "error".equalsIgnoreCase(rsp.type));
    }

    @Override public final boolean matches(XMPPNode respone) {return isMatchingResponse((Iq) respone);}
}
