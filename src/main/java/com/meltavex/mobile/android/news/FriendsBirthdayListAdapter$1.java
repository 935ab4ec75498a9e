/*
 * Row click listener holding one friend's id and name; a click opens that friend's profile through
 * ProfileContentFragment, which requires the adapter's activity to be a BaseActivity or the cast
 * fails.
 */
package com.meltavex.mobile.android.news;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class FriendsBirthdayListAdapter$1 implements View.OnClickListener
{
  private FriendsBirthdayListAdapter adapter;
  private long userId;
  private String userName;

  FriendsBirthdayListAdapter$1(FriendsBirthdayListAdapter friendsBirthdayListAdapter, long id, String name)
  {
    this.adapter = friendsBirthdayListAdapter;
    this.userId = id;
    this.userName = name;
  }

  @Override
  public void onClick(View view)
  {
    ProfileContentFragment.show((BaseActivity)this.adapter.activity, this.userId, this.userName);
    String logText = "init username---" + this.userName;
  }
}
