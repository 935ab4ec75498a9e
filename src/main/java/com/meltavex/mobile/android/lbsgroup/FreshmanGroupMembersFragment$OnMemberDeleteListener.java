/*
 * Callback that runs after the server confirms members were removed.
 */
package com.meltavex.mobile.android.lbsgroup;

public interface FreshmanGroupMembersFragment$OnMemberDeleteListener
{
    void onMembersDeleted();
}
