/*
 * Handles a click on the back control by calling the fragment's goBack.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiDetailFragment$2 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$2(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.goBack();
    }
}
