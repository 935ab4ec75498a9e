package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.text.TextUtils;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.gallery.MultiImageManager;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilter;
import com.meltavex.mobile.android.ui.effect.WatermaskSDK;
import com.meltavex.mobile.android.utils.ExifHelper;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Background save step: it applies the chosen filter to the full bitmap, writes it out, then
 * routes by source or request code.
 */
class UploadPhotoEffect$8 extends Thread {
    private UploadPhotoEffect this$0;

    UploadPhotoEffect$8(UploadPhotoEffect uploadPhotoEffect) {
        this.this$0 = uploadPhotoEffect;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // In yellow-chicken mode, empty content takes the preset words. Otherwise the words are
        // appended only if the content lacks the app name, which keeps them from being added
        // twice.
        if (this.this$0.isYellowChicken) {
            if (TextUtils.isEmpty(this.this$0.content)) {
                this.this$0.content = this.this$0.yellowChickenWords;
            } else if (!this.this$0.content.contains(WatermaskSDK.appName) && !TextUtils.isEmpty(this.this$0.yellowChickenWords)) {
                UploadPhotoEffect.appendToContent(this.this$0, this.this$0.yellowChickenWords);
            }
        }
        UploadPhotoFilter selectedFilter = this.this$0.filterListView.getSelectedFilter();
        // NORMAL or missing filters keep editBitmap unchanged. FACE takes the result from
        // rrFilter, and other filters take it from gpuImage.
        if (selectedFilter != null && selectedFilter.filterType != null && selectedFilter.filterType != FilterType.NORMAL) {
            try {
                if (selectedFilter.filterType == FilterType.FACE) {
                    this.this$0.editBitmap = this.this$0.rrFilter.applyFaceFilter(0);
                } else {
                    this.this$0.editBitmap = this.this$0.gpuImage.d();
                }
            } catch (OutOfMemoryError e) {
                Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_edit_out_of_memory), false);
                this.this$0.finish();
                this.this$0.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
                return;
            }
        }
        UploadPhotoEffect.drawMaskOnBitmap(this.this$0);
        // Share intents take their own path and skip file saving entirely.
        if (this.this$0.isSendIntent) {
            UploadPhotoEffect.saveEditedImage(this.this$0);
            return;
        }
        // A camera capture is written to a new file, and the last EXIF data is linked to that
        // path.
        if (this.this$0.takePictureUrl != null) {
            this.this$0.savedPath = UploadPhotoEffect.saveBytesToFile(this.this$0, this.this$0.imageBytes);
            if (TextUtils.isEmpty(this.this$0.savedPath)) {
                Methods.showToastById(R.string.upload_photo_save_failed, false);
                return;
            }
            if (!TextUtils.isEmpty(ExifHelper.label)) {
                ExifHelper.cache.put(this.this$0.savedPath, ExifHelper.label);
            }
            UploadPhotoEffect.addPhotoInfo(this.this$0, this.this$0.savedPath);
        } else if (this.this$0.photoList != null && this.this$0.photoList.size() > 0) {
            // In gallery mode only index 0 is updated: its filter and its watermark entry are
            // replaced, or the watermark list is created.
            this.this$0.filterList.set(0, this.this$0.publishSource);
            this.this$0.savedPath = (String) this.this$0.photoList.get(0);
            if (this.this$0.watermaskInfoList == null) {
                this.this$0.watermaskInfoList = new ArrayList<>();
                this.this$0.watermaskInfoList.add(UploadPhotoEffect.createWatermaskInfo(this.this$0, this.this$0.maskType, this.this$0.maskWords));
            } else {
                this.this$0.watermaskInfoList.set(0, UploadPhotoEffect.createWatermaskInfo(this.this$0, this.this$0.maskType, this.this$0.maskWords));
            }
            // Source 12 writes to a new timestamped file such as effect_1700000000000.jpg, which
            // leaves the original untouched, and then points the photo list at that file.
            if (this.this$0.uploadFrom == 12) {
                this.this$0.savedPath = MultiImageManager.getImageCacheDir() + "effect_" + System.currentTimeMillis() + ".jpg";
                this.this$0.photoList.set(0, this.this$0.savedPath);
            }
            if (!UploadPhotoEffect.writeToUri(this.this$0, this.this$0.imageBytes, this.this$0.savedPath)) {
                Methods.showToastById(R.string.upload_photo_save_failed, false);
                return;
            }
        }
        // Request codes -100 and 100 take a separate finishing path; all others continue using
        // uploadFrom.
        if (this.this$0.requestCode != -100 && this.this$0.requestCode != 100) {
            UploadPhotoEffect.handleResultAction(this.this$0, this.this$0.uploadFrom);
        } else {
            UploadPhotoEffect.returnResult(this.this$0);
        }
    }
}
