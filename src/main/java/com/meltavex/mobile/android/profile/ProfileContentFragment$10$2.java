/*
 * Runnable run on the UI thread when a list response fails the error-code check in
 * ProfileContentFragment$10. A response that ServiceProvider accepts as OK only changes state when
 * it is also a session error, in which case footer text, header state and retry messages are
 * updated. A response that is not OK switches the fragment to its empty state and marks the head
 * as loaded.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class ProfileContentFragment$10$2 implements Runnable {
        private JsonObject object;
        final ProfileContentFragment$10 outer;

        ProfileContentFragment$10$2(ProfileContentFragment$10 outer, JsonObject jsonObject) {
            this.outer = outer;
            this.object = jsonObject;
        }

        @Override
        public void run() {
            // The bottom bar is hidden on every path, including the early returns.
            this.outer.fragment.bottomBar.setVisibility(View.GONE);
            if (ServiceProvider.isResponseOk(this.object)) {
                this.outer.fragment.isHeadLoaded = false;
                if (Methods.isSessionError(this.object)) {
                    this.outer.fragment.isDataLoaded = true;
                    this.outer.fragment.listView.setFooterText(this.outer.fragment.moreTitle);
                    boolean refreshing = this.outer.fragment.isRefreshing || this.outer.fragment.isPullRefresh;
                    if (this.outer.fragment.isPullRefresh) {
                        this.outer.fragment.updateHeaderState(false);
                    }
                    // showRetryError gets true when no visitor events are listed and false
                    // otherwise; in the latter case a network-error toast is also shown unless a
                    // refresh is running.
                    if (this.outer.fragment.visitorEvents.size() == 0) {
                        ErrorMessageUtils.showRetryError(true);
                    } else {
                        ErrorMessageUtils.showRetryError(false);
                        if (!this.outer.fragment.isRefreshing) {
                            Methods.showNetErrorToast();
                        }
                    }
                    this.outer.fragment.visitorEvents.size();
                    return;
                }
                // An OK response without a session error leaves only the hidden bottom bar and the
                // cleared isHeadLoaded flag.
                return;
            }
            // Response rejected by ServiceProvider.isResponseOk: empty state and nearby-empty
            // message are shown and the header reports no more data.
            this.outer.fragment.showEmptyState();
            ErrorMessageUtils.showNearbyEmpty(true);
            this.outer.fragment.updateHeaderState(false);
            this.outer.fragment.isHeadLoaded = true;
        }
    }
