/*
 * Builds an IQ get request for the latest user messages and stores what comes back. On a
 * successful response, it turns each returned item's message into MessageHistory models and saves
 * them all with one transactionSave call. isMatchingResponse repeats that same conversion for an
 * Iq passed in directly.
 */
package com.meltavex.mobile.android.talk;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.BaseIqResponseActionHandler;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

import java.util.ArrayList;
import java.util.List;

public class LatestUserMsg extends BaseIqResponseActionHandler {
    public static Iq buildRequest() {
        Iq iq = new Iq();
        iq.type = "get";
        iq.query = new Query();
        iq.query.xmlns = "http://chat.talk.example/latestusermsgs";
        Item item = new Item();
        // The count goes out as the string "10" on the single item added to the query.
        item.count = "10";
        iq.query.items.add(item);
        return iq;
    }

    private static void isMatchingResponse(Iq iq) {
        // Sized to the item count, but one item may yield several models, so the list can still
        // grow.
        final ArrayList<Model> models = new ArrayList<Model>(iq.query.items.size());
        for (Item item : (List<Item>) iq.query.items) {
            models.addAll(MessageHistory.getModulesFromNode(item.message));
        }
        Model.transactionSave(models);
    }

    @Override
    public final void onSuccess(XMPPNode response) {
        // Assumes the response is an Iq with a non-null query; otherwise the cast or the field
        // access throws.
        final ArrayList<Model> models = new ArrayList<Model>(((Iq) response).query.items.size());
        for (Item item : (List<Item>) ((Iq) response).query.items) {
            models.addAll(MessageHistory.getModulesFromNode(item.message));
        }
        // Saves everything in one call after the loop. A response with no items passes an empty
        // list.
        Model.transactionSave(models);
    }
}
