/*
 * Holds one titled group of LbsFeedData for SectionListAdapter and flattens it into the adapter's
 * row vector. appendTo adds a sub-title view when the title is set and visible and the section has
 * items, then every item, then the footer view when it is present and visible. setFooterVisible,
 * addData, setItems and setTitleVisible ask the adapter to rebuild through loadIconDrawables. That
 * call posts a RefreshTask, which calls appendTo on each section in order, so a change shows only
 * after the handler runs.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.lbs.parser.LbsFeedData;

import java.util.Vector;

class SectionListAdapter$ListSection
{

    /**
     * The array argument is not added and items start empty, so data comes in through addData or
     * setItems.
     */
    public SectionListAdapter$ListSection(final String title, final LbsFeedData[] array, final View footerView, final SectionListAdapter adapter) {
        this.footerVisible = true;
        this.titleVisible = true;
        this.title = title;
        this.footerView = footerView;
        this.adapter = adapter;
        this.items = new Vector();
    }
    
    /**
     * Counts the items plus one for a visible title and one for a visible footer; 3 items with
     * both give 5. The title is counted even when there are no items.
     */
    private int countItems() {
        int size;
        if (this.items == null) {
            size = 0;
        }
        else {
            size = this.items.size();
        }
        int count = size;
        if (this.title != null) {
            count = size;
            if (this.titleVisible) {
                count = size + 1;
            }
        }
        int total = count;
        if (this.footerView != null) {
            total = count;
            if (this.footerVisible) {
                total = count + 1;
            }
        }
        return total;
    }
    
    public final Vector getItems() {
        return this.items;
    }
    
    public final void appendTo(final Vector vector) {
        // A new sub-title view is inflated on every rebuild instead of reusing the last one.
        if (this.title != null && this.titleVisible && this.items.size() != 0) {
            final LinearLayout linearLayout = (LinearLayout)this.adapter.activity.getLayoutInflater().inflate(R.layout.v5_0_1_places_sub_title, null);
            ((TextView)linearLayout.findViewById(R.id.poi_sub_titile_text)).setText((CharSequence)this.title);
            vector.add(linearLayout);
        }
        if (this.items != null && this.items.size() != 0) {
            for (final LbsFeedData lbsFeedData : (Vector<LbsFeedData>) this.items) {
                vector.add(lbsFeedData);
            }
        }
        // The same footer view object is added on every rebuild.
        if (this.footerView != null && this.footerVisible) {
            vector.add(this.footerView);
        }
    }
    
    public final void setFooterVisible(final boolean footerVisible) {
        this.footerVisible = footerVisible;
        this.adapter.loadIconDrawables();
    }
    
    /**
     * A null array adds nothing but still posts a rebuild.
     */
    public final void addData(final LbsFeedData[] array) {
        if (array != null) {
            final LbsFeedData[] array2 = array;
            for (int length = array2.length, i = 0; i < length; ++i) {
                this.items.add(array2[i]);
            }
        }
        this.adapter.loadIconDrawables();
    }
    
    /**
     * Posts no rebuild, so the adapter keeps showing the old items until another change or
     * loadIconDrawables call.
     */
    public final void clearItems() {
        this.items.clear();
    }
    
    /**
     * Stores the caller's vector itself, so later changes the caller makes to it appear on the
     * next rebuild.
     */
    public final void setItems(final Vector items) {
        this.items = items;
        this.adapter.loadIconDrawables();
    }
    
    public final void setTitleVisible(final boolean titleVisible) {
        this.titleVisible = titleVisible;
        this.adapter.loadIconDrawables();
    }

    private boolean footerVisible;
    private boolean titleVisible;
    private String title;
    private View footerView;
    private SectionListAdapter adapter;
    private Vector items;
}
