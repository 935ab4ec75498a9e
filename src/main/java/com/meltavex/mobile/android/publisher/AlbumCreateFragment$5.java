/*
 * OK-button handler for the privacy picker: commits the pending row as the selected type, then
 * updates the label and the password box to match.
 */
package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;
import android.view.View;

class AlbumCreateFragment$5 implements
        DialogInterface.OnClickListener {
    /**
     * fragment
     */
    private AlbumCreateFragment fragment;

    AlbumCreateFragment$5(AlbumCreateFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        fragment.selectedTypeName = fragment.pendingTypeName;
        fragment.selectedTypeValue = fragment.pendingTypeValue;
        // A null or empty selection falls back to the default label, which the done handler later
        // rejects as no type chosen.
        if (fragment.selectedTypeName != null && !fragment.selectedTypeName.equals("")) {
            fragment.typeText.setText(fragment.selectedTypeName);
        } else {
            fragment.typeText.setText(fragment.defaultTypeLabel);

        }
        // The password box is shown only for the password type and hidden with GONE otherwise, so
        // switching away from it also removes its space.
        if (fragment.passwordTypeLabel
                .equals(fragment.selectedTypeName)) {
            fragment.passwordLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.passwordLayout.setVisibility(View.GONE);
        }
    }
}
