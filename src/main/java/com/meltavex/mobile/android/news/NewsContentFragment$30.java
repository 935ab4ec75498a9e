/*
 * Response callback that does no work on the network thread. Any JSON object reply is handed with
 * its request to $30$1 via postToUi, where the error check and all updates happen. Other reply
 * types are dropped.
 */
package com.meltavex.mobile.android.news;

import android.widget.Button;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsContentFragment$30 implements INetResponse {
    /**
     * Read by $30$1 through its owner reference; any of the three buttons may be null.
     */
    final NewsFriendItem item;
    final NewsContentFragment fragment;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;

    NewsContentFragment$30(NewsContentFragment newsContentFragment, NewsFriendItem newsFriendItem, Button button, Button button2, Button button3) {
        this.fragment = newsContentFragment;
        this.item = newsFriendItem;
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            this.fragment.postToUi(new NewsContentFragment$30$1(this, iNetRequest, (JsonObject) jsonValue));
        }
    }
}
