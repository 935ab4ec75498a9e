/*
 * Feeds a list view with HotShareEvent rows, creating or reusing a HotShareHolder per row and
 * binding the event at that position into it. prefetchItem asks HotShareHolder to load a
 * position's images while the list is idle, passing this adapter so a finished thumbnail load can
 * trigger a redraw. The list is shared with the caller: setItems and updateItems store the
 * reference as given.
 */
package com.meltavex.mobile.android.hotshare;

import android.view.View;

import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.ui.RenrenListView;
import com.meltavex.mobile.android.ui.SuiteHelper;
import com.meltavex.mobile.android.ui.SuiteHelper$RenrenBaseAdapter;
import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热享分享Adapter
 */
public class HotShareAdapter extends SuiteHelper$RenrenBaseAdapter {
    private static String className = "com.meltavex.mobile.android.hotshare.HotShareAdapter";
	private List items = null;
    private RenrenListView listView = null;
    private BaseActivity activity = null;
	
	
	public HotShareAdapter(BaseActivity pActivity, RenrenListView pListView) {
		super(pListView);
		activity = pActivity;
		listView = pListView;
		items = new ArrayList();
	}
	
	@Override
    public final View getView(int position, View convertview) {
		HotShareHolder holder = null;
		// A null convertview means no recycled row exists, so the new holder's inflated view
		// becomes the row.
		if(convertview == null){
			holder = new HotShareHolder(activity,listView);
			convertview = holder.itemView;
		}else{
			holder = (HotShareHolder) SuiteHelper.getHolder(convertview);
		}
        // Attaching happens before binding, so the view maps to its holder even when the position
        // is out of range.
        SuiteHelper.attachHolder(position, convertview,holder);
		// Positions outside 0..size-1 return the row unbound; with 5 items, position 5 binds
		// nothing.
		if(items != null && position >=0 && position <= items.size()-1){
			final HotShareEvent pEvent = (HotShareEvent)items.get(position);
			if(pEvent != null){
			    pEvent.bindHolder(holder);
			    holder.bind(pEvent);
			}
		}
		
		return convertview;
	}
	
	@Override
    public final void prefetchItem(int position) {
        if (items == null || items.size() <= 0) {
        } else if (position >= 0 && position <= items.size() - 1) {
            HotShareEvent event = (HotShareEvent) items.get(position);
            Log.d("eee","s:"+(event == null ? null : event.getDescription()));
            if (event != null) {
                // Preview loads wait until scrolling stops; a null list view counts as idle.
                if (listView == null || !listView.isScrolling()) {
                    HotShareHolder.bindPreview(event, this, listView);
                }
            }
        }
    }
	
	@Override
	public int getCount() {
		// After a full release, items is null and the count is -1 rather than 0.
		return items == null ? -1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// The position goes straight to List.get, so it must lie within 0..getCount()-1.
		return items == null ?  null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public final void setItems(final List pItems) {
	       // No change notification is sent here, unlike updateItems.
	       items = pItems;
    }
	
	public final void release(final boolean pFullRelease) {
        if (items != null) {
            // This empties the caller's list too, because the reference was stored without
            // copying.
            items.clear();
        }
        if (pFullRelease) {
            activity = null;
            items = null;
            listView = null;
        }
    }
	
	public final void updateItems(final List pItems) {
        items = pItems;
        notifyDataSetChanged();
    }
	

}
