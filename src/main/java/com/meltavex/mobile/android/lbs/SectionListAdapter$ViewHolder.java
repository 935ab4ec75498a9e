/*
 * A NewsfeedHolder built for the adapter's activity; the adapter argument is not stored.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class SectionListAdapter$ViewHolder extends NewsfeedHolder
{
    
    public SectionListAdapter$ViewHolder(final SectionListAdapter adapter, final BaseActivity baseActivity) {
        super(baseActivity);
    }
    
    private SectionListAdapter adapter;
}
