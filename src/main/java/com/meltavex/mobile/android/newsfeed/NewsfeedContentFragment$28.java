package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

/**
 * Chooses the special-concern feed types and sets the special-concern flag.
 */
class NewsfeedContentFragment$28 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$28(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // A reload is skipped only when both the type string and the flag already match.
      if("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023".equals(this.fragment.feedType) && this.fragment.isSpecialConcern) {
         Methods.logAction("10162");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$28$1(this));
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titleSpecialConcern;
         this.fragment.isSpecialConcern = true;
         this.fragment.switchFeedType("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023");
      }

   }
}
