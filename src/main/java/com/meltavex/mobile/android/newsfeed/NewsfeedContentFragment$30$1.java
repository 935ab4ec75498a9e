package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before the photo feed loads.
 */
class NewsfeedContentFragment$30$1 implements Runnable {
   private final NewsfeedContentFragment$30 listener;

   NewsfeedContentFragment$30$1(NewsfeedContentFragment$30 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10164");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
