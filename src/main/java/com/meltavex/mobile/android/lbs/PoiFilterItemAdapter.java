/*
 * List adapter for place filter options. It holds ListMapData entries and the selected index, and
 * shows each entry's value beside a checkbox that is checked only on the selected row. Each change
 * to items or selection notifies the list.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbs.parser.ListMapData;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点筛选项列表适配器
 */
public class PoiFilterItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is a raw list whose elements must be ListMapData, because every read casts them.
     */
    private List   items = new ArrayList();
    /**
     * A value outside the list's range leaves every row unchecked.
     */
    private int selectedIndex = 0;

    public PoiFilterItemAdapter(Context context) {
        this.context = context;
    }

    public final void clear() {
        if (items != null) {
            items.clear();
            // After clear, items is null and getCount reports 0 until setItems supplies a list.
            items = null;
        }
        this.notifyDataSetChanged();
    }
    
    public final void setSelectedIndex(int index){
    	selectedIndex = index;
    	this.notifyDataSetChanged();
    }

    public final void setItems(List items, int selectedIdx) {
        // Keeps a reference to the caller's list rather than a copy.
        this.items = items;
        selectedIndex = selectedIdx;
        this.notifyDataSetChanged();
    }

    // 根据下标获取元素集合对应数据
    public final ListMapData getListMapData(int position) {
        return (ListMapData) this.items.get(position);
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getListMapData(position);
    }

    @Override
    public long getItemId(int position) {
        // name must hold a decimal number. For example, "12" gives id 12, and a non-numeric name
        // throws NumberFormatException.
        return Long.parseLong(getListMapData(position).name);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused. Text and checked state are set on every call, so no value from
        // an earlier position remains.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.poi_filter_item, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.poi_filter_item_text);
        tv.setText(getListMapData(position).value);
        CheckBox cb = (CheckBox) view.findViewById(R.id.poi_filter_item_icon);
        cb.setButtonDrawable(R.drawable.all_category_icon);
        if (position == selectedIndex) {
        	cb.setChecked(true);
        }
        else {
        	cb.setChecked(false);
        }
        return view;
    }
}
