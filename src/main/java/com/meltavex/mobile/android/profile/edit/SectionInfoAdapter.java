/*
 * Backs one info section's list. setRows replaces the contents and notifies the list. getView
 * fills the platform two-line row, hiding the detail line when it is missing or empty. type is
 * stored only to be read back through getType.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one profile info section (school, work, likes): each row a title and a detail line.
 * With nameVisible the section shows its own header, so rows are indented under it.
 */
public class SectionInfoAdapter extends BaseAdapter {
    private final Activity activity;
    private final boolean nameVisible;
    private final int type;
    /**
     * Each entry is a title at index 0 and an optional detail at index 1.
     */
    private final List<String[]> rows = new ArrayList<String[]>();

    public SectionInfoAdapter(Activity activity, boolean nameVisible, int type) {
        this.activity = activity;
        this.nameVisible = nameVisible;
        this.type = type;
    }

    public final void setRows(List<String[]> items) {
        // The adapter keeps its own list, so later changes to the caller's list are not seen; the
        // String arrays themselves are shared, not copied.
        rows.clear();
        if (items != null) {
            rows.addAll(items);
        }
        notifyDataSetChanged();
    }

    public final int getType() {
        return type;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as is, so every field is set below for each row.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        String[] row = rows.get(position);
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        TextView detail = (TextView) view.findViewById(android.R.id.text2);
        title.setText(row[0]);
        // A one-element row clears any detail text left by a recycled view.
        detail.setText(row.length > 1 ? row[1] : null);
        detail.setVisibility(row.length > 1 && !TextUtils.isEmpty(row[1]) ? View.VISIBLE : View.GONE);
        // Left padding is set in raw pixels on every bind, so a recycled view cannot keep the
        // other indent.
        view.setPadding(nameVisible ? 24 : 0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }
}
