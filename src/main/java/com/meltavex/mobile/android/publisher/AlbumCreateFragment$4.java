/*
 * Runs when the privacy picker is dismissed without a button, for example by the back key, and
 * rolls pending back to the committed type exactly as Cancel does, then redraws the label.
 */
package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;

class AlbumCreateFragment$4 implements
        DialogInterface.OnCancelListener {
    /**
     * fragment
     */
    private AlbumCreateFragment fragment;

    AlbumCreateFragment$4(AlbumCreateFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog) {
        fragment.pendingTypeName = fragment.selectedTypeName;
        fragment.pendingTypeValue = fragment.selectedTypeValue;
        fragment.runOnUi(new AlbumCreateFragment$7(fragment));
    }
}
