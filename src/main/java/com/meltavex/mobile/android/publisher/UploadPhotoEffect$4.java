/*
 * Click handler that logs the click and opens CirclePeopleActivity for the current image, passing
 * its URI, the edited bitmap's width and height, and a uid from the tag list.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.effect.CirclePeopleActivity;
import com.meltavex.mobile.android.ui.effect.CommonUtil;

class UploadPhotoEffect$4 implements View.OnClickListener {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$4(UploadPhotoEffect effect) {
        this.effect = effect;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!this.effect.processing) {
            String uid = "";
            // Only the first tag is used; a null or empty tagList leaves uid as the empty string.
            if (this.effect.tagList != null && this.effect.tagList.size() > 0) {
                uid = (String) this.effect.tagList.get(0);
            }
            if (this.effect.taggedPath != this.effect.imageUri.getPath()) {
                uid = "";
            }
            CommonUtil.logPair("mCirclePeopleView.setOnClickListener", uid);
            StatisticsManager.circleStatistics(1, "1");
            // editBitmap has to be loaded by this point, because its width and height are read
            // with no null check.
            CirclePeopleActivity.startForImage(this.effect, this.effect.imageUri.toString(), this.effect.editBitmap.getWidth(), this.effect.editBitmap.getHeight(), uid);
        }
    }
}
