package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.utils.Variables;

/**
 * Counts unread news off the main thread, then posts the bubble update back to it.
 */
class NewsfeedContentFragment$37 extends Thread {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$37(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // This may block, which is why it runs on its own thread before the post.
      NewsContentFragment.countUnreadNews(this.fragment.activity);
      String log = "count1=" + Variables.pageIndex + " point=" + Variables.unreadMessageCount;
      this.fragment.mainHandler.post(new NewsfeedContentFragment$37$1(this));
   }
}
