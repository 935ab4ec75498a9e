package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Clears the list on the UI thread before the friend feed types load.
 */
class NewsfeedContentFragment$27$1 implements Runnable {
   private final NewsfeedContentFragment$27 listener;

   NewsfeedContentFragment$27$1(NewsfeedContentFragment$27 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Methods.logAction("10913");
      listener.fragment.updateHeader(false);
      listener.fragment.feedAdapter.setData(new ArrayList());
   }
}
