package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.view.View;

class UploadPhotoEffect$6 implements View.OnClickListener {
    private UploadPhotoEffect this$0;

    UploadPhotoEffect$6(UploadPhotoEffect this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Toggles the filter list; the label icon and colour change with it to show the open or
        // closed state.
        if (this.this$0.filterListView.getVisibility() == 0) {
            this.this$0.filterListView.setVisibility(8);
            this.this$0.tagLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_photo_filter_seletor_gray, 0, 0);
            this.this$0.tagLabel.setTextColor(this.this$0.getResources().getColor(R.color.filterselect));
            return;
        }
        this.this$0.filterListView.setVisibility(0);
        this.this$0.tagLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_photo_filter_seletor, 0, 0);
        this.this$0.filterListView.invalidate();
        this.this$0.tagLabel.setTextColor(this.this$0.getResources().getColor(R.color.white));
    }
}
