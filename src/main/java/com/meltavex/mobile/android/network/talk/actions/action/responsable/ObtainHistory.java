/*
 * Requests one page of stored messages for a chat session and saves that page locally.
 * buildObtainHistoryIq picks the group or one-to-one namespace from the session's source and asks
 * for up to 15 messages with a given message key. A success reply is turned into MessageHistory
 * rows and saved in one transaction. The page is then used to re-key failed sends and to raise the
 * highest message id of the room or contact. onHistoryFinished is called on every path through
 * onSuccess that returns normally, including empty pages.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.actions.IObtainHistory;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public abstract class ObtainHistory extends BaseIqResponseActionHandler {
    private static ArrayList historyItems = new ArrayList();

    public static Iq buildObtainHistoryIq(IObtainHistory ible, int i) {
        Iq iq = new Iq();
        iq.type = "get";
        iq.query = new Query();
        // Only GROUP sessions use the group chat namespace; every other source uses the one-to-one
        // chat namespace.
        switch (ible.getSource()) {
            case GROUP:
                iq.query.xmlns = "http://muc.talk.chatapp.example/msgs";
                break;

            default:
                iq.query.xmlns = "http://chat.talk.chatapp.example/msgs";
                break;
        }
        Item item = new Item();
        item.id = ible.getSessionId();
        // "0" means no known key yet, so start from the newest message
        item.msgId = ((ible.getMsgkey().equals("0")) ? maxMsgKey : ible.getMsgkey());
        item.count = String.valueOf(15);
        iq.query.items.add(item);
        return iq;
    }

    private void handleResponse(Iq iq) {
        if (iq.query.items.isEmpty()) {
            onHistoryFinished();
        } else {
            ArrayList arraylist = new ArrayList(iq.query.items.size());
            Item item;
            for (Iterator iterator = iq.query.items.iterator(); iterator.hasNext(); ) {
                item = (Item) iterator.next();
                if (item.message == null || item.message.richBody == null
                        || item.message.richBody.mChilds.isEmpty())
                    continue;
                List lis = MessageHistory.getModulesFromNode(item.message);
                arraylist.addAll(lis);
            }

            MessageHistory.setAudioPlayed(arraylist, true);
            MessageSource msgsource = ((MessageHistory) arraylist.get(0)).source;
            String s = ((MessageHistory) arraylist.get(0)).sessionId;
            long l = ((MessageHistory) arraylist.get(0)).msgKey;
            MessageHistory messagehistory;
            for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); l = messagehistory.msgKey > l ? messagehistory.msgKey
                    : l)
                messagehistory = (MessageHistory) iterator1.next();

            Model.transactionSave(arraylist);
            (new Update(com.meltavex.mobile.android.network.talk.db.module.MessageHistory.class))
                    .set("msg_key = ?", Long.valueOf(l))
                    .where(
                            "to_id = ? and msg_source = ? and msg_key = ? and status = ?",
                            s, msgsource, Integer.valueOf(0),
                            MessageStatus.SEND_FAILED).execute();
            if (msgsource == MessageSource.GROUP) {
                Room room = (Room) Model.load(Room.class, "room_id = ?", s);

                if (room != null && (room.maxMsgId == null || room.maxMsgId < l)) {
                    room.maxMsgId = Long.valueOf(l);
                    room.save();
                }
            } else {
                Contact contact = (Contact) Model.load(Contact.class, "userid = ?", s);
                if (contact != null
                        && (contact.maxMsgId == null || contact.maxMsgId < l)) {
                    contact.maxMsgId = Long.valueOf(l);
                    contact.save();
                }
            }
            onHistoryFinished();
        }
    }

    /**
     * Called once a success reply has been handled, whether or not it held any messages.
     */
    public abstract void onHistoryFinished();

    /**
     * Same work as handleResponse: a success reply's page is stored. Keep both in step.
     */
    @Override
    public final void onSuccess(XMPPNode node) {
        Iq iq = (Iq) node;
        // An empty reply saves nothing and goes straight to the callback.
        if (iq.query.items.isEmpty()) {
            onHistoryFinished();
        } else {
            ArrayList arraylist = new ArrayList(iq.query.items.size());
            Item item;
            for (Iterator iterator = iq.query.items.iterator(); iterator.hasNext(); ) {
                List lis;
                item = (Item) iterator.next();
                // Items without a message, a rich body or any rich body children are skipped. Each
                // remaining message may yield several rows, and all of them are appended in order.
                if (item.message == null || item.message.richBody == null
                        || item.message.richBody.mChilds.isEmpty())
                    continue;
                lis = MessageHistory.getModulesFromNode(item.message);
                arraylist.addAll(lis);
            }

            // Every row has its audio marked as played before saving.
            MessageHistory.setAudioPlayed(arraylist, true);
            // If every item was skipped there is no first row to read, so the callback fires and
            // nothing is saved.
            if (arraylist.isEmpty()) {
                onHistoryFinished();
                return;
            }
            // Source and session come from the first row only, so the whole page is treated as
            // belonging to that one session.
            MessageSource msgsource = ((MessageHistory) arraylist.get(0)).source;
            String s = ((MessageHistory) arraylist.get(0)).sessionId;
            long l = ((MessageHistory) arraylist.get(0)).msgKey;
            MessageHistory messagehistory;
            // Finds the highest key in the page. The update clause runs after each row is read, so
            // keys 5, 9 and 7 leave l at 9.
            for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); l = messagehistory.msgKey > l ? messagehistory.msgKey
                    : l)
                messagehistory = (MessageHistory) iterator1.next();

            // Rows of this session and source that still have key 0 and status SEND_FAILED are
            // given the page's highest key.
            Model.transactionSave(arraylist);
            (new Update(MessageHistory.class))
                    .set("msg_key = ?", Long.valueOf(l))
                    .where("to_id = ? and msg_source = ? and msg_key = ? and status = ?",
                            s,
                            msgsource,
                            Integer.valueOf(0),
                            MessageStatus.SEND_FAILED).execute();
            // A GROUP page raises the Room's maxMsgId, and any other source raises the Contact's.
            // Here the stored value is only raised, never lowered, and a missing room or contact
            // is left alone.
            if (msgsource == MessageSource.GROUP) {
                Room room = (Room) Model.load(Room.class, "room_id = ?", s);

                if (room != null && (room.maxMsgId == null || room.maxMsgId < l)) {
                    room.maxMsgId = Long.valueOf(l);
                    room.save();
                }
            } else {
                Contact contact = (Contact) Model.load(Contact.class, "userid = ?", s);
                if (contact != null
                        && (contact.maxMsgId == null || contact.maxMsgId < l)) {
                    contact.maxMsgId = Long.valueOf(l);
                    contact.save();
                }
            }
            onHistoryFinished();
        }
    }

    /**
     * This is Long.MAX_VALUE as text, sent in place of a key of "0". It is declared last but is
     * still set during class initialization, before buildObtainHistoryIq can run.
     */
    private static String maxMsgKey = String.valueOf(Long.MAX_VALUE);
}
