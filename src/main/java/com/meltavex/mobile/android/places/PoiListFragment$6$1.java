/*
 * Runnable that merges one page of search results into the adapter, keeping only items whose pid
 * is not already among the adapter's items.
 */
package com.meltavex.mobile.android.places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

class PoiListFragment$6$1 implements Runnable {
    private PoiListFragment$6 outer;
    private ArrayList newPoiList;

    PoiListFragment$6$1(PoiListFragment$6 PoiListFragment$6, ArrayList arrayList) {
        outer = PoiListFragment$6;
        newPoiList = arrayList;
    }

    @Override
    public void run() {
        // The adapter items are read once before the loop, and nothing is added until the end. Two
        // results with the same pid in one page therefore both pass the check.
        Vector adapterPoiList = outer.fragment.poiAdapter.getItems();
        Iterator newIterator = newPoiList.iterator();
        while (newIterator.hasNext()) {
            PoiListFragment$PoiItemDataModel newItem = (PoiListFragment$PoiItemDataModel) newIterator.next();
            PoiListFragment$PoiItemDataModel newPoiItem = newItem;
            boolean isNew = true;
            Iterator adapterIterator = adapterPoiList.iterator();
            while (true) {
                if (!adapterIterator.hasNext()) {
                    break;
                }
                Object o = adapterIterator.next();
                // Adapter entries that are not PoiItemDataModel are passed over.
                if (o instanceof PoiListFragment$PoiItemDataModel) {
                    PoiListFragment$PoiItemDataModel model = (PoiListFragment$PoiItemDataModel) o;
                    // A null pid on either side never matches, so a new item with a null pid is
                    // always kept.
                    if (!(model.pid == null || newPoiItem.pid == null)) {
                        if (model.pid.equals(newPoiItem.pid)) {
                            isNew = false;
                            break;
                        }
                    }
                }
            }
            if (isNew) {
                // Items are collected into the fragment's newItems, which this code does not
                // clear, and that whole collection is then passed to addItems.
                outer.fragment.newItems.add(newItem);
            }
        }
        outer.fragment.poiAdapter.addItems(outer.fragment.newItems);
    }
}
