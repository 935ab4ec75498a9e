/*
 * Broadcast receiver that routes intent extras by their from value. A news_push_service broadcast
 * refreshes the tab. Depending on tabType, it then reloads friends or banks a friend count, and
 * refreshes the news adapter or banks a news count. Both notification-cancel values parse
 * news_clear_data as JSON and remove one item from the list by id, passing isDelete along. Intents
 * without extras are ignored.
 */
package com.meltavex.mobile.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

class NewsContentFragment$36 extends BroadcastReceiver {
    private NewsContentFragment fragment;

    NewsContentFragment$36(NewsContentFragment newsContentFragment) {
        this.fragment = newsContentFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String string = extras.getString("from");
            if ("news_push_service".equals(string)) {
                this.fragment.refreshTab(this.fragment.isListEmpty(), false);
                if ("yes".equals(extras.getString("fromFriendsReques"))) {
                    int i = extras.getInt("countFriends");
                    // In tab 1 the friend list reloads now. Elsewhere countFriends is added to
                    // savedFriendCount and wasPaused is set, so the count waits; a missing
                    // countFriends adds 0.
                    if (this.fragment.tabType == 1) {
                        this.fragment.loadFriendsList(true);
                    } else {
                        NewsContentFragment.savedFriendCount = NewsContentFragment.savedFriendCount + i;
                        this.fragment.wasPaused = true;
                    }
                }
                if ("yes".equals(extras.getString("newsCountAdd"))) {
                    // Tab 0 sets needsReset and refreshes the adapter unless contentType is -1111.
                    // Other tabs add newsCount to savedNewsCount and call syncSavedCounts.
                    if (this.fragment.tabType == 0) {
                        this.fragment.needsReset = true;
                        if (this.fragment.contentType != -1111) {
                            this.fragment.refreshNewsAdapter();
                        }
                    } else {
                        NewsContentFragment.savedNewsCount = NewsContentFragment.savedNewsCount + extras.getInt("newsCount");
                        NewsContentFragment newsContentFragment = this.fragment;
                        NewsContentFragment.syncSavedCounts();
                    }
                }
            } else if ("news_notification_cancel".equals(string)) {
                JsonObject jsonObject = (JsonObject) JsonParser.parse(extras.getString("news_clear_data"));
                boolean z = extras.getBoolean("isDelete");
                // Only the first element of the id array is used; for example, an id array holding
                // 42 and 43 removes only 42.
                long parseLong = Long.parseLong(jsonObject.getJsonArray("id").get(0).toString());
                int i2 = this.fragment.tabType;
                this.fragment.removeNewsFromList(parseLong, z);
            } else if ("newsContentFragment_notification_cancel".equals(string)) {
                JsonObject jsonObject2 = (JsonObject) JsonParser.parse(extras.getString("news_clear_data"));
                boolean z2 = extras.getBoolean("isDelete");
                long parseLong2 = Long.parseLong(jsonObject2.getJsonArray("id").get(0).toString());
                this.fragment.removeNewsFromList(parseLong2, z2);
            }
            String str3 = "from=" + string;
        }
    }
}
