/*
 * Feed-row holder for SectionListAdapter that passes the activity to NewsfeedHolder and adds no
 * behaviour of its own.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class SectionListAdapter$ViewHolder extends NewsfeedHolder {

    private SectionListAdapter adapter;

    public SectionListAdapter$ViewHolder(SectionListAdapter adapter, BaseActivity activity) {
        super(activity);
    }
}
