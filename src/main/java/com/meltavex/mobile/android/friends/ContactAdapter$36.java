/*
 * Click handler that opens an SMS composer addressed to the number from getSectionTitle, started
 * through the adapter's context.
 */
package com.meltavex.mobile.android.friends;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ContactAdapter$36
  implements View.OnClickListener
{
  private ContactAdapter adapter;
  private FriendItem item;

  ContactAdapter$36(ContactAdapter adapter, FriendItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    Uri uri = Uri.parse("smsto:" + this.item.getSectionTitle());
    Intent intent = new Intent("android.intent.action.SENDTO", uri);
    // Messaging apps read the sms_body extra to fill in the message text before the user edits it.
    intent.putExtra("sms_body", "The SMS text");
    this.adapter.context.startActivity(intent);
  }
}
