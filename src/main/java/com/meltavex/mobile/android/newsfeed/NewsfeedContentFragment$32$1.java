package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before the share feed loads.
 */
class NewsfeedContentFragment$32$1 implements Runnable {
   private final NewsfeedContentFragment$32 listener;

   NewsfeedContentFragment$32$1(NewsfeedContentFragment$32 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10165");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
