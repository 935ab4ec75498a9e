/*
 * Background thread started by DesktopService.deleteMiniPublisherDrafts during logout; it fetches
 * the MINIPUBLISHERDRAFT DAO from DAOFactory and deletes stored drafts with the owner's context,
 * printing any exception instead of rethrowing it.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;

class DesktopService$3 extends Thread {
    private final DesktopService owner;

    DesktopService$3(DesktopService owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            ((MiniPublisherDraftDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.MINIPUBLISHERDRAFT)).deleteDrafts(owner.context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
