/*
 * Background thread started by DesktopService.clearProfileHeads during logout that clears the
 * PROFILE_USERHEAD and PROFILE_PAGEHEAD caches through ProfileHeadDAO, each with a name string
 * matching its DAO type.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.ProfileHeadDAO;

class DesktopService$5 extends Thread {
    private final DesktopService owner;

    DesktopService$5(DesktopService owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Both clears share one try, so if the first throws, the page-head cache is left
        // untouched.
        try {
            ((ProfileHeadDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_USERHEAD)).clearProfileHead(
                    owner.context, "profile_userhead");
            ((ProfileHeadDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PROFILE_PAGEHEAD)).clearProfileHead(
                    owner.context, "profile_pagehead");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
