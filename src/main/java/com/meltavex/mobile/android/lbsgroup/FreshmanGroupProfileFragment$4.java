/*
 * Click listener that forwards a view click to the fragment's onBackPressed, so the control acts
 * like the back key.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

class FreshmanGroupProfileFragment$4 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$4(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onBackPressed();
    }
}
