/*
 * Closes the sort popup on any item click and drops the reference, so the next
 * DropDownClickListener click builds a new PopupWindow in initPopupContent. The clicked position
 * is ignored, and any exception while dismissing is only printed.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;
import android.widget.AdapterView;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    private AllFriendsContentFragment f;
    SortItemClickListener(AllFriendsContentFragment f) {
        this.f = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        try {
            f.sortPopup.dismiss();
            f.sortPopup = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
