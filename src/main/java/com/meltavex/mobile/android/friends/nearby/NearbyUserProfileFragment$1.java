/*
 * Click handler for the title bar's right action. It opens a one-to-one chat with the profile's
 * user, reading userId and userName straight from the fragment it holds.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class NearbyUserProfileFragment$1 implements View.OnClickListener
{
  private NearbyUserProfileFragment fragment;

  NearbyUserProfileFragment$1(NearbyUserProfileFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    Activity activity = this.fragment.getActivity();
    // Nothing happens once the fragment has no activity, or when the "bt_switch_chat" flag in the
    // private "setting" preferences is false; a missing flag counts as true.
    if ((activity == null) || (!activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("bt_switch_chat", true)))
      return;
    StatisticsManager.lbsprofileStatistics(1, String.valueOf(1));
    ChatContentFragment.startChatInFragment(activity, this.fragment.userId, this.fragment.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE, this.fragment);
  }
}
