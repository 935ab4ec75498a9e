/*
 * Response callback for a two-button friend action that changes only the screen, not local
 * storage. A JSON object reply that passes Methods.handleRequestError posts $28$1 when result is 1
 * and $28$2 otherwise. A rejected reply posts $28$3 carrying error_msg, and non-object replies do
 * nothing. The fields are package-visible so those runnables can read them via their owner.
 */
package com.meltavex.mobile.android.news;

import android.widget.Button;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsContentFragment$28 implements INetResponse {
    final NewsFriendItem item;
    final NewsContentFragment fragment;
    final Button firstButton;
    final Button secondButton;

    NewsContentFragment$28(NewsContentFragment newsContentFragment, NewsFriendItem newsFriendItem, Button button, Button button2) {
        this.fragment = newsContentFragment;
        this.item = newsFriendItem;
        this.firstButton = button;
        this.secondButton = button2;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                // Unlike the $27 callback, success here neither updates the NEWS_FRIEND DAO nor
                // removes the item by id.
                if (((int) jsonObject.getNum("result")) == 1) {
                    this.fragment.postToUi(new NewsContentFragment$28$1(this));
                } else {
                    this.fragment.postToUi(new NewsContentFragment$28$2(this));
                }
            } else {
                String b = jsonObject.getString("error_msg");
                this.fragment.postToUi(new NewsContentFragment$28$3(this, b));
            }
        }
    }
}
