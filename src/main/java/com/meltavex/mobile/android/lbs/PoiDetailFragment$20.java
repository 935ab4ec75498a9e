/*
 * Fills the picture gallery from the loaded point data, but only when the fragment's shouldUpdate
 * flag is set. It sets imageCount, sizes the indicators to match, and shows the order view for
 * page types 2 and 3 when poiMark is 1. It ends by posting a view refresh to the UI thread.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import java.util.ArrayList;

class PoiDetailFragment$20 implements Runnable {
    final PoiDetailFragment fragment;

    PoiDetailFragment$20(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.shouldUpdate) {
            ArrayList<String> imageList;
            String images = this.fragment.poiData.extInfo.morePicture;
            // Without a comma-separated picture list, only the big picture is shown
            if (images == null || images.equals("")) {
                imageList = new ArrayList();
                imageList.add(0, this.fragment.poiData.extInfo.bigPicture);
                this.fragment.imageCount = 1;
            } else {
                // imageCount follows the size of the returned list, so the indicators and the
                // gallery always agree. For example, three entries give three indicators.
                imageList = LbsUtils.splitString(images, ",");
                this.fragment.imageCount = imageList.size();
            }
            PoiDetailFragment.updateIndicators(this.fragment, this.fragment.imageCount);
            this.fragment.galleryAdapter.setData(2, imageList);
            // The order view is changed only for page types 2 and 3; for other types its
            // visibility stays as it was.
            if (3 == this.fragment.pageType || 2 == this.fragment.pageType) {
                if (1 == this.fragment.poiData.extInfo.poiMark) {
                    this.fragment.orderView.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.orderView.setVisibility(View.GONE);
                }
            }
            this.fragment.activity.runOnUiThread(new PoiDetailFragment$20$1(this));
        }
    }
}
