package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.effect.WatermaskInfo;
import com.meltavex.mobile.android.utils.Methods;

class UploadPhotoEffect$11 implements Runnable {
    private UploadPhotoEffect this$0;

    UploadPhotoEffect$11(UploadPhotoEffect uploadPhotoEffect) {
        this.this$0 = uploadPhotoEffect;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The hasCropped flag (set through markCropped) stops a second run from opening the publisher twice.
        if (!this.this$0.hasCropped) {
            UploadPhotoEffect.markCropped(this.this$0, true);
            // Hands every per-photo list to the publisher, then finishes this screen so back
            // navigation skips it.
            InputPublisherActivity.startPhotoListPublisherWithTags(this.this$0, this.this$0.uploadFrom, this.this$0.uploadType, this.this$0.poiData, this.this$0.photoList, this.this$0.photoIdList, this.this$0.filterList, this.this$0.exifList, this.this$0.latList, this.this$0.lonList, this.this$0.lonLatSourceList, this.this$0.hasTagList, this.this$0.tagList, this.this$0.watermaskInfoList, this.this$0.content, 0, "10704");
            this.this$0.finish();
            this.this$0.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
            // Logs -1 when the watermark list is null, so a null list can be told apart from an
            // empty one.
            Methods.recordMessage(new StringBuilder("mWatermaskList size:").append(this.this$0.watermaskInfoList == null ? -1 : this.this$0.watermaskInfoList.size()).toString());
            if (this.this$0.watermaskInfoList != null) {
                for (Object item : this.this$0.watermaskInfoList) {
                    WatermaskInfo next = (WatermaskInfo) item;
                    String str = next.getText() + "　" + next.getSubtitle();
                }
            }
        }
    }
}
