/*
 * Network callback that turns an account_list reply into PublicAccount objects and posts them to a
 * database task for saving. Replies that are not JSON objects, replies that
 * Methods.handleRequestError rejects, and absent or empty lists are dropped with nothing saved.
 * Each element is copied field by field. Its command string is parsed as nested JSON arrays to
 * pick out one menu action.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.module.PublicAccount;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class ChatSessionContentFragment$GetAccountResponse implements INetResponse {
    @Override
    public void onResponse(INetRequest request, JsonValue value) {
        if (value instanceof JsonObject) {
            JsonObject jo = (JsonObject) value;
            if (Methods.handleRequestError(request, jo)) {
                JsonArray jsonArray = jo.getJsonArray("account_list");
                if (jsonArray != null && jsonArray.size() > 0) {
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject j = (JsonObject) jsonArray.get(i);
                        PublicAccount p = new PublicAccount();
                        p.accountId = String.valueOf(j.getNum("id"));
                        p.accountName = j.getString("name");
                        p.headUrl = j.getString("head_url");
                        p.mainUrl = j.getString("main_url");
                        p.desc = j.getString("desc");
                        // The numeric type is narrowed to int by a cast.
                        p.type = (int) j.getNum("type");
                        p.followCount = j.getNum("followcounts");
                        // command must hold a JSON array whose first element is itself an array.
                        // Only the first object of that inner array is read: its first key becomes
                        // the action and that key's string value becomes the command. For example
                        // [[{"open":"x"}]] gives action open and command x.
                        JsonArray menu = (JsonArray) JsonParser.parse(j.getString("command"));
                        if (menu.size() > 0) {
                            JsonArray subMenu = (JsonArray) menu.get(0);
                            if (subMenu.size() > 0) {
                                JsonObject action = (JsonObject) subMenu.get(0);
                                p.action = action.keys()[0];
                                p.command = action.getString(p.action);
                            }
                        }
                        list.add(p);
                    }
                    // The list is filled completely before it is posted; the posted task's
                    // dbOperation then saves it.
                    DBEvent.post(new ChatSessionContentFragment$GetAccountResponse$1(this, list));
                }
            }
        }
    }
}
