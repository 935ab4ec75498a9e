/*
 * Background thread that replaces the stored profile-head record under the key profile_userhead
 * with the fragment's current profileModel, clearing the old record before inserting.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.ProfileHeadDAO;

class ProfileContentFragment$17 extends Thread {
    private ProfileContentFragment fragment;

    ProfileContentFragment$17(ProfileContentFragment profilecontentfragment) {
        this.fragment = profilecontentfragment;
    }

    @Override
    public void run() {
        try {
            ((ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD)).clearProfileHead(this.fragment.activity, "profile_userhead");
            ((ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD)).insertProfileHead(this.fragment.profileModel, this.fragment.activity, "profile_userhead");
        } catch (Exception e) {
            // Any exception, including a failed DAO lookup, is only printed.
            e.printStackTrace();
        }
    }
}
