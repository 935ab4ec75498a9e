/*
 * Adapts a list of DebugInfoItem entries into rows that show each entry's tag and describe() text.
 * For config types above 1, each row's radio button shows whether its position equals
 * selectedPosition, which the activity's listeners set before calling notifyDataSetChanged; for
 * lower types the radio is hidden. Rows are recycled through a view holder stored as each view's
 * tag.
 */
package com.meltavex.mobile.android.debugtools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

import java.util.ArrayList;

/**
 * 
 *设置内容适配器
 */
public class DebugConfigListAdapter extends BaseAdapter {
    private static final String TAG = "DebugSettingListAdapter";
    private LayoutInflater inflater;
    private Context context;
    
    /**
     * Raw list passed in by the caller; getView casts each element to DebugInfoItem.
     */
    private ArrayList items = null;
    /**
     * -1 checks no row, which is the value the input-panel click handler sets.
     */
    private int selectedPosition = -1;

    public DebugConfigListAdapter(Context context, ArrayList items,int type) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.configType = type;
    }
    
    private DebugConfigListAdapter$ViewHolder createHolder(View view) {
        DebugConfigListAdapter$ViewHolder holder = new DebugConfigListAdapter$ViewHolder(this);
        holder.titleView = (TextView) view
                .findViewById(R.id.debug_config_list_title);
        holder.valueView = (TextView) view
                .findViewById(R.id.debug_config_list_value);
        holder.button = (Button) view.findViewById(R.id.debug_config_button);
        holder.radioButton = (RadioButton) view.findViewById(R.id.debug_config_list_radio);
        return holder;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
	public long getItemId(int position) {
        return 0;
    }
    
    /**
     * The initializer -1 runs before the constructor body, so the type passed to the constructor
     * is the value that stays.
     */
    private int configType = -1;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugConfigListAdapter$ViewHolder holder = null;
        if (convertView == null) {
            // 加载布局文件,并为convertView赋值
            convertView = inflater.inflate(R.layout.debug_config_list_item,
                    null);
            if (convertView != null) {
                holder = createHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (DebugConfigListAdapter$ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(((DebugInfoItem)items.get(position)).getTag());
        holder.valueView.setText(((DebugInfoItem)items.get(position)).describe());
        // Both branches set the radio state explicitly, because a recycled view keeps the checked
        // state of the row it showed before.
        if(configType > 1) {
            if(position == selectedPosition) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        } else {
            holder.radioButton.setVisibility(View.GONE);
        }
        return convertView;
    }
}
