/*
 * Worker thread that finishes the edit and saves it. It merges yellowChickenWords into content,
 * renders the selected filter into editBitmap and draws the mask. A send intent then saves the
 * edited image and stops; a set takePictureUrl writes the bytes to a new file; otherwise the first
 * entry of photoList is overwritten and its list entries are replaced. At the end it either
 * returns the result to the caller (requestCode 100 or -100) or hands uploadFrom to
 * handleResultAction.
 */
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

class UploadPhotoEffect$8 extends Thread {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$8(UploadPhotoEffect uploadPhotoEffect) {
        this.effect = uploadPhotoEffect;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (this.effect.isYellowChicken) {
            // Empty content is replaced by yellowChickenWords; non-empty content gets them
            // appended only when it does not already contain WatermaskSDK.appName and the words
            // are not empty.
            if (TextUtils.isEmpty(this.effect.content)) {
                this.effect.content = this.effect.yellowChickenWords;
            } else if (!this.effect.content.contains(WatermaskSDK.appName) && !TextUtils.isEmpty(this.effect.yellowChickenWords)) {
                UploadPhotoEffect.appendToContent(this.effect, this.effect.yellowChickenWords);
            }
        }
        UploadPhotoFilter selectedFilter = this.effect.filterListView.getSelectedFilter();
        // A null filter, a null filter type or FilterType.NORMAL leaves editBitmap as it is.
        if (selectedFilter != null && selectedFilter.filterType != null && selectedFilter.filterType != FilterType.NORMAL) {
            try {
                // FACE filters render through rrFilter; every other filter type is read back from
                // gpuImage.
                if (selectedFilter.filterType == FilterType.FACE) {
                    this.effect.editBitmap = this.effect.rrFilter.applyFaceFilter(0);
                } else {
                    this.effect.editBitmap = this.effect.gpuImage.getBitmapWithFilterApplied();
                }
            } catch (OutOfMemoryError e) {
                Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_edit_out_of_memory), false);
                this.effect.finish();
                this.effect.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
                return;
            }
        }
        UploadPhotoEffect.drawMaskOnBitmap(this.effect);
        if (this.effect.isSendIntent) {
            UploadPhotoEffect.saveEditedImage(this.effect);
            return;
        }
        // A non-null takePictureUrl goes the new-file route; otherwise the first photoList entry
        // is reused, and if neither applies nothing is written before the final step.
        if (this.effect.takePictureUrl != null) {
            this.effect.savedPath = UploadPhotoEffect.saveBytesToFile(this.effect, this.effect.imageBytes);
            // An empty path means the write failed; the thread returns with a toast, skips the
            // final step and leaves the screen open.
            if (TextUtils.isEmpty(this.effect.savedPath)) {
                Methods.showToastById(R.string.upload_photo_save_failed, false);
                return;
            }
            // A pending EXIF label is stored in the cache under the new path, so it can be found
            // by file later.
            if (!TextUtils.isEmpty(ExifHelper.label)) {
                ExifHelper.cache.put(this.effect.savedPath, ExifHelper.label);
            }
            UploadPhotoEffect.addPhotoInfo(this.effect, this.effect.savedPath);
        } else if (this.effect.photoList != null && this.effect.photoList.size() > 0) {
            // Index 0 is the photo edited here, so its filter source and watermark entry are
            // replaced in place; if there is no watermark list yet, one is created with a single
            // entry.
            this.effect.filterList.set(0, this.effect.publishSource);
            this.effect.savedPath = (String) this.effect.photoList.get(0);
            if (this.effect.watermaskInfoList == null) {
                this.effect.watermaskInfoList = new ArrayList<>();
                this.effect.watermaskInfoList.add(UploadPhotoEffect.createWatermaskInfo(this.effect, this.effect.maskType, this.effect.maskWords));
            } else {
                this.effect.watermaskInfoList.set(0, UploadPhotoEffect.createWatermaskInfo(this.effect, this.effect.maskType, this.effect.maskWords));
            }
            // Source 12 writes to a new cache file named with the current time instead of
            // overwriting the picked photo, and points photoList at that file.
            if (this.effect.uploadFrom == 12) {
                this.effect.savedPath = MultiImageManager.getImageCacheDir() + "effect_" + System.currentTimeMillis() + ".jpg";
                this.effect.photoList.set(0, this.effect.savedPath);
            }
            if (!UploadPhotoEffect.writeToUri(this.effect, this.effect.imageBytes, this.effect.savedPath)) {
                Methods.showToastById(R.string.upload_photo_save_failed, false);
                return;
            }
        }
        // Example: requestCode 100 or -100 returns the result to the caller; any other code, such
        // as 5, goes to handleResultAction with uploadFrom.
        if (this.effect.requestCode != -100 && this.effect.requestCode != 100) {
            UploadPhotoEffect.handleResultAction(this.effect, this.effect.uploadFrom);
        } else {
            UploadPhotoEffect.returnResult(this.effect);
        }
    }
}
