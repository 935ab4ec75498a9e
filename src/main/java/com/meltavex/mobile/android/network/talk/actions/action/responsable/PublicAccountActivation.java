/*
 * Builds the set-type IQ that sends an activation command from the current user to a public
 * account. A successful reply triggers no local work.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.module.PublicAccount;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

public class PublicAccountActivation extends BaseIqResponseActionHandler{
   
    // 账号变动通知，激活
   public static Iq buildActivationIq(PublicAccount account){
       Iq iq = new Iq();
       iq.type = "set";
       // The sender's bare id comes from TalkManager.INSTANCE.getUserId(); the recipient is the public
       // account's id on the same talk domain.
       iq.from =TalkManager.INSTANCE.getUserId() +"@talk.m.social.example";
       iq.to = account.accountId + "@talk.m.social.example";
       iq.query = new Query();
       iq.query.xmlns = "http://talk.m.social.example/public/command";
       Item item = new Item();
       item.action = new XMPPNode("action");
       item.action.setValue("activation");
       // The content node is created but given no value, so only the action node carries data.
       item.content = new XMPPNode("content");
       // Adds straight to query.items, so this depends on a new Query already holding a usable
       // items list.
       iq.query.items.add(item);
       return iq;
   }
    private static void reserved(){
    }
    /**
     * Declared final with an empty body, so subclasses cannot react to a successful activation
     * reply.
     */
    @Override
    public final void onSuccess(XMPPNode errorNode) {
    }

}
