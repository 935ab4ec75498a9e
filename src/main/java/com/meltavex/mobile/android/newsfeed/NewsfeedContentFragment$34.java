package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

/**
 * Same as the rank 1 handler, but selects rank 0 with the same type string.
 */
class NewsfeedContentFragment$34 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$34(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // Only an exact match with rank 0 skips the reload; the same type at rank 1 is switched.
      if("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216".equals(this.fragment.feedType) && !this.fragment.isSpecialConcern && this.fragment.feedRank == 0) {
         Methods.logAction("10161");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$34$1(this));
         this.fragment.feedRank = 0;
         this.fragment.prefs.edit().putInt(Variables.lastUpdateTime + "feedRank", this.fragment.feedRank).commit();
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titleAll;
         this.fragment.isSpecialConcern = false;
         // The rank must be saved and applied before switchFeedType so the new request uses it.
         this.fragment.refreshFeedRank(true);
         this.fragment.switchFeedType("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216");
      }

   }
}
