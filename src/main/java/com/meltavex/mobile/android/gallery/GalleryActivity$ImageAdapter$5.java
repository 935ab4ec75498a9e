/*
 * Listener that the adapter installs on the floating text layout to show the date of the picture
 * at a scrolled-to position. Positions past the end are clamped to the last item; for example,
 * position 40 with 30 items reads item 29. A date taken of zero or less shows the unknown-date
 * string instead of a yyyy/MM/dd date. While the list is empty, nothing changes.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.text.format.DateFormat;

import com.meltavex.mobile.android.ui.FLoatTextFrameLayout;

class GalleryActivity$ImageAdapter$5 implements FLoatTextFrameLayout.OnSetTextListener {
    private GalleryActivity$ImageAdapter adapter;

    GalleryActivity$ImageAdapter$5(GalleryActivity$ImageAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public final void onPositionChanged(int position) {
        if(this.adapter.activity.imageItems.size() > 0) {
            int index = position;
            if(this.adapter.activity.imageItems.size() - 1 < position) {
                index = this.adapter.activity.imageItems.size() - 1;
            }

            long dateTaken = ((GalleryItem)this.adapter.activity.imageItems.get(index)).getDateTaken();
            if(dateTaken > 0L) {
                String date = (String)DateFormat.format("yyyy/MM/dd", dateTaken);
                this.adapter.activity.dateView.setText(date);
            } else {
                this.adapter.activity.dateView.setText(this.adapter.activity.getString(R.string.gallery_date_unknown));
            }
        }

    }
}
