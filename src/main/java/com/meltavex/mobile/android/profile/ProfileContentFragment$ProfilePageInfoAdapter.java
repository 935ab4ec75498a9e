/*
 * Wraps the fragment's page info view as a list of at most one row. The row exists only once the
 * fragment has built pageInfoView.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter of the info tab: one row, the page's info view (fans, follow button, description), so the tab scrolls with the profile header.
 */
class ProfileContentFragment$ProfilePageInfoAdapter extends BaseAdapter {
    private final ProfileContentFragment fragment;

    ProfileContentFragment$ProfilePageInfoAdapter(ProfileContentFragment fragment, byte marker) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Returns 0 while pageInfoView is null, so getView is only reached once the view exists.
        return fragment.pageInfoView == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return fragment.pageInfoView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the same view for its only position and ignores convertView; nothing is inflated
        // or rebound here.
        return fragment.pageInfoView;
    }
}
