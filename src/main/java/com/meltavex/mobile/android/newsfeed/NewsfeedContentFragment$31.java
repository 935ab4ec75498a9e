package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

/**
 * Chooses the place feed types; choosing it again only closes the popup.
 */
class NewsfeedContentFragment$31 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$31(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      if("1101,1104".equals(this.fragment.feedType)) {
         Methods.logAction("10167");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$31$1(this));
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titlePlace;
         this.fragment.isSpecialConcern = false;
         this.fragment.switchFeedType("1101,1104");
      }

   }
}
