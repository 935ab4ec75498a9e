package com.meltavex.mobile.android.newsfeed;

/**
 * Redraws the feed list; the caller must post it to the UI thread.
 */
class NewsfeedContentFragment$35 implements Runnable {
   private NewsfeedContentFragment fragment;

   NewsfeedContentFragment$35(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      this.fragment.feedAdapter.notifyDataSetChanged();
   }
}
