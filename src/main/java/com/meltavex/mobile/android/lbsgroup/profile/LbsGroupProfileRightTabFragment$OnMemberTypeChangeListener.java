/*
 * Callback with one method that receives a string when a member's type changes.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

public interface LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener {
    void onMemberTypeChanged(String str);
}
