/*
 * Runs on the UI thread after a successful submit. It caches the user name in Variables.cachedText
 * and resets user state through RecommendFriendsFragment. It then opens RecommendGroupsFragment
 * with the chosen school's id and name in a Bundle.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.os.Bundle;

import com.meltavex.mobile.android.loginfree.RecommendFriendsFragment;
import com.meltavex.mobile.android.utils.Variables;

class V5_12_lbsgroup_SelectSchoolFragment$2$1 implements Runnable {
    private V5_12_lbsgroup_SelectSchoolFragment$2 owner;

    V5_12_lbsgroup_SelectSchoolFragment$2$1(V5_12_lbsgroup_SelectSchoolFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        Variables.cachedText = owner.fragment.userName;
        RecommendFriendsFragment
                .resetUserState(owner.fragment.getActivity().getApplicationContext());

        Bundle args = new Bundle();

        // schoolId2 is an int, widened here to long for the "SchoolId" key.
        args.putLong(
                "SchoolId",
                owner.fragment.schoolId2);
        args.putString(
                "SchoolName",
                owner.fragment.schoolName);
        RecommendGroupsFragment.launch(owner.fragment.getActivity(), args, 0);
    }
}
