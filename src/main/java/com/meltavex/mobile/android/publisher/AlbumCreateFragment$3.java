/*
 * Cancel-button handler for the privacy picker: discards any row tapped since the picker opened by
 * copying the committed type back into pending, then redraws the label through
 * AlbumCreateFragment$7.
 */
package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;

// 取消
class AlbumCreateFragment$3 implements
        DialogInterface.OnClickListener {
    /**
     * fragment
     */
    private AlbumCreateFragment fragment;

    AlbumCreateFragment$3(AlbumCreateFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        fragment.pendingTypeName = fragment.selectedTypeName;
        fragment.pendingTypeValue = fragment.selectedTypeValue;
        fragment.runOnUi(new AlbumCreateFragment$7(fragment));
    }
}
