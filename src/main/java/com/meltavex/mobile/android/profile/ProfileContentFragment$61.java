/*
 * Background thread that saves the given update time under a key chosen from the fragment's
 * currentTab. Most tabs store it under their own name; profile_visitor maps to profile_visitors,
 * and both info tabs map to profile_info. The DAO comes from DAOFactory and is kept on the
 * fragment. Any failure is printed and dropped, so nothing is saved for that run.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.PullUpdateTimeDAO;

class ProfileContentFragment$61 extends Thread {
    private ProfileContentFragment fragment;

    /**
     * updateTime is fixed here, but currentTab is read only when run executes, so the key follows
     * whichever tab is current at that moment.
     */
    ProfileContentFragment$61(ProfileContentFragment fragment, long updateTime) {
        this.fragment = fragment;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        try {
            // The DAO is fetched on this worker thread and stored on the fragment's shared
            // pullUpdateTimeDao field.
            this.fragment.pullUpdateTimeDao =  (PullUpdateTimeDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            // The checks are independent ifs, but at most one can match because each compares
            // currentTab with a different string.
            if (this.fragment.currentTab.equals("profile_visitor")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_visitors", this.updateTime);
            }

            if (this.fragment.currentTab.equals("profile_album")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_album", this.updateTime);
            }

            if (this.fragment.currentTab.equals("profile_blog")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_blog", this.updateTime);
            }

            if (this.fragment.currentTab.equals("profile_gossip")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_gossip", this.updateTime);
            }

            if (this.fragment.currentTab.equals("profile_minifeed")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_minifeed", this.updateTime);
            }

            if (this.fragment.currentTab.equals("profile_share")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_share", this.updateTime);
            }

            if (this.fragment.currentTab.equals("profile_collection")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_collection", this.updateTime);
            }

            if (this.fragment.currentTab.equals("profile_status")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_status", this.updateTime);
            }

            // Person and page info share the profile_info key, so a save from either tab replaces
            // the other's time.
            if (this.fragment.currentTab.equals("profile_personinfo") || this.fragment.currentTab.equals("profile_pageinfo")) {
                this.fragment.pullUpdateTimeDao.setUpdateTime(this.fragment.activity, "profile_info", this.updateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Value that the caller passes in; it is stored exactly as given under the chosen key.
     */
    private long updateTime;
}
