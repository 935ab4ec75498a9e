/*
 * Handles a click on the follow button for the point's public page. It passes publicPageId and the
 * button to followPublicPage. Right after that call returns, the handler itself switches the
 * button to the default background and the followed text.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.Button;

import com.meltavex.mobile.android.R;

class PoiDetailFragment$23 implements View.OnClickListener {
    private final Button followButton;
    private final PoiDetailFragment fragment;

    PoiDetailFragment$23(PoiDetailFragment fragment, Button button) {
        this.fragment = fragment;
        this.followButton = button;
    }

    @Override
    public void onClick(View v) {
        PoiDetailFragment.followPublicPage(this.fragment, this.fragment.poiData.extInfo.publicPageId, this.followButton);
        this.followButton.setBackgroundResource(R.drawable.default_button);
        this.followButton.setText(R.string.common_followed);
    }
}
