/*
 * Click handler that logs an action code, then opens a chat through the adapter with the bound
 * friend's name and the id that getLastActiveTime returns. The adapter and item are fixed when the
 * listener is built, so each row needs its own listener.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.sixin.SixinUtils;
import com.meltavex.mobile.android.utils.Methods;

class ContactAdapter$34
  implements View.OnClickListener
{
  private ContactAdapter adapter;
  private FriendItem item;

  ContactAdapter$34(ContactAdapter adapter, FriendItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    Methods.logAction(String.valueOf(10132));
    ContactAdapter contactAdapter = this.adapter;
    this.item.getHeadUrl();
    String name = this.item.getName();
    long l = this.item.getLastActiveTime();
    this.item.isHidden();
    String source = SixinUtils.fromFriendList;
    contactAdapter.openChat(name, l);
  }
}
