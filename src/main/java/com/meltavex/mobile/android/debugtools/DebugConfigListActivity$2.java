/*
 * Focus listener shared by all four text fields of the input panel. Gaining focus in any of them
 * marks the input box as selected (index -1) and checks its radio button. Losing focus changes
 * nothing, and unlike the click handler it leaves the list's highlighted row unchanged.
 */
package com.meltavex.mobile.android.debugtools;

import android.view.View;
import android.widget.RadioButton;

import com.meltavex.mobile.android.R;

class DebugConfigListActivity$2 implements View.OnFocusChangeListener{
    private DebugConfigListActivity activity;
    DebugConfigListActivity$2(DebugConfigListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.selectedIndex = -1;
            ((RadioButton) activity.configView
                    .findViewById(R.id.debug_config_input_radio))
                    .setChecked(true);
            activity.configView.invalidate();
        }
    }
}
