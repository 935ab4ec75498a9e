/*
 * Background thread that replaces the locally stored list for the fragment's current tab with the
 * fragment's pendingItems and then empties pendingItems. Each tab key selects the DAO type of the
 * same name and is also passed as the storage key. The minifeed tab goes through a NewsfeedDAO
 * with clearNewsfeed and saveNewsfeed, both given false; every other listed tab goes through a
 * ProfilePageDAO with clearProfilePageList and insertProfilePage. For each tab the stored list is
 * cleared before the new items are written, so after a successful run it holds only what
 * pendingItems held.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsfeedDAO;
import com.meltavex.mobile.android.dao.ProfilePageDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;

class ProfileContentFragment$11 extends Thread {
    private ProfileContentFragment fragment;

    ProfileContentFragment$11(ProfileContentFragment profilecontentfragment) {
        this.fragment = profilecontentfragment;
    }

    @Override
    public void run() {
        try {
            // A currentTab matching none of these keys stores nothing, yet pendingItems is still
            // cleared at the end.
            if ("profile_visitor".equals(this.fragment.currentTab)) {
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_VISITOR)).clearProfilePageList(this.fragment.activity, "profile_visitor");
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_VISITOR)).insertProfilePage(this.fragment.pendingItems, this.fragment.activity, "profile_visitor");
            } else if ("profile_album".equals(this.fragment.currentTab)) {
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_ALBUM)).clearProfilePageList(this.fragment.activity, "profile_album");
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_ALBUM)).insertProfilePage(this.fragment.pendingItems, this.fragment.activity, "profile_album");
            } else if ("profile_blog".equals(this.fragment.currentTab)) {
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_BLOG)).clearProfilePageList(this.fragment.activity, "profile_blog");
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_BLOG)).insertProfilePage(this.fragment.pendingItems, this.fragment.activity, "profile_blog");
            } else if ("profile_gossip".equals(this.fragment.currentTab)) {
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_GOSSIP)).clearProfilePageList(this.fragment.activity, "profile_gossip");
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_GOSSIP)).insertProfilePage(this.fragment.pendingItems, this.fragment.activity, "profile_gossip");
            } else if ("profile_minifeed".equals(this.fragment.currentTab)) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_MINIFEED)).clearNewsfeed(this.fragment.activity, "profile_minifeed", false);
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_MINIFEED)).saveNewsfeed(this.fragment.pendingItems, this.fragment.activity, "profile_minifeed", false);
            } else if ("profile_share".equals(this.fragment.currentTab)) {
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_SHARE)).clearProfilePageList(this.fragment.activity, "profile_share");
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_SHARE)).insertProfilePage(this.fragment.pendingItems, this.fragment.activity, "profile_share");
            } else if ("profile_collection".equals(this.fragment.currentTab)) {
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COLLECTION)).clearProfilePageList(this.fragment.activity, "profile_collection");
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COLLECTION)).insertProfilePage(this.fragment.pendingItems, this.fragment.activity, "profile_collection");
            } else if ("profile_status".equals(this.fragment.currentTab)) {
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_STATUS)).clearProfilePageList(this.fragment.activity, "profile_status");
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_STATUS)).insertProfilePage(this.fragment.pendingItems, this.fragment.activity, "profile_status");
            }
            // Runs only when no NotFoundDAOException was thrown, so after a failed DAO lookup
            // pendingItems keeps its items.
            this.fragment.pendingItems.clear();
        } catch (NotFoundDAOException e) {
            // A missing DAO is only printed, with no retry and no feedback to the fragment.
            e.printStackTrace();
        }
    }
}
