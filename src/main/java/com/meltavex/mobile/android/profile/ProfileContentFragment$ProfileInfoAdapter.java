/*
 * Wraps the fragment's person info view as a list of at most one row. The row exists only once the
 * fragment has built infoView.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter of the info tab: one row, the person's info view (basic info, school, work, contact, likes), so the tab scrolls with the profile header.
 */
class ProfileContentFragment$ProfileInfoAdapter extends BaseAdapter {
    private final ProfileContentFragment fragment;

    ProfileContentFragment$ProfileInfoAdapter(ProfileContentFragment fragment, byte marker) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Returns 0 while infoView is null, so the list never asks getView for a missing view.
        return fragment.infoView == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return fragment.infoView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the same view for its only position and ignores convertView, so the row is never
        // recycled or inflated here.
        return fragment.infoView;
    }
}
