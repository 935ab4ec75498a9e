/*
 * Rebuilds the list through updateList, but only when the fragment's shouldUpdateList check passes
 * at the moment the runnable runs.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$9$4 implements Runnable {
    private ProfileContentFragment$9 owner;

    ProfileContentFragment$9$4(ProfileContentFragment$9 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.shouldUpdateList()) {
            owner.fragment.updateList();
        }
    }
}
