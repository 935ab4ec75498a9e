/*
 * Handles the reply to the school registration and turns the returned friends into
 * recommendations. Progress is hidden first on every reply. On success with a nonzero total and a
 * nonempty friends array, it collects head URL, name, id, type and reason per friend into five
 * parallel lists. It then opens RecommendFriendFragment with them and tells the register flow to
 * exit. A zero total or an empty array goes to the desktop, and a failed reply does nothing
 * further.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class BaseGetSchoolFragment$3 implements INetResponse {
    private BaseGetSchoolFragment fragment;

    BaseGetSchoolFragment$3(BaseGetSchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.fragment.hideProgress();
        Pair result = Methods.parseResult(jsonValue);
        if (((Boolean) result.first).booleanValue() && result.second != null) {
            JsonObject jsonObj1 = (JsonObject) result.second;
            if (jsonObj1.getNum("total") == 0L) {
                this.fragment.goToDesktop();
            } else {
                JsonArray jsonArray = jsonObj1.getJsonArray("friends");
                if (jsonArray != null && jsonArray.size() != 0) {
                    JsonValue[] jsonValues = jsonArray.toArray();
                    int len = jsonValues.length;
                    ArrayList headUrls = new ArrayList(len);
                    ArrayList userIds = new ArrayList(len);
                    ArrayList userNames = new ArrayList(len);
                    ArrayList reasons = new ArrayList(len);
                    ArrayList types = new ArrayList(len);
                    for (JsonValue item : jsonValues) {
                        // Entries that are not JSON objects are skipped whole, so all five lists
                        // grow together and one index refers to one friend.
                        if (item instanceof JsonObject) {
                            JsonObject jsonObj2 = (JsonObject) item;
                            headUrls.add(jsonObj2.getString("head_url"));
                            userNames.add(jsonObj2.getString("user_name"));
                            // The number is narrowed to int, which keeps only its low 32 bits.
                            userIds.add(Integer.valueOf(((int) jsonObj2.getNum("user_id"))));
                            types.add(jsonObj2.getString("type"));
                            String reason = jsonObj2.getString("reason");
                            // An empty or null reason is stored as a single space, so "" becomes "
                            // ", while other reasons are kept as they are.
                            if (!TextUtils.isEmpty(reason)) {
                                reasons.add(reason);
                            } else {
                                reasons.add(" ");
                            }
                        }
                    }
                    this.fragment.newBuilder(RecommendFriendFragment.class).putHeadUrls(headUrls).putUserIds(userIds).putUserNames(userNames).putRecommends(reasons).putRecommendAlgorithms(types).start();
                    // This runs after start(), so the recommendation screen is launched before the
                    // register screens are told to exit.
                    RegisterFragmentManager.INSTANCE.broadcastExit(true);
                } else {
                    this.fragment.goToDesktop();
                }
            }
        }
    }
}
