/*
 * Callback that the settings screen invokes after a group assignment succeeds.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

public interface LbsGroupSettingFragment$OnGroupAssignSuccessListener
{
    void onGroupAssigned();
}
