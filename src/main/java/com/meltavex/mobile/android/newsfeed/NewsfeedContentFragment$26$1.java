package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before a new feed type loads, so old items do not linger.
 */
class NewsfeedContentFragment$26$1 implements Runnable {
   private final NewsfeedContentFragment$26 listener;

   NewsfeedContentFragment$26$1(NewsfeedContentFragment$26 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10161");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
