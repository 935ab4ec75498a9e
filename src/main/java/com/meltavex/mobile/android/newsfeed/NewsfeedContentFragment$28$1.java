package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before the special-concern feed loads.
 */
class NewsfeedContentFragment$28$1 implements Runnable {
   private final NewsfeedContentFragment$28 listener;

   NewsfeedContentFragment$28$1(NewsfeedContentFragment$28 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10162");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
