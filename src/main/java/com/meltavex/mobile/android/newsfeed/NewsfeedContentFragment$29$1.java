package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before the status feed loads.
 */
class NewsfeedContentFragment$29$1 implements Runnable {
   private final NewsfeedContentFragment$29 listener;

   NewsfeedContentFragment$29$1(NewsfeedContentFragment$29 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10163");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
