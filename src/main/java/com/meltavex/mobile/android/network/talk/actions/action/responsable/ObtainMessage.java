/*
 * Requests the latest messages of a session and hands the reply's messages to onMessagesObtained
 * without storing them. The request carries the session id, the caller's message key as
 * localMaxMsgId, and a page size of 15.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ObtainMessage extends BaseIqResponseActionHandler {
    private static int PAGE_SIZE = 15;
    public static Iq buildObtainMessageIq(MessageSource msgsource, long sessionId,
                                          long msgKey) {
        Iq iq = new Iq();
        iq.type = "get";
        iq.query = new Query();
        // GROUP uses the group chat namespace; SINGLE and any other source use the one-to-one
        // namespace.
        switch (msgsource) {
            case GROUP:
                iq.query.xmlns = "http://muc.talk.chatapp.example/latestmsgs";
                break;

            case SINGLE:
            default:
                iq.query.xmlns = "http://chat.talk.chatapp.example/latestmsgs";
                break;
        }
        Item item = new Item();
        item.id = String.valueOf(sessionId);
        item.localMaxMsgId = String.valueOf(msgKey);
        item.count = String.valueOf(PAGE_SIZE);
        iq.query.items.add(item);
        return iq;
    }

    /**
     * Builds the same list as onSuccess and passes it to the same callback.
     */
    private void handleResponse(Iq iq) {
        final ArrayList messages = new ArrayList();
        for (final Iterator iterator = iq.query.items.iterator(); iterator.hasNext();) {
            final Item item2 = (Item) iterator.next();
            messages.add(item2.message);
        }

        onMessagesObtained(messages);
    }

    public abstract void onMessagesObtained(List messages);

    /**
     * A success reply hands back its messages.
     */
    @Override
    public void onSuccess(XMPPNode node) {
        Iq iq = (Iq) node;
        final ArrayList messages = new ArrayList();
        // The list has one entry per reply item, in reply order. An item's message is added even
        // when it is null, and a reply with no items gives an empty list.
        for (final Iterator iterator = iq.query.items.iterator(); iterator.hasNext();) {
            final Item item2 = (Item) iterator.next();
            messages.add(item2.message);
        }

        onMessagesObtained(messages);
    }
}
