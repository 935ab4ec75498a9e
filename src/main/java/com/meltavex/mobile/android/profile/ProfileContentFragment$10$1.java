/*
 * Runnable run on the UI thread after a list response passes the error-code check in
 * ProfileContentFragment$10. When the response holds items, it advances the fragment's page
 * counter, hands the items to the fragment for parsing, updates the header's more-data state,
 * stamps the request time and may chain the next page load.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.Date;

class ProfileContentFragment$10$1 implements Runnable {
        private JsonArray array;
        private JsonObject object;
        final ProfileContentFragment$10 outer;

        ProfileContentFragment$10$1(ProfileContentFragment$10 outer, JsonArray jsonArray, JsonObject jsonObject) {
            this.outer = outer;
            this.array = jsonArray;
            this.object = jsonObject;
        }

        @Override
        public void run() {
            // A null or empty array makes the whole runnable a no-op, so page counter, flags and
            // timestamp keep their old values.
            if (this.array != null && this.array.size() != 0) {
                // During a refresh the counter is set to 1 before the increment below.
                if (this.outer.fragment.isRefreshing) {
                    this.outer.fragment.setTabPage(1);
                }
                this.outer.fragment.setTabPage(this.outer.fragment.currentPage() + 1);
                this.outer.fragment.isFirstPage = false;
                this.outer.fragment.parseFeedItems(this.object, this.array);
                // More data is assumed when the page holds at least 20 items or the server sets
                // has_more to 1, e.g. 12 items with has_more 1 gives true, 12 items with has_more
                // 0 gives false.
                boolean hasMoreData = (this.array == null ? 0 : this.array.size()) >= 20 || this.object.getNum("has_more") == 1;
                this.outer.fragment.updateHeaderState(hasMoreData);
                // ProfileContentFragment$10 measures the next response's elapsed time from this
                // stamp.
                long requestTime = new Date().getTime();
                this.outer.fragment.lastRequestTime = requestTime;
                // Pull-to-refresh never chains a further page load from here.
                if (!this.outer.fragment.isPullRefresh && this.outer.fragment.hasMorePages()) {
                    this.outer.fragment.loadDataAsync();
                }
            }
        }
    }
