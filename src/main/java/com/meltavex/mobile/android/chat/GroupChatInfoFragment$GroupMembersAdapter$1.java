/*
 * Click listener for one member avatar. It opens that member's profile with the user id and name
 * of the item captured at bind time. The profile is opened through whichever of the two host
 * activity types the fragment's activity is. If the activity is neither type, or is null
 * (instanceof is false for null), the click does nothing.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class GroupChatInfoFragment$GroupMembersAdapter$1 implements View.OnClickListener {
    private GroupChatInfoFragment$GroupMembersAdapter adapter;
    /**
     * A new listener is made on every bind, so a recycled avatar view always points at its current
     * item.
     */
    private GroupMemberItem item;

    GroupChatInfoFragment$GroupMembersAdapter$1(final GroupChatInfoFragment$GroupMembersAdapter adapter, final GroupMemberItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        if (this.adapter.fragment.activity instanceof DesktopActivity) {
            ProfileContentFragment.show((DesktopActivity) this.adapter.fragment.activity,
                    this.item.getUserId(), this.item.getName());
        } else if (this.adapter.fragment.activity instanceof TerminalIndependenceActivity) {
            ProfileContentFragment.show((TerminalIndependenceActivity) this.adapter.fragment.activity,
                    this.item.getUserId(), this.item.getName());
        }
    }
}
