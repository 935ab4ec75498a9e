/*
 * Resets the title bar to show the session name with no progress indicator and no subtitle, then
 * sets the shared connection state to 4.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;

//重置顶部标题栏状态
class ChatContentFragment$39 implements Runnable {
          
	
		private ChatContentFragment fragment;

        ChatContentFragment$39(ChatContentFragment fragment) {
            this.fragment = fragment;
        }

		   public void run() {
		              // The title is changed only when the activity is a CommonResizeActivity
		              // whose fragment stack has a ChatContentFragment on top; in every other
		              // case, only the connection state changes.
		              if ((this.fragment.activity instanceof CommonResizeActivity)) {
		                  BaseFragment currentFragment = ((CommonResizeActivity) this.fragment.activity)
		                          .getFragmentStack().getCurrentFragment();
		        if (currentFragment != null && (currentFragment instanceof ChatContentFragment)) {
		            this.fragment.flipperHeadMode.titleText = this.fragment.sessionName;
		            this.fragment.flipperHeadMode.showProgress = false;
		            this.fragment.flipperHeadMode.subtitle = null;
		            // Called after all three head fields are assigned, so the redraw uses the new
		            // values.
		            this.fragment.updateFlipperHead();
		                  }
		              }
		        // sConnectionState is static, so this value is shared by all users of that
		        // strategy class, and it is set on every run whichever branch was taken.
		        SendChatStatusReceiver$FlipperHeadModeStrategy.sConnectionState = 4;
		          }
	}
