/*
 * Keeps the picture indicators in step with the gallery selection.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.mobile.android.R;

class PoiDetailFragment$35 implements AdapterView.OnItemSelectedListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$35(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Highlight the indicator of the selected picture, reset the visible others
        for (int i = 0; i < 4; i++) {
            if (i == position) {
                if (this.fragment.indicators[position].getVisibility() == View.VISIBLE) {
                    this.fragment.indicators[position].setImageDrawable(this.fragment.activity.getResources().getDrawable(R.drawable.lbs_poidetail_icon_s));
                }
            } else if (this.fragment.indicators[i].getVisibility() == View.VISIBLE) {
                this.fragment.indicators[i].setImageDrawable(this.fragment.activity.getResources().getDrawable(R.drawable.lbs_poidetail_icon));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
