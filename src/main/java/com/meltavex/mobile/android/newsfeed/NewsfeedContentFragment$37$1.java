package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Variables;

/**
 * Runs on the main handler to update the bubble from the unread counts.
 */
class NewsfeedContentFragment$37$1 implements Runnable {
   private final NewsfeedContentFragment$37 thread;

   NewsfeedContentFragment$37$1(NewsfeedContentFragment$37 thread) {
      this.thread = thread;
   }

   @Override
   public void run() {
      // With no page or friend counts, pending messages show the new bubble; otherwise the count
      // is set to 0.
      if(Variables.pageIndex <= 0 && Variables.unreadFriendCount <= 0) {
         if(Variables.unreadMessageCount > 0) {
            this.thread.fragment.showNewBubble(true, true);
         } else {
            this.thread.fragment.updateBubbleCount(true, 0);
         }
      } else {
         // The bubble shows the sum, e.g. pageIndex 3 and unreadFriendCount 2 show 5.
         int headerCount = Variables.pageIndex + Variables.unreadFriendCount;
         this.thread.fragment.updateBubbleCount(true, headerCount);
      }

   }
}
