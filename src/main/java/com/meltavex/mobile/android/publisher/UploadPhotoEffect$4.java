package com.meltavex.mobile.android.publisher;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.effect.CirclePeopleActivity;
import com.meltavex.mobile.android.ui.effect.CommonUtil;

class UploadPhotoEffect$4 implements View.OnClickListener {
    private UploadPhotoEffect this$0;

    UploadPhotoEffect$4(UploadPhotoEffect this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!this.this$0.processing) {
            String uid = "";
            // The first tagged uid is used only when the tags belong to the current image path.
            if (this.this$0.tagList != null && this.this$0.tagList.size() > 0) {
                uid = (String) this.this$0.tagList.get(0);
            }
            // This compares references, not string contents, so equal paths held in different
            // String objects still clear the uid.
            if (this.this$0.taggedPath != this.this$0.imageUri.getPath()) {
                uid = "";
            }
            CommonUtil.logPair("mCirclePeopleView.setOnClickListener", uid);
            StatisticsManager.circleStatistics(1, "1");
            // Needs editBitmap to be non-null here because its width and height are passed on.
            CirclePeopleActivity.startForImage(this.this$0, this.this$0.imageUri.toString(), this.this$0.editBitmap.getWidth(), this.this$0.editBitmap.getHeight(), uid);
        }
    }
}
