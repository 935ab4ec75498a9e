/*
 * Matches XMPP Presence nodes whose type is sn_sys. handle() and init() have empty bodies, so a
 * matched presence triggers no further work in this class.
 */
package com.meltavex.mobile.android.talk;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

/**
 * 群系统通知
 */

public class GroupSysMessageAction extends Action {
    public GroupSysMessageAction() {
        super(Presence.class);
    }
   
    /**
     * 判断是系统通知
     */
    private static boolean isSysPresence(Presence presence) {
    	// Putting the literal first makes a null presence type give false instead of an exception.
    	if ("sn_sys".equals(presence.type)) {
            return true;
        }
    	return false;
    }

    @Override
    public final boolean matches(XMPPNode node) {
        // Assumes every node passed in is a Presence, or the cast throws ClassCastException.
        return isSysPresence((Presence) node);
    }

    @Override
    public final void handle(XMPPNode node) {
    } 
    
    private static void init(){
    }
}
