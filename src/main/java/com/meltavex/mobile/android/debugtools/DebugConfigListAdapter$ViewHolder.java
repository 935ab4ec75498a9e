/*
 * Caches the title, value, button and radio views of one list row, so the adapter looks them up
 * once for each inflated view.
 */
package com.meltavex.mobile.android.debugtools;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

class DebugConfigListAdapter$ViewHolder {
    public TextView titleView;
    
    public TextView valueView;

    public Button button;
    
    public RadioButton radioButton;

    private DebugConfigListAdapter adapter;

    DebugConfigListAdapter$ViewHolder(DebugConfigListAdapter adapter) {}
}
