package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

/**
 * Chooses the status feed types; choosing it again only closes the popup.
 */
class NewsfeedContentFragment$29 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$29(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      if("502,2008".equals(this.fragment.feedType)) {
         Methods.logAction("10163");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$29$1(this));
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titleStatus;
         this.fragment.isSpecialConcern = false;
         this.fragment.switchFeedType("502,2008");
      }

   }
}
