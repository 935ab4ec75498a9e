/*
 * Pushes the fragment's current visitorEvents list into the newsfeed adapter, then notifies it so
 * the list view redraws with those items.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$9$3 implements Runnable {
    private ProfileContentFragment$9 owner;

    ProfileContentFragment$9$3(ProfileContentFragment$9 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.newsfeedAdapter.setItems(owner.fragment.visitorEvents);
        owner.fragment.newsfeedAdapter.notifyDataSetChanged();
    }
}
