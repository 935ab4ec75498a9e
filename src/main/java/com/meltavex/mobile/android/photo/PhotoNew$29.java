/*
 * Runnable that shows the reward count caption as "<count>" + people + reward text. A count of
 * zero leaves the view untouched rather than hiding it.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

 class PhotoNew$29 implements Runnable {
            private PhotoNew photo;
            private int count;

            PhotoNew$29(PhotoNew photosNew, int i) {
                this.photo = photosNew;
                this.count = i;
            }

            @Override // java.lang.Runnable
            public void run() {
                // Zero skips both the text and the visibility change, so any earlier state of
                // rewardCountText stays as it was.
                if (this.count != 0) {
                    this.photo.rewardCountText.setText(this.count + RenrenApplication.getInstance().getResources().getString(R.string.people) + RenrenApplication.getInstance().getResources().getString(R.string.photo_people_da_shang));
                    this.photo.rewardCountText.setVisibility(View.VISIBLE);
                }
            }
        }
