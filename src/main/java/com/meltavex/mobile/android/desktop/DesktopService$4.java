/*
 * Background thread started by DesktopService.clearNewsfeeds during logout that clears eight
 * newsfeed caches, one per NEWSFEED_* DAO type from DAOFactory. Each clearNewsfeed call gets the
 * owner's context, a comma-separated list of numeric codes and a boolean. Only the
 * NEWSFEED_SPECIALCONCERN call passes true.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsfeedDAO;

class DesktopService$4 extends Thread {
    private final DesktopService owner;

    DesktopService$4(DesktopService owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // NEWSFEED_ALL carries the widest code list, and each narrower call passes a subset of it;
        // e.g. NEWSFEED_STATUS passes 502 and 2008, both of which appear in the NEWSFEED_ALL list.
        // One try covers all eight calls, so an exception in any of them skips the rest.
        try {
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_ALL)).clearNewsfeed(
                    owner.context,
                    "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216",
                    false);
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT)).clearNewsfeed(
                    owner.context, "102,103,104,107,110,501,502,504,601,701,709,1101,1104", false);
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN))
                    .clearNewsfeed(
                            owner.context,
                            "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023",
                            true);
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_STATUS)).clearNewsfeed(
                    owner.context, "502,2008", false);
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_PHOTO)).clearNewsfeed(
                    owner.context, "701,709,2013", false);
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_PLACE)).clearNewsfeed(
                    owner.context, "1101,1104", false);
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_SHARE)).clearNewsfeed(
                    owner.context, "102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023", false);
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_BLOG)).clearNewsfeed(
                    owner.context, "601,2012", false);

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the logout flow continues regardless.
            e.printStackTrace();
        }
    }
}
