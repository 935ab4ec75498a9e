/*
 * Click handler that shows the adapter's quick-action popup for a friend, anchored on that row's
 * head image.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class ContactAdapter$5
  implements View.OnClickListener
{
  private ContactAdapter adapter;
  private ContactAdapter$ViewHolder holder;
  private FriendItem item;

  ContactAdapter$5(ContactAdapter adapter, ContactAdapter$ViewHolder holder, FriendItem item)
  {
    this.adapter = adapter;
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    // The holder is captured when the listener is made, so the popup anchors on the head image of
    // the row the listener was set on.
    this.adapter.showQuickActions(this.holder.headImage, this.item);
  }
}
