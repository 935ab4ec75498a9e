/*
 * Click handler that logs an action code and opens the phone dialer with the friend's number,
 * which is read from getSectionTitle, using the adapter's context to start the activity.
 */
package com.meltavex.mobile.android.friends;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class ContactAdapter$35
  implements View.OnClickListener
{
  private ContactAdapter adapter;
  private FriendItem item;

  ContactAdapter$35(ContactAdapter adapter, FriendItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    Methods.logAction(String.valueOf(10133));
    // ACTION_DIAL only shows the dialer with the number filled in, and the user still has to place
    // the call.
    Uri uri = Uri.parse("tel:" + this.item.getSectionTitle());
    Intent intent = new Intent("android.intent.action.DIAL", uri);
    this.adapter.context.startActivity(intent);
  }
}
