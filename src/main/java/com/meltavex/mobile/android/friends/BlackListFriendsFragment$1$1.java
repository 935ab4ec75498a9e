/*
 * Applies one ban-list response on the UI thread. It first hides the error overlays and the list's
 * empty view, then branches on a JsonObject result: accepted by Methods.handleRequestError, a
 * session error, or any other failure. An accepted result may clear the old entries, sets the
 * footer from hasMore, appends banFriends, and shows an error message when the list is still
 * empty. The progress bar is dismissed whatever the outcome, even when the value is not a
 * JsonObject.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class BlackListFriendsFragment$1$1 implements Runnable {
    private BlackListFriendsFragment$1 outer;

    private INetRequest request;

    private JsonValue value;

    BlackListFriendsFragment$1$1(BlackListFriendsFragment$1 outer, JsonValue value, INetRequest request) {
        this.outer = outer;
        this.value = value;
        this.request = request;
    }

    @Override
    public void run() {

        ErrorMessageUtils.setVisible(false);
        ErrorMessageUtils.showRetryError(false);
        outer.fragment.listView.setEmptyView(null);
        if (this.value instanceof JsonObject) {
            final JsonObject result = (JsonObject) this.value;
            if (Methods.handleRequestError(this.request, result)) {

                // refreshing is true for the first load and for onRefresh, and false for
                // onLoadMore. So only a refresh replaces the existing entries; a load-more appends
                // to them.
                if (outer.fragment.refreshing) {
                    outer.fragment.clearAndRefresh();
                }
                outer.fragment.listView.resetFooter();
                // The load-more footer is shown only when hasMore is exactly 1; any other number
                // hides it.
                outer.fragment.setFooterShown(result.getNum("hasMore") == 1);
                JsonArray shiledFrineds = result
                        .getJsonArray("banFriends");


                // A null or empty array appends nothing and leaves the current items as they are.
                if (shiledFrineds != null && shiledFrineds.size() > 0) {

                    BlackListFriendsFragment.appendFriendsFor(outer.fragment, shiledFrineds);
                }

                // This happens when a refresh returned no entries: the adapter is detached and the
                // error message is shown in place of the list.
                if (outer.fragment.friends != null && outer.fragment.friends.size() == 0) {
                    outer.fragment.listView.setAdapter(null);
                    ErrorMessageUtils.showErrorMessage(true, 10);
                }
            } else if (Methods.isSessionError(result)) {
                // The retry prompt appears only when nothing is listed; entries that are already
                // shown stay visible and only lose the footer.
                if (outer.fragment.friends != null && outer.fragment.friends.size() == 0) {
                    ErrorMessageUtils.showRetryError(true);
                }
                //网络返回session 则显示重试
                outer.fragment.setFooterShown(false);

            } else {
                ErrorMessageUtils.showErrorMessage(true, 10);
                outer.fragment.setFooterShown(false);
            }

        }
        // Every branch ends here, including a value that is not a JsonObject, which otherwise
        // changes nothing beyond the cleared overlays.
        if (outer.fragment.isProgressBarShowing()) {
            outer.fragment.dismissProgressBar();
        }


    }
}
