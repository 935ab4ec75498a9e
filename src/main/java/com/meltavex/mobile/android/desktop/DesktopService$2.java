/*
 * Background thread started by DesktopService.clearProfilePages during logout that empties cached
 * profile data. It clears seven ProfilePageDAO lists and one NewsfeedDAO feed. Each DAO is looked
 * up from DAOFactory by type and cleared with the owner's context. The name string passed with
 * each matches its DAO type in lower case, e.g. PROFILE_BLOG with "profile_blog".
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsfeedDAO;
import com.meltavex.mobile.android.dao.ProfilePageDAO;

class DesktopService$2 extends Thread {
    private final DesktopService owner;

    DesktopService$2(DesktopService owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // All eight clears share one try, so the first exception skips every clear after it,
        // whether it comes from a lookup, a cast or a clear; the order therefore decides which
        // caches survive a failure.
        try {
            ((ProfilePageDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_VISITOR)).clearProfilePageList(
                    owner.context, "profile_visitor");
            ((ProfilePageDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_ALBUM)).clearProfilePageList(
                    owner.context, "profile_album");
            ((ProfilePageDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_BLOG)).clearProfilePageList(
                    owner.context, "profile_blog");
            ((ProfilePageDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_GOSSIP)).clearProfilePageList(
                    owner.context, "profile_gossip");
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_MINIFEED)).clearNewsfeed(owner.context,
                    "profile_minifeed", false);
            ((ProfilePageDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_SHARE)).clearProfilePageList(
                    owner.context, "profile_share");
            ((ProfilePageDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_COLLECTION)).clearProfilePageList(
                    owner.context, "profile_collection");
            ((ProfilePageDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_STATUS)).clearProfilePageList(
                    owner.context, "profile_status");

        } catch (Exception e) {
            // Failures are only printed; the thread ends and logout is not told.
            e.printStackTrace();
        }
    }
}
