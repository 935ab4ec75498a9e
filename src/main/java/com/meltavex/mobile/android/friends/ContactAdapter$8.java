/*
 * Click handler for the add-friend action. It records an add-friend statistic for the user id from
 * getLastActiveTime, then passes the item and adapter to the hosting AllFriendsContentFragment's
 * addFriend, casting the layout's fragment without a type check.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class ContactAdapter$8
  implements View.OnClickListener
{
  private ContactAdapter adapter;
  private FriendItem item;

  ContactAdapter$8(ContactAdapter adapter, FriendItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    StatisticsManager.addFriendStatistics(1, String.valueOf(8), String.valueOf(this.item.getLastActiveTime()));
    ((AllFriendsContentFragment)this.adapter.listLayout.fragment).addFriend(this.item, this.adapter);
  }
}
