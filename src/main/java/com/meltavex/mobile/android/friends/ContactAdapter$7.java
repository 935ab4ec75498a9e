/*
 * Click handler that opens a chat with the bound friend through the adapter. It passes the
 * friend's name and the id from getLastActiveTime, and records no statistics before doing so.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.sixin.SixinUtils;

class ContactAdapter$7
  implements View.OnClickListener
{
  private ContactAdapter adapter;
  private FriendItem item;

  ContactAdapter$7(ContactAdapter adapter, FriendItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    ContactAdapter contactAdapter = this.adapter;
    item.getHeadUrl();
    String name = item.getName();
    long l = item.getLastActiveTime();
    item.isHidden();
    String source = SixinUtils.fromProfileAllFriend;
    contactAdapter.openChat(name, l);
  }
}
