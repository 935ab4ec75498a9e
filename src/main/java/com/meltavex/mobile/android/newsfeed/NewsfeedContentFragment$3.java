package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.utils.Variables;

/**
 * Switches the title bar icon between the new-group icon (what 2) and the normal icon (what 3),
 * saving the state.
 */
class NewsfeedContentFragment$3 extends Handler {
   private NewsfeedContentFragment fragment;

   NewsfeedContentFragment$3(NewsfeedContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message msg) {
      // A message with what 1 does nothing, not even a title refresh.
      if(msg.what != 1) {
         if(msg.what == 2) {
            this.fragment.titleView.icon = this.fragment.activity.getResources().getDrawable(R.drawable.v6_0_3_lbs_new_group_icon);
            this.fragment.titleView.showBadge = false;
            this.fragment.newGroupIconShowing = true;
            // The icon state is saved so it outlives the fragment; the key carries the
            // lastUpdateTime prefix.
            this.fragment.prefs.edit().putBoolean(Variables.lastUpdateTime + "newGroupIconIsShowing", this.fragment.newGroupIconShowing).commit();
            this.fragment.updateTitleBar(false);
            this.fragment.mainHandler.postDelayed(new NewsfeedContentFragment$3$1(this), 2000L);
         } else if(msg.what == 3) {
            this.fragment.newGroupIconShowing = false;
            this.fragment.prefs.edit().putBoolean(Variables.lastUpdateTime + "newGroupIconIsShowing", this.fragment.newGroupIconShowing).commit();
            this.fragment.titleView.icon = this.fragment.activity.getResources().getDrawable(R.drawable.v5_9_5_flipper_head_chat);
            // The chat badge is turned back on only when bubbles are pending; it is never cleared
            // here.
            boolean showBubble = DesktopActivity.chatBubbleCount != 0;
            if(showBubble) {
               this.fragment.titleView.showBadge = true;
            }
         }

         // The stack title is redrawn only when hosted in DesktopActivity, for any what other than
         // 1.
         if(this.fragment.getActivity() instanceof DesktopActivity) {
            ((DesktopActivity)this.fragment.getActivity()).contentStack.refreshTitle();
         }
      }

   }
}
