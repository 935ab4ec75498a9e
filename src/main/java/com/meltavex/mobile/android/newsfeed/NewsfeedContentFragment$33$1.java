package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before the blog feed loads.
 */
class NewsfeedContentFragment$33$1 implements Runnable {
   private final NewsfeedContentFragment$33 listener;

   NewsfeedContentFragment$33$1(NewsfeedContentFragment$33 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10166");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
