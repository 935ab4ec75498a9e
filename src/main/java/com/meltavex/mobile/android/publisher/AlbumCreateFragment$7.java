/*
 * Redraws the privacy label from the committed choice, showing the default label when
 * selectedTypeName is null or empty, the same rule the OK handler applies.
 */
package com.meltavex.mobile.android.publisher;

class AlbumCreateFragment$7 implements Runnable {
    /**
     * fragment
     */
    private AlbumCreateFragment fragment;

    AlbumCreateFragment$7(AlbumCreateFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.selectedTypeName != null && !fragment.selectedTypeName.equals("")) {
            fragment.typeText.setText(fragment.selectedTypeName);
        } else {
            fragment.typeText.setText(fragment.defaultTypeLabel);
        }
    }
}
