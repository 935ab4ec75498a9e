package com.meltavex.mobile.android.newsfeed;

/**
 * Runs on the UI thread after a successful load to end the list's loading and refresh states.
 */
class NewsfeedContentFragment$24$2 implements Runnable {
   private final NewsfeedContentFragment$24 callback;

   NewsfeedContentFragment$24$2(NewsfeedContentFragment$24 callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      boolean isFirstPage = this.callback.fragment.isRefreshing;
      // The list view may be gone by the time this runs, so every list call waits on this check.
      if(this.callback.fragment.feedListView != null) {
         this.callback.fragment.feedListView.onLoadComplete();
         String cost = "loadData cost " + (System.currentTimeMillis() - this.callback.fragment.dataRequestTime);
         if(this.callback.fragment.isProgressBarShowing()) {
            this.callback.fragment.dismissProgressBar();
         }

         // During a load-more only the load-more state ends; the pull-to-refresh state is closed
         // otherwise.
         if(!this.callback.fragment.isLoadingMore) {
            this.callback.fragment.feedListView.onRefreshComplete();
         }
      }

   }
}
