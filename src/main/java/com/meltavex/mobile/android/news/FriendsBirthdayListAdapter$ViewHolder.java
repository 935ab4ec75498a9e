/*
 * Caches one birthday row's views so getView finds them without repeated lookups; the byte-marker
 * constructor only delegates to the private one, and neither stores the adapter.
 */
package com.meltavex.mobile.android.news;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class FriendsBirthdayListAdapter$ViewHolder
{
  ImageView headImage;
  TextView nameView;
  TextView birthdayView;
  ImageView badge;
  FrameLayout container;
  ImageView divider;
  private FriendsBirthdayListAdapter adapter;

  private FriendsBirthdayListAdapter$ViewHolder(FriendsBirthdayListAdapter friendsBirthdayListAdapter)
  {
  }

  FriendsBirthdayListAdapter$ViewHolder(FriendsBirthdayListAdapter friendsBirthdayListAdapter, byte marker)
  {
    this(friendsBirthdayListAdapter);
  }
}
