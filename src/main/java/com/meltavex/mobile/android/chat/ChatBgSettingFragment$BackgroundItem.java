/*
 * One grid entry: a URL pair and the background state that the adapter reads to pick the tile's
 * label and click handler.
 */
package com.meltavex.mobile.android.chat;

import android.util.Pair;

import com.meltavex.mobile.android.data.BackgroundType;

class ChatBgSettingFragment$BackgroundItem {
    /**
     * 第一个String 表示缩略图的url
     * 第二个String 表示原图的url
     */
    private Pair<String, String> pair;

    /**
     * The adapter's getView compares this against CURRENT_IN_USE and DOWNLOAD; any other value
     * gets the set-background behaviour.
     */
    private BackgroundType type;

    /**
     * The fragment argument is not kept; only the pair and the type are stored.
     */
    public ChatBgSettingFragment$BackgroundItem(ChatBgSettingFragment fragment, Pair<String, String> pair, BackgroundType type) {
        this.pair = pair;
        this.type = type;
    }

    private void setPair(Pair<String, String> pair) {
        this.pair = pair;
    }

    private void setType(BackgroundType type) {
        this.type = type;
    }

    public final Pair<String, String> getPair() {
        return pair;
    }

    public final BackgroundType getType() {
        return type;
    }
}
