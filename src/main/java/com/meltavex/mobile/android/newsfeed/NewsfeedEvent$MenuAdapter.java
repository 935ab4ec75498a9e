/*
 * List adapter for the feed menu dialog, which builds each row as a new single-line TextView from
 * a list of Strings. showMenuDialog passes in its label list by reference. A row's position is
 * also the index of its Runnable in that method's parallel list.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

class NewsfeedEvent$MenuAdapter extends BaseAdapter {
    private List items;
    private BaseActivity activity;

    NewsfeedEvent$MenuAdapter(BaseActivity activity) {
        this.activity = activity;
        items = new ArrayList();
    }

    /**
     * A null argument keeps the current list, which starts empty. The list is not copied, so later
     * changes made by the caller show up in the dialog.
     */
    public final void setItems(List strings) {
        if (strings != null) {
            items = strings;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    /**
     * convertView is never reused; each call inflates nothing and builds a new TextView.
     */
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // Every entry must be a String, or this cast throws.
        String label = (String) items.get(i);
        TextView item = new TextView(activity);
        item.setText(label);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        item.setPadding(20, 20, 0, 20);
        // The size comes from the shared static NewsfeedEvent.textSize, in scaled pixels.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, NewsfeedEvent.textSize);
        item.setTextColor(activity.getResources().getColor(R.color.black));
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setSingleLine();
        return item;
    }
}
