/*
 * Click handler for the free-input panel of DebugConfigListActivity. It sets selectedIndex to -1,
 * meaning the input box is chosen, checks the panel's radio button, and moves the adapter's
 * highlighted position to -1 so that no list row stays checked.
 */
package com.meltavex.mobile.android.debugtools;

import android.view.View;
import android.widget.RadioButton;

import com.meltavex.mobile.android.R;

class DebugConfigListActivity$1 implements View.OnClickListener{
    private DebugConfigListActivity activity;
    DebugConfigListActivity$1(DebugConfigListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.selectedIndex = -1;
        ((RadioButton) activity.configView
                .findViewById(R.id.debug_config_input_radio))
                .setChecked(true);
        // Skipped when the adapter is not built yet or the list is empty; the radio is checked
        // again afterwards in either case.
        if (activity.adapter != null && activity.adapter.getCount() > 0) {
            activity.adapter.setSelectedPosition(activity.selectedIndex);
            activity.adapter.notifyDataSetChanged();
        }
        ((RadioButton) activity.configView
                .findViewById(R.id.debug_config_input_radio))
                .setChecked(true);
        activity.configView.invalidate();
    }
}
