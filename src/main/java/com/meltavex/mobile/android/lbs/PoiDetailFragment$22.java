/*
 * Handles a click on a detail view. It reads the extension info of the loaded point data into a
 * local variable and does nothing further.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.lbs.parser.DetailOfPoiExtInfoData;

class PoiDetailFragment$22 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$22(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DetailOfPoiExtInfoData info = this.fragment.poiData.extInfo;
    }
}
