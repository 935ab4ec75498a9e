/*
 * Builds a command request from the current user to another user, and does no local work when the
 * reply is a success. The request is a set Iq under the command namespace that carries one item
 * with an action node and a content node.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;


public class CommandMessage extends BaseIqResponseActionHandler {
    public static Iq buildCommandIq(String uid, String action, String content) {
        Iq iq = new Iq();
        iq.to = String.format("%s@talk.m.chatapp.example", uid);
        iq.from = String.format("%s@talk.m.chatapp.example",
                Long.valueOf(TalkManager.INSTANCE.getUserId()));
        iq.type = "set";
        iq.query = new Query();
        iq.query.xmlns = "http://talk.m.chatapp.example/public/command";
        Item item = new Item();
        item.action = new XMPPNode("action");
        item.action.setValue(action);
        item.content = new XMPPNode("content");
        // The content is passed through TalkManager.encodeContent before it is put in the node.
        item.content.setValue(TalkManager.encodeContent(content));
        iq.query.items.add(item);
        return iq;
    }


    /**
     * Final and empty: a success reply to a command needs no local work.
     */
    @Override
    public final void onSuccess(XMPPNode iq) {
    }
}
