package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

/**
 * Chooses the all-feeds list with rank 1.
 */
class NewsfeedContentFragment$26 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$26(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // Re-selecting the same type, outside special concern and already at rank 1, only closes the
      // popup with no reload.
      if("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216".equals(this.fragment.feedType) && !this.fragment.isSpecialConcern && this.fragment.feedRank == 1) {
         Methods.logAction("10161");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$26$1(this));
         this.fragment.feedRank = 1;
         // The rank is saved under a key prefixed by Variables.lastUpdateTime, so it is read back
         // with the same prefix.
         this.fragment.prefs.edit().putInt(Variables.lastUpdateTime + "feedRank", this.fragment.feedRank).commit();
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titleAll;
         this.fragment.isSpecialConcern = false;
         // The rank must be set before switchFeedType so the reload uses the new rank.
         this.fragment.refreshFeedRank(true);
         this.fragment.switchFeedType("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216");
      }

   }
}
