/*
 * Runnable that passes the edited photo and all of its per-photo lists to the photo-list
 * publisher, then closes this screen with a roll-down animation. It reads the lists from
 * UploadPhotoEffect as they stand when it runs, so they must already be filled.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.effect.WatermaskInfo;
import com.meltavex.mobile.android.utils.Methods;

class UploadPhotoEffect$11 implements Runnable {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$11(UploadPhotoEffect uploadPhotoEffect) {
        this.effect = uploadPhotoEffect;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The hasCropped flag (set through markCropped) stops a second run from opening the publisher twice.
        if (!this.effect.hasCropped) {
            UploadPhotoEffect.markCropped(this.effect, true);
            // The lists go across as parallel per-photo data; for example, UploadPhotoEffect$8
            // overwrites index 0 of filterList and watermaskInfoList for the first photo before
            // this runs.
            InputPublisherActivity.startPhotoListPublisherWithTags(this.effect, this.effect.uploadFrom, this.effect.uploadType, this.effect.poiData, this.effect.photoList, this.effect.photoIdList, this.effect.filterList, this.effect.exifList, this.effect.latList, this.effect.lonList, this.effect.lonLatSourceList, this.effect.hasTagList, this.effect.tagList, this.effect.watermaskInfoList, this.effect.content, 0, "10704");
            this.effect.finish();
            this.effect.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
            // A null watermaskInfoList is logged as size -1, which tells a missing list apart from
            // an empty one (size 0).
            Methods.recordMessage(new StringBuilder("mWatermaskList size:").append(this.effect.watermaskInfoList == null ? -1 : this.effect.watermaskInfoList.size()).toString());
            if (this.effect.watermaskInfoList != null) {
                for (Object item : this.effect.watermaskInfoList) {
                    WatermaskInfo next = (WatermaskInfo) item;
                    String str = next.getText() + "　" + next.getSubtitle();
                }
            }
        }
    }
}
