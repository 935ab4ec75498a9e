/*
 * Reacts to presence nodes of type "sn_msg" by refreshing the local chat session list in one of
 * two ways, chosen by the presence state. With state "0" it fetches the latest per-user messages
 * over HTTP. It then writes one placeholder message per returned user on the DB event thread and
 * finally broadcasts "update_chat_session_list" on the UI side. With state "1" it sends an XMPP IQ
 * request for the latest messages, but only when no message history is stored locally. Any other
 * state is ignored.
 */
package com.meltavex.mobile.android.talk;

import android.content.Intent;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 匹配 type = sn_msg 的 presence
 */
public class SnMsgAction extends Action {

    /**
     * Registering Presence.class makes handle and matches receive presence nodes, so their casts
     * rely on this.
     */
    public SnMsgAction() {
        super(Presence.class);
    }

    @Override
    public final void handle(XMPPNode output) {
        handlePresence((Presence) output);
    }

    @Override
    public final boolean matches(XMPPNode output) {
        return isSnMsg((Presence) output);
    }

    /**
     * Putting the constant first makes a null type count as no match instead of throwing.
     */
    private static boolean isSnMsg(Presence presence) {
        String type = presence.type;
        return "sn_msg".equals(type);
    }

    /**
     * 处理sn消息
     */
    private void handlePresence(Presence presence) {
        // 本地消息列表为空
        boolean isEmpty = Model.all(MessageHistory.class).isEmpty();
        // isEmpty is read before either request goes out, so it reflects local history before any
        // of the inserts below.
        if ("0".equals(presence.state)) {
            ServiceProvider.getLatestUserMsgList(new INetResponse() {

                @Override
                public final void onResponse(INetRequest request, final JsonValue response) {
                    // The instanceof check also rejects null, so anything other than a JSON object
                    // is dropped silently.
                    if (response != null && response instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) response;
                        if (Methods.handleRequestError(request, jsonObject)) {
                            // 最新的聊天记录
                            final JsonArray memberList = jsonObject.getJsonArray("member_list");
                            // An absent or empty member_list posts no DB work and sends no
                            // broadcast.
                            if (memberList != null && memberList.size() != 0) {
                                // dbOperation runs first and onDbOperationFinishInUI afterwards,
                                // so the broadcast is sent only after every row is saved.
                                DBEvent.post(new SampleDBUIRequest() {

                                    @Override
                                    public void dbOperation() {
                                        JsonValue[] values = memberList.toArray();
                                        for (JsonValue value : values) {
                                            JsonObject object = (JsonObject) value;
                                            long userId = object.getNum("user_id");
                                            String name = object.getString("user_name");
                                            String headUrl = object.getString("main_url");
                                            String lastMsg = object.getString("content");
                                            // Each entry becomes a Contact built from its user id,
                                            // name and avatar URL, and the id is passed as a
                                            // string.
                                            Contact c = Contact.getContact(String.valueOf(userId), name, headUrl);
                                            // The last message content is stored as a placeholder
                                            // history row for that contact, so the session list
                                            // has an entry to show.
                                            MessageHistory
                                                    .getFakeMessage(c, lastMsg).save();
                                        }
                                    }

                                    @Override
                                    public void onDbOperationFinishInUI() {
                                        Intent i = new Intent("update_chat_session_list");
                                        TalkManager.INSTANCE.getContext().sendBroadcast(i);

                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
            else if ("1".equals(presence.state)) {

                // 更新会话列表
                if (isEmpty) {
                    // LatestUserMsg supplies both the request body and the response handler, so
                    // any list update happens in that handler and not here.
                    IqNodeMessage iqb = new IqNodeMessage(LatestUserMsg.buildRequest(), new LatestUserMsg());
                    iqb.send();

                }
            }
    }
}
