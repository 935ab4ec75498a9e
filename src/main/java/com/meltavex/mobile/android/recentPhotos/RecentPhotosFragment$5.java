/*
 * Shows the failure state for a feed response, posted through runOnUi by handleFeedResponse, and
 * acts only when Methods.isSessionError accepts the response.
 */
package com.meltavex.mobile.android.recentPhotos;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class RecentPhotosFragment$5 implements Runnable {
    private RecentPhotosFragment fragment;
    private int mode;
    private JsonObject response;

    RecentPhotosFragment$5(RecentPhotosFragment fragment, JsonObject response, int mode) {
        this.fragment = fragment;
        this.response = response;
        this.mode = mode;
    }

    public void run() {
        if (Methods.isSessionError(this.response)) {
            this.fragment.listView.postMessage(this.fragment.emptyHint);
            // The default message appears only when no photos are listed. With photos shown it is
            // hidden, and a failed load-more also raises a network toast. The footer is hidden in
            // every case.
            if (RecentPhotosFragment.photoList.size() == 0) {
                ErrorMessageUtils.showDefaultMessage(true);
            } else {
                ErrorMessageUtils.showDefaultMessage(false);
                if (this.mode == 2) {
                    Methods.showNetErrorToast();
                }
            }
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.listView.setNewsFeedHideFooter();
        }
    }
}
