package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.ui.emotion.privacyimage.FileUtil;

class UploadPhotoEffect$2 implements View.OnClickListener {
    private UploadPhotoEffect this$0;

    UploadPhotoEffect$2(UploadPhotoEffect this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Ignored while a filter is processing, because the edited bitmap is still being written.
        if (!this.this$0.processing) {
            // The edited bitmap is recycled before leaving, so nothing below may draw it again.
            // Source 0 stays on this screen unless it returns to the caller, so it keeps its bitmap.
            if (this.this$0.editBitmap != null && !this.this$0.editBitmap.isRecycled()
                    && (this.this$0.uploadFrom != 0 || this.this$0.requestCode == -100 || this.this$0.requestCode == 100 || this.this$0.isSendIntent)) {
                this.this$0.editBitmap.recycle();
            }
            // Request codes -100 and 100 and share intents return to the caller with result 0
            // instead of going back to the gallery.
            if (this.this$0.requestCode == -100 || this.this$0.requestCode == 100 || this.this$0.isSendIntent) {
                this.this$0.setResult(0);
                UploadPhotoEffect.finishWithAnimation(this.this$0);
                return;
            }
            if (UploadPhotoEffect.hasTagPending) {
                this.this$0.tagImage.setImageResource(R.drawable.v6_0_circle_enter);
                UploadPhotoEffect.hasTagPending = false;
            }
            StringBuilder sb = new StringBuilder("photoUploadFrom");
            sb.append(this.this$0.uploadFrom);
            // Sources 0, 5, 4 and 13 never reopen the gallery. 5 and 13 delete the temporary file
            // and show a toast, 4 just finishes, and 0 stays on this screen.
            if (this.this$0.uploadFrom == 0 || this.this$0.uploadFrom == 5 || this.this$0.uploadFrom == 4 || this.this$0.uploadFrom == 13) {
                if (this.this$0.uploadFrom != 5 && this.this$0.uploadFrom != 13) {
                    if (this.this$0.uploadFrom == 4) {
                        this.this$0.finish();
                        this.this$0.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
                        return;
                    }
                    return;
                }
                if (this.this$0.imageUri != null) {
                    FileUtil.deleteFile(this.this$0.imageUri.getPath());
                }
                Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_failed), false);
                UploadPhotoEffect.finishWithAnimation(this.this$0);
                return;
            }
            Intent intent = new Intent(this.this$0, GalleryActivity.class);
            // Sources 10, 1 and 12 limit the gallery to a single photo.
            if (this.this$0.uploadFrom == 10 || this.this$0.uploadFrom == 1 || this.this$0.uploadFrom == 12) {
                intent.putExtra("is_single_photo", true);
            }
            // All per-photo lists go back to the gallery so its selection state survives the round
            // trip.
            intent.putExtra("photo_id_list", this.this$0.photoIdList);
            intent.putExtra("photo_list", this.this$0.photoList);
            intent.putExtra("filter_list", this.this$0.filterList);
            intent.putExtra("upload_from", this.this$0.uploadFrom);
            intent.putExtra("exif_list", this.this$0.exifList);
            intent.putExtra("lat_list", this.this$0.latList);
            intent.putExtra("lon_list", this.this$0.lonList);
            intent.putExtra("tag_list", this.this$0.tagList);
            intent.putExtra("has_tag", this.this$0.hasTagList);
            intent.putExtra("lon_lat_source_list", this.this$0.lonLatSourceList);
            intent.putParcelableArrayListExtra("watermask_info_list", this.this$0.watermaskInfoList);
            // uploadFrom doubles as the request code, so the result handler can tell which source
            // returned.
            this.this$0.startActivityForResult(intent, this.this$0.uploadFrom);
            this.this$0.surfaceView.setVisibility(8);
            this.this$0.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
            // With watermarks on, the mask bitmap is cleared and recycled and the watermark label
            // reset, so no stale mask shows when the gallery returns.
            if (this.this$0.watermaskEnabled) {
                this.this$0.maskImageView.setImageBitmap(null);
                this.this$0.maskImageView.setVisibility(8);
                if (this.this$0.maskBitmap != null) {
                    this.this$0.maskBitmap.recycle();
                }
                UploadPhotoEffect.clearMaskBitmap(this.this$0, null);
                this.this$0.watermarkLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_watermark_normal, 0, 0);
                this.this$0.watermarkLabel.setTextColor(this.this$0.getResources().getColor(R.color.filterselect));
                UploadPhotoEffect.disableWatermask(this.this$0, false);
            }
        }
    }
}
