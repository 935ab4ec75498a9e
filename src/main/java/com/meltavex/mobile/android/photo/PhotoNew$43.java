/*
 * Dialog click listener that looks up the clicked item's label in PhotoNew.optionTypes. It sends
 * the matching code to menuHandler as an empty message.
 */
package com.meltavex.mobile.android.photo;

import android.content.DialogInterface;

class PhotoNew$43 implements DialogInterface.OnClickListener {
    private PhotoNew photoNew;
    private String[] items;

    PhotoNew$43(PhotoNew photoNew, String[] strArr) {
        this.photoNew = photoNew;
        this.items = strArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // If the lookup returns null, intValue() throws a NullPointerException.
        this.photoNew.menuHandler.sendEmptyMessage(((Integer) PhotoNew.optionTypes.get(this.items[item])).intValue());
    }
}
