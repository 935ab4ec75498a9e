package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before the all-feeds list loads with rank 0.
 */
class NewsfeedContentFragment$34$1 implements Runnable {
   private final NewsfeedContentFragment$34 listener;

   NewsfeedContentFragment$34$1(NewsfeedContentFragment$34 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10161");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
