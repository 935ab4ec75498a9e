package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

/**
 * Chooses the photo feed types; choosing it again only closes the popup.
 */
class NewsfeedContentFragment$30 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$30(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      if("701,709,2013".equals(this.fragment.feedType)) {
         Methods.logAction("10164");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$30$1(this));
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titlePhoto;
         this.fragment.isSpecialConcern = false;
         this.fragment.switchFeedType("701,709,2013");
      }

   }
}
