package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before the place feed loads.
 */
class NewsfeedContentFragment$31$1 implements Runnable {
   private final NewsfeedContentFragment$31 listener;

   NewsfeedContentFragment$31$1(NewsfeedContentFragment$31 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10167");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
