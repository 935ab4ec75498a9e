/*
 * Runs on a worker thread to load the image being edited into the owning UploadPhotoEffect screen,
 * pass it to rrFilter and gpuImage, and reapply the filter already selected in filterListView. It
 * reads and writes the screen's fields directly (editBitmap, rrFilter, gpuImage, surfaceView,
 * handler, launchIntent, filterItems), so the screen must have set them up before start. The
 * boolean from rrFilter.setImage, kept as has_face, decides the outcome: when it is false, or on
 * any error, the screen is finished with the same transition. On success the thread loads the
 * filter list, makes sure editBitmap is usable, clears the processing flag and sends message 0 to
 * both handlers.
 */
package com.meltavex.mobile.android.publisher;

import android.graphics.Bitmap;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.RRFilter;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

class UploadPhotoEffect$ImgProcessThread extends Thread {
    private UploadPhotoEffect effect;
    /**
     * Gets message 0 when processing finishes successfully, together with the screen's own
     * handler.
     */
    private UploadPhotoEffect$ImgProcessHandler processHandler;

    public UploadPhotoEffect$ImgProcessThread(UploadPhotoEffect effect, UploadPhotoEffect$ImgProcessHandler handler) {
        this.effect = effect;
        this.processHandler = handler;
    }

    @Override
    public void run() {
        boolean has_face;
        // Marks the surface busy before any work; within this thread only the success path at the
        // end clears the flag.
        this.effect.surfaceView.setProcessing(true);
        try {
            this.effect.editBitmap = this.effect.loadSourceBitmap();
            // The method does not return here: editBitmap stays null, so has_face becomes false
            // below and the run ends through the no-face exit.
            if (this.effect.editBitmap == null) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.uploadphoto_990), false);
                this.effect.finish();
                this.effect.overridePendingTransition(R.anim.activity_new_show, R.anim.activity_old_hide);
            }
            if (this.effect.editBitmap != null) {
                // Message 1 goes to the screen's handler ahead of the filter work; message 0 is
                // sent only at the end.
                this.effect.handler.sendEmptyMessage(1);
                has_face = this.effect.rrFilter.setImage(this.effect.editBitmap);
                // With a null gpuImage only rrFilter receives the image, and no selected filter is
                // reapplied.
                if (this.effect.gpuImage != null) {
                    this.effect.rrFilter.setImage(this.effect.editBitmap);
                    this.effect.gpuImage.setImage(this.effect.editBitmap);
                    // The selected item and its filterType must both be non-null before a filter
                    // is reapplied.
                    if (!(this.effect.filterListView.getSelectedFilter() == null || this.effect.filterListView.getSelectedFilter().filterType == null)) {
                        // FACE shows the bitmap rrFilter returns from applyFaceFilter(0); any
                        // other type becomes a GPU filter built by RRFilter.createFilter.
                        if (this.effect.filterListView.getSelectedFilter().filterType == FilterType.FACE) {
                            Bitmap map = this.effect.rrFilter.applyFaceFilter(0);
                            this.effect.gpuImage.setImage(map);
                        } else {
                            this.effect.gpuImage.setFilter(RRFilter.createFilter(this.effect.filterListView.getSelectedFilter().filterType));
                        }
                    }
                }
            } else {
                has_face = false;
            }
            Methods.recordWarning(this.effect.launchIntent.getAction());
            // A share intent with a stream extra ends the thread early when lastUpdateTime is 0
            // and checkLogin returns false; no filter list is loaded and the processing flag stays
            // set.
            if ("android.intent.action.SEND".equals(this.effect.launchIntent.getAction()) && this.effect.launchIntent.hasExtra("android.intent.extra.STREAM")) {
                if (Variables.lastUpdateTime == 0 && !this.effect.checkLogin()) {
                    return;
                }
            } else if ("android.intent.action.RENREN_SHOTUPLOAD".equals(this.effect.launchIntent.getAction()) && !has_face) {
                Bitmap bitmap = (Bitmap) this.effect.launchIntent.getExtras().get("data");
                Bitmap scaleBitmapDown = UploadPhotoEffect.scaleBitmapDown(this.effect, bitmap);
                has_face = this.effect.rrFilter.setImage(scaleBitmapDown);
            }
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            this.effect.finish();
            this.effect.overridePendingTransition(R.anim.activity_new_show, R.anim.activity_old_hide);
            return;
        } catch (Exception e3) {
            e3.printStackTrace();
            this.effect.finish();
            this.effect.overridePendingTransition(R.anim.activity_new_show, R.anim.activity_old_hide);
            return;
        }
        // When has_face is false the screen is closed and the thread returns; these catches only
        // handle failures raised while finishing.
        if (!has_face) {
            try {
                this.effect.finish();
                this.effect.overridePendingTransition(R.anim.activity_new_show, R.anim.activity_old_hide);
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.error_page_text), false);
                this.effect.finish();
                this.effect.overridePendingTransition(R.anim.activity_new_show, R.anim.activity_old_hide);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                this.effect.finish();
                this.effect.overridePendingTransition(R.anim.activity_new_show, R.anim.activity_old_hide);
                return;
            }
        }
        // A null filter list ends the thread without clearing the processing flag or sending
        // messages.
        this.effect.filterItems = UploadPhotoEffect.loadFilterList(this.effect);
        if (this.effect.filterItems != null) {
            // editBitmap is restored from rrFilter's source bitmap first, and reloaded only if
            // that is also null or recycled.
            if (this.effect.editBitmap == null || this.effect.editBitmap.isRecycled()) {
                UploadPhotoEffect uploadPhotoEffect = this.effect;
                RRFilter rRFilter = this.effect.rrFilter;
                FilterType filterType = FilterType.NORMAL;
                uploadPhotoEffect.editBitmap = rRFilter.getSourceBitmap();
                if (this.effect.editBitmap == null || this.effect.editBitmap.isRecycled()) {
                    this.effect.editBitmap = this.effect.loadSourceBitmap();
                }
            }
            this.effect.surfaceView.setProcessing(false);
            this.processHandler.sendEmptyMessage(0);
            this.effect.handler.sendEmptyMessage(0);
        }
    }
}
