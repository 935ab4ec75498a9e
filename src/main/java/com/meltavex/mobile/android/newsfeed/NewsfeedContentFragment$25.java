package com.meltavex.mobile.android.newsfeed;

import android.widget.PopupWindow;

/**
 * Lets the popup's anchor reset its own state whenever the popup closes, however it was closed.
 */
class NewsfeedContentFragment$25 implements PopupWindow.OnDismissListener {
   private NewsfeedContentFragment fragment;

   NewsfeedContentFragment$25(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDismiss() {
      if(this.fragment.getPopupAnchor() != null) {
         this.fragment.getPopupAnchor().onPopupDismiss();
      }

   }
}
