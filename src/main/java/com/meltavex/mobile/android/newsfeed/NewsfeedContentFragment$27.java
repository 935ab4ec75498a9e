package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

/**
 * Chooses the friend feed types; choosing it again only closes the popup.
 */
class NewsfeedContentFragment$27 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$27(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // The equals test matches only this exact string, so order and spacing of the codes matter.
      if("102,103,104,107,110,501,502,504,601,701,709,1101,1104".equals(this.fragment.feedType)) {
         Methods.logAction("10913");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$27$1(this));
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titleFriend;
         this.fragment.isSpecialConcern = false;
         this.fragment.switchFeedType("102,103,104,107,110,501,502,504,601,701,709,1101,1104");
      }

   }
}
