/*
 * Toggle for the filter list: each click switches filterListView between visible and gone and
 * updates tagLabel to match, with the gray icon and the filterselect color when hidden and the
 * selected icon with white text when shown.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.view.View;

class UploadPhotoEffect$6 implements View.OnClickListener {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$6(UploadPhotoEffect effect) {
        this.effect = effect;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.effect.filterListView.getVisibility() == View.VISIBLE) {
            this.effect.filterListView.setVisibility(View.GONE);
            this.effect.tagLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_photo_filter_seletor_gray, 0, 0);
            this.effect.tagLabel.setTextColor(this.effect.getResources().getColor(R.color.filterselect));
            return;
        }
        this.effect.filterListView.setVisibility(View.VISIBLE);
        this.effect.tagLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_photo_filter_seletor, 0, 0);
        // invalidate makes the list redraw now that it is visible again.
        this.effect.filterListView.invalidate();
        this.effect.tagLabel.setTextColor(this.effect.getResources().getColor(R.color.white));
    }
}
