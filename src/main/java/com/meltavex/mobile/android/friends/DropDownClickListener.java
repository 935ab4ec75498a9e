/*
 * Prepares the sort popup through initPopupContent, then shows it below the flipper head. The x
 * offset is the head's width minus popupWidth and Methods.scaleInt(0), which aligns the popup with
 * the head's right edge.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class DropDownClickListener implements View.OnClickListener{
    private AllFriendsContentFragment f;
    DropDownClickListener(AllFriendsContentFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.initPopupContent();
        f.sortPopup.showAsDropDown(f.getFlipperHead(), f.getFlipperHead().getWidth() - f.popupWidth - Methods.scaleInt(0), Methods.scaleInt(0));
    }
}
