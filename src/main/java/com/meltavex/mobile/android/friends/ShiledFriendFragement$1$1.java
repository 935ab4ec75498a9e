/*
 * Applies one banned-friends reply on the UI thread. It first resets the error overlays and the
 * list's empty view. For a JSON object reply it then either merges the friends into the fragment
 * and updates paging, or shows a retry prompt or an error message. The progress bar is dismissed
 * afterwards whichever branch ran.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ShiledFriendFragement$1$1 implements Runnable {
    private ShiledFriendFragement$1 outer;
    private JsonValue value;
    private INetRequest request;
    ShiledFriendFragement$1$1(ShiledFriendFragement$1 holder, JsonValue value,INetRequest request) {
        outer = holder;
        this.value = value;
        this.request=request;
    }
    @Override
    public void run() {
            ErrorMessageUtils.setVisible(false);
            ErrorMessageUtils.showRetryError(false);
            outer.fragment.listView.setEmptyView(null);
            if (value instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject)value;
                // A true result is taken as success; the other branches split session errors from
                // every other failure.
                if (Methods.handleRequestError(request, jsonObject)) {
                    // Set by onViewCreated and onRefresh, so that reply replaces the list instead
                    // of appending to it.
                    if (outer.fragment.refreshing) {
                        outer.fragment.clearFriends();
                    }
                    outer.fragment.listView.resetFooter();
                    outer.fragment.setFooterVisible(jsonObject.getNum("hasMore") == 1);
                    JsonArray jsonArray = jsonObject.getJsonArray("banFriends");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        ShiledFriendFragement.addBannedFriends(outer.fragment, jsonArray);
                    }
                    // The offset moves on by the page size only while more pages remain; e.g. 20
                    // entries at offset 0 with hasMore 1 give offset 20 for the next onLoadMore.
                    if (jsonArray != null && jsonObject.getNum("hasMore") == 1) {
                        outer.fragment.offset += jsonArray.size();
                    }
                    if (outer.fragment.friends != null && outer.fragment.friends.size() == 0) {
                        outer.fragment.listView.setAdapter(null);
                        ErrorMessageUtils.showErrorMessage(true, 2);
                    }
                } else if (Methods.isSessionError(jsonObject)) {
                    // The retry prompt appears only when nothing is listed yet, so rows already
                    // shown stay visible.
                    if (outer.fragment.friends != null && outer.fragment.friends.size() == 0) {
                        ErrorMessageUtils.showRetryError(true);
                    }
                    outer.fragment.setFooterVisible(false);
                } else {
                    ErrorMessageUtils.showErrorMessage(true, 2);
                    outer.fragment.setFooterVisible(false);
                }
            }
            if (outer.fragment.isProgressBarShowing()) {
                outer.fragment.dismissProgressBar();
            }
        }
}
