/*
 * Back/cancel click handler for the photo effect screen. If the screen was opened for a result
 * (requestCode 100 or -100) or from a send intent, it returns result 0 and closes. Otherwise it
 * branches on uploadFrom: sources 5 and 13 delete the image file and close with a failure toast,
 * source 4 closes, source 0 stays, and any other source reopens GalleryActivity with the current
 * per-photo lists, hides the preview and turns the watermark off.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.ui.emotion.privacyimage.FileUtil;

class UploadPhotoEffect$2 implements View.OnClickListener {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$2(UploadPhotoEffect effect) {
        this.effect = effect;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!this.effect.processing) {
            // The edited bitmap is recycled before leaving, so nothing below may draw it again.
            // Source 0 stays on this screen unless it returns to the caller, so it keeps its bitmap.
            if (this.effect.editBitmap != null && !this.effect.editBitmap.isRecycled()
                    && (this.effect.uploadFrom != 0 || this.effect.requestCode == -100 || this.effect.requestCode == 100 || this.effect.isSendIntent)) {
                this.effect.editBitmap.recycle();
            }
            // Callers waiting for a result get result 0 and the screen closes at once; none of the
            // steps below run.
            if (this.effect.requestCode == -100 || this.effect.requestCode == 100 || this.effect.isSendIntent) {
                this.effect.setResult(0);
                UploadPhotoEffect.finishWithAnimation(this.effect);
                return;
            }
            // hasTagPending is static and shared by every instance, so it is cleared here after
            // the tag icon is reset.
            if (UploadPhotoEffect.hasTagPending) {
                this.effect.tagImage.setImageResource(R.drawable.v6_0_circle_enter);
                UploadPhotoEffect.hasTagPending = false;
            }
            StringBuilder sb = new StringBuilder("photoUploadFrom");
            sb.append(this.effect.uploadFrom);
            // Example: uploadFrom 5 enters this block, skips the inner test and reaches the
            // delete-and-toast path; uploadFrom 4 finishes; uploadFrom 0 passes both inner tests
            // and returns with the screen still open.
            if (this.effect.uploadFrom == 0 || this.effect.uploadFrom == 5 || this.effect.uploadFrom == 4 || this.effect.uploadFrom == 13) {
                if (this.effect.uploadFrom != 5 && this.effect.uploadFrom != 13) {
                    if (this.effect.uploadFrom == 4) {
                        this.effect.finish();
                        this.effect.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
                        return;
                    }
                    return;
                }
                if (this.effect.imageUri != null) {
                    FileUtil.deleteFile(this.effect.imageUri.getPath());
                }
                Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_failed), false);
                UploadPhotoEffect.finishWithAnimation(this.effect);
                return;
            }
            Intent intent = new Intent(this.effect, GalleryActivity.class);
            // Sources 10, 1 and 12 ask the gallery for a single photo only.
            if (this.effect.uploadFrom == 10 || this.effect.uploadFrom == 1 || this.effect.uploadFrom == 12) {
                intent.putExtra("is_single_photo", true);
            }
            // The gallery gets every per-photo list so the selection keeps its filters, EXIF data,
            // location, tags and watermarks; uploadFrom also serves as the request code, so the
            // returning result can be matched to its source.
            intent.putExtra("photo_id_list", this.effect.photoIdList);
            intent.putExtra("photo_list", this.effect.photoList);
            intent.putExtra("filter_list", this.effect.filterList);
            intent.putExtra("upload_from", this.effect.uploadFrom);
            intent.putExtra("exif_list", this.effect.exifList);
            intent.putExtra("lat_list", this.effect.latList);
            intent.putExtra("lon_list", this.effect.lonList);
            intent.putExtra("tag_list", this.effect.tagList);
            intent.putExtra("has_tag", this.effect.hasTagList);
            intent.putExtra("lon_lat_source_list", this.effect.lonLatSourceList);
            intent.putParcelableArrayListExtra("watermask_info_list", this.effect.watermaskInfoList);
            this.effect.startActivityForResult(intent, this.effect.uploadFrom);
            // The preview surface is hidden while the gallery covers this screen.
            this.effect.surfaceView.setVisibility(View.GONE);
            this.effect.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
            // When the watermark is on, its bitmap is recycled, the field is cleared through
            // clearMaskBitmap, and the watermark button goes back to its normal icon and color, so
            // the screen comes back with no watermark.
            if (this.effect.watermaskEnabled) {
                this.effect.maskImageView.setImageBitmap(null);
                this.effect.maskImageView.setVisibility(View.GONE);
                if (this.effect.maskBitmap != null) {
                    this.effect.maskBitmap.recycle();
                }
                UploadPhotoEffect.clearMaskBitmap(this.effect, null);
                this.effect.watermarkLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_watermark_normal, 0, 0);
                this.effect.watermarkLabel.setTextColor(this.effect.getResources().getColor(R.color.filterselect));
                UploadPhotoEffect.disableWatermask(this.effect, false);
            }
        }
    }
}
