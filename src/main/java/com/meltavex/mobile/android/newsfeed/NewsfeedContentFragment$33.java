package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

/**
 * Chooses the blog feed types; choosing it again only closes the popup.
 */
class NewsfeedContentFragment$33 implements View.OnClickListener {
   final NewsfeedContentFragment fragment;

   NewsfeedContentFragment$33(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      if("601,2012".equals(this.fragment.feedType)) {
         Methods.logAction("10166");
         this.fragment.guidePopup.dismiss();
      } else {
         this.fragment.runOnUiThread(new NewsfeedContentFragment$33$1(this));
         this.fragment.guidePopup.dismiss();
         this.fragment.currentTitle = this.fragment.titleBlog;
         this.fragment.isSpecialConcern = false;
         this.fragment.switchFeedType("601,2012");
      }

   }
}
