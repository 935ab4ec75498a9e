/*
 * Rebuilds SectionListAdapter's flat row vector on the handler's thread. It clears items, lets
 * each section append its title, items and footer in section order, then notifies the list.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Vector;

class SectionListAdapter$RefreshTask
    implements Runnable
{

    SectionListAdapter$RefreshTask(SectionListAdapter sectionlistadapter)
    {
        adapter = sectionlistadapter;
    }

    @Override
    public void run()
    {
        // Clearing first keeps the rows of the last rebuild from appearing twice.
        adapter.items.clear();
        for (SectionListAdapter$ListSection section : (ArrayList<SectionListAdapter$ListSection>) adapter.sections)
        {
            Vector items = adapter.items;
            BaseActivity activity = adapter.activity;
            section.appendTo(items);
        }

        adapter.notifyDataSetChanged();
    }

    private SectionListAdapter adapter;
}
