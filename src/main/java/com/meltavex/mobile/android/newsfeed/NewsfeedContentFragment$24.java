package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.StackLayout;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Date;
import java.util.List;

/**
 * Handles one feed page response and hands UI work to the main thread through the runnables above.
 */
class NewsfeedContentFragment$24 implements INetResponse {
   final NewsfeedContentFragment fragment;
   private String tag;
   private boolean refresh;

   NewsfeedContentFragment$24(NewsfeedContentFragment fragment, String tag, boolean refresh) {
      this.fragment = fragment;
      this.tag = tag;
      this.refresh = refresh;
   }

   @Override
   public final void onResponse(INetRequest request, JsonValue response) {
      // The request holder is cleared before the match check, so even a stale response frees it.
      this.fragment.feedRequestHolder[0] = null;
      // Responses for a request other than the current one are dropped, so an old request cannot
      // overwrite a newer feed type.
      if(this.fragment.isRequestForCurrentFeed(request)) {
         this.fragment.feedRequestHolder[0] = null;
         if(response instanceof JsonObject) {
            JsonObject json = (JsonObject)response;
            if(Methods.handleRequestError(request, json)) {
               // Logs success with elapsed time, page size 20, and 1 for refresh or 2 for
               // load-more.
               StatisticsManager.newsFeedRefreshStatistics(1, (int)(System.currentTimeMillis() - this.fragment.requestStartTime), String.valueOf(20), String.valueOf(this.fragment.isRefreshing?1:2));
               StackLayout.lastFeedLoadTime = System.currentTimeMillis();
               // The page index moves forward only on success, so a failed page is asked for again
               // next time.
               this.fragment.setPageIndex(this.fragment.getPageIndex() + 1);
               JsonArray feedArray = json.getJsonArray("feed_list");
               this.fragment.isFilterDisabled = false;
               List resultList = this.fragment.parseFeedArray(feedArray);
               this.fragment.runOnUiThread(new NewsfeedContentFragment$24$1(this, resultList, json));
               // Cache and refresh time are updated only for a first page or refresh, never for a
               // load-more.
               if(!this.fragment.isLoadingMore) {
                  long refreshTime = (new Date()).getTime();
                  this.fragment.setLastRefreshTime(refreshTime);
                  this.fragment.saveFeedCache(this.tag, this.refresh);
                  this.fragment.clearFeedCache(this.tag, this.refresh);
                  this.fragment.updatePullUpdateTime(refreshTime);
               }

               this.fragment.runOnUiThread(new NewsfeedContentFragment$24$2(this));
            } else {
               // An elapsed time of -1 marks a failed load in the statistics.
               StatisticsManager.newsFeedRefreshStatistics(1, -1, String.valueOf(20), String.valueOf(this.fragment.isRefreshing?1:2));
               this.fragment.runOnUiThread(new NewsfeedContentFragment$24$3(this, json));
            }
         }

      }
   }
}
