/*
 * Background thread that writes the given BasicInfo into the stored profile-head record under
 * profile_userhead by an update, without clearing the record first.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.ProfileHeadDAO;
import com.meltavex.mobile.android.profile.edit.BasicInfo;

class ProfileContentFragment$18 extends Thread {
    private BasicInfo info;
    private ProfileContentFragment fragment;

    ProfileContentFragment$18(ProfileContentFragment profilecontentfragment, BasicInfo basicInfo) {
        this.fragment = profilecontentfragment;
        this.info = basicInfo;
    }

    @Override
    public void run() {
        try {
            ((ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD)).updateProfileHead(this.fragment.activity, this.info, "profile_userhead");
        } catch (Exception e) {
            // Any exception, including a failed DAO lookup, is only printed.
            e.printStackTrace();
        }
    }
}
