package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.utils.json.JsonObject;

import java.util.List;

/**
 * Posted to the UI thread after a successful page load, so the list and header change only on the
 * main thread.
 */
class NewsfeedContentFragment$24$1 implements Runnable {
   private final NewsfeedContentFragment$24 callback;
   private List feedList;
   private JsonObject response;

   NewsfeedContentFragment$24$1(NewsfeedContentFragment$24 callback, List feedList, JsonObject response) {
      this.callback = callback;
      this.feedList = feedList;
      this.response = response;
   }

   @Override
   public void run() {
      // Ending the refresh before appending lets the pull-to-refresh state close around the new
      // items.
      if(callback.fragment.isRefreshing) {
         callback.fragment.finishRefresh();
      }

      callback.fragment.appendFeedItems(feedList);
      // The footer shows more is available only when "has_more" is exactly 1; any other value
      // hides it.
      callback.fragment.updateHeader(response.getNum("has_more") == 1);
   }
}
