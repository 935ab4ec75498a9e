/*
 * Runnable posted when the status tab is opened: it logs 10235, matching that tab's repeat-tap
 * code, calls updateHeaderState(false) and gives the newsfeed adapter an empty list.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

class ProfileContentFragment$60$3 implements Runnable {

    private ProfileContentFragment$60 owner;
    
    ProfileContentFragment$60$3(final ProfileContentFragment$60 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Methods.logAction("10235");
        owner.fragment.updateHeaderState(false);
        owner.fragment.newsfeedAdapter.setItems(new ArrayList<>());
    }
}
