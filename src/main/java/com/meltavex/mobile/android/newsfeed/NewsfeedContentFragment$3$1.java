package com.meltavex.mobile.android.newsfeed;

/**
 * Scheduled two seconds after the new-group icon appears; its body does nothing when it runs.
 */
class NewsfeedContentFragment$3$1 implements Runnable {
   private NewsfeedContentFragment$3 handler;

   NewsfeedContentFragment$3$1(NewsfeedContentFragment$3 handler) {
   }

   @Override
   public void run() {
      // Nothing is done once the delay has passed.
   }
}
