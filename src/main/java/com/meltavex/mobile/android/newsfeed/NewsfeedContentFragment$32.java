package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

/**
 * Chooses the share feed types, and the same type only closes the popup.
 */
class NewsfeedContentFragment$32 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$32(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // The equals test matches only this exact string, so order and spacing of the codes matter.
      if("102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023".equals(this.fragment.feedType)) {
         Methods.logAction("10165");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$32$1(this));
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titleShare;
         this.fragment.isSpecialConcern = false;
         this.fragment.switchFeedType("102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023");
      }

   }
}
