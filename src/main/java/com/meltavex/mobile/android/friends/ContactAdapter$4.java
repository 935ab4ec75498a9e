/*
 * Click handler that opens the friend's profile page, passing the id from getLastActiveTime and
 * the friend's name.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class ContactAdapter$4
  implements View.OnClickListener
{
  private ContactAdapter adapter;
  private FriendItem item;

  ContactAdapter$4(ContactAdapter adapter, FriendItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    // Only the all-friends screen gets an onLeave call before navigating, and other fragments are
    // left as they are.
    if ((this.adapter.listLayout.fragment instanceof AllFriendsContentFragment))
      ((AllFriendsContentFragment)this.adapter.listLayout.fragment).onLeave();
    // The adapter's context must be a BaseActivity, or this cast throws ClassCastException.
    ProfileContentFragment.show((BaseActivity)adapter.context, item.getLastActiveTime(), item.getName());
  }
}
