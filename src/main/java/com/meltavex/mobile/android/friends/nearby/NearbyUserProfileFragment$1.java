package com.meltavex.mobile.android.friends.nearby;

import android.app.Activity;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class NearbyUserProfileFragment$1 implements View.OnClickListener
{
  private NearbyUserProfileFragment fragment;

  NearbyUserProfileFragment$1(NearbyUserProfileFragment paramNearbyUserProfileFragment)
  {
    this.fragment = paramNearbyUserProfileFragment;
  }

  public void onClick(View paramView)
  {
    Activity localActivity = this.fragment.getActivity();
    // Does nothing when the fragment is detached or the chat switch in the "setting" preferences
    // is off; the switch counts as on when it was never stored.
    if ((localActivity == null) || (!localActivity.getSharedPreferences("setting", 0).getBoolean("bt_switch_chat", true)))
      return;
    StatisticsManager.lbsprofileStatistics(1, String.valueOf(1));
    // userName is set only when the fragment was opened with NearbyUserData; with a bare id it is
    // null here.
    ChatContentFragment.startChatInFragment(localActivity, this.fragment.userId, this.fragment.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE, this.fragment);
  }
}
