/*
 * Row-click handler for the config list. It stores the clicked position both as selectedIndex and
 * as the adapter's highlighted row, unchecks the input panel's radio button, then refreshes the
 * list so only that row shows as checked. The activity registers it only for types above 1.
 */
package com.meltavex.mobile.android.debugtools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.meltavex.mobile.android.R;

class DebugConfigListActivity$3 implements AdapterView.OnItemClickListener{
    private DebugConfigListActivity activity;
    DebugConfigListActivity$3(DebugConfigListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView arg0, View parent,
            int position, long id) {
        activity.selectedIndex = position;
        activity.adapter.setSelectedPosition(activity.selectedIndex);
        ((RadioButton) activity.configView
                .findViewById(R.id.debug_config_input_radio))
                .setChecked(false);
        activity.configView.invalidate();
        activity.adapter.notifyDataSetChanged();
    }
}
