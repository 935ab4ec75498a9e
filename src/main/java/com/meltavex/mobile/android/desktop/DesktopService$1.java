/*
 * Background thread started by DesktopService.clearAtFreqFriends during logout; it looks up the
 * AT_FREQ_FRIENDS DAO from DAOFactory and calls clearFriendsList with the owning service's
 * context.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.dao.AtFreqFriendsDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.exception.NotFoundDAOException;

class DesktopService$1 extends Thread {
    private final DesktopService owner;

    DesktopService$1(DesktopService owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
		try {

			((AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.AT_FREQ_FRIENDS))
					.clearFriendsList(owner.context);

		} catch (NotFoundDAOException e) {
			// A missing DAO is only printed, so logout carries on without learning of it.
			e.printStackTrace();
		}
    }
}
