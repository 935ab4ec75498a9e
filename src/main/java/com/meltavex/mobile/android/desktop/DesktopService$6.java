/*
 * Background thread started by DesktopService.clearNewsCache during logout that calls clearAll on
 * the NEWS and NEWS_FRIEND DAOs with the owner's context.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsDAO;
import com.meltavex.mobile.android.dao.NewsFriendDAO;

class DesktopService$6 extends Thread {
    private final DesktopService owner;

    DesktopService$6(DesktopService owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            ((NewsDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWS)).clearAll(owner.context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try block means the NEWS_FRIEND clear still runs when the NEWS lookup or
        // clear throws.
        try {
            ((NewsFriendDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWS_FRIEND)).clearAll(owner.context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
