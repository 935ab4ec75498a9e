package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

/**
 * Runs on the UI thread when the server reports an error, resetting the list and showing a
 * message.
 */
class NewsfeedContentFragment$24$3 implements Runnable {
   private final NewsfeedContentFragment$24 callback;
   private JsonObject response;

   NewsfeedContentFragment$24$3(NewsfeedContentFragment$24 callback, JsonObject response) {
      this.callback = callback;
      this.response = response;
   }

   @Override
   public void run() {
      // Anything that is not an error response is ignored here.
      if(Methods.isSessionError(this.response)) {
         if(this.callback.fragment.isProgressBarShowing()) {
            this.callback.fragment.dismissProgressBar();
         }

         if(this.callback.fragment.feedListView != null) {
            if(this.callback.fragment.feedListView != null) {
               this.callback.fragment.feedListView.onLoadError(this.callback.fragment.titleDefault);
            }

            if(!this.callback.fragment.isRefreshing && !this.callback.fragment.isLoadingMore) {
               ;
            }

            // With no items on screen the full error view is shown; otherwise a lighter one, plus
            // a load-failed notice unless refreshing.
            if(this.callback.fragment.feedItems.size() == 0) {
               ErrorMessageUtils.showDefaultMessage(true);
            } else {
               ErrorMessageUtils.showDefaultMessage(false);
               if(!this.callback.fragment.isRefreshing) {
                  Methods.showNetErrorToast();
               }
            }

            // The adapter is told to redraw after the error state so the footer change matches the
            // data.
            this.callback.fragment.feedAdapter.notifyDataSetChanged();
            this.callback.fragment.feedListView.setNewsFeedHideFooter();
         }
      }

   }
}
