/*
 * Saves the edited cover and leaves edit mode. Internal uids upload the source bitmap scaled to
 * 1024 by 640 without filtering. Other profiles upload the compressed displayed bitmap, unless the
 * cover came from a template, in which case saveLoadingCover is called instead of uploading. Every
 * path ends with the same reset of the bottom bar, cover view and list.
 */
package com.meltavex.mobile.android.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.utils.Methods;

    class ProfileContentFragment$5 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$5(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            if (Methods.isInternalUid(this.fragment.profileModel.uid)) {
                this.fragment.profileUpload.uploadCoverBytes(ImageUtil.compressBitmap(Bitmap.createScaledBitmap(this.fragment.coverView.getSourceBitmap(), 1024, 640, false)), this.fragment.isSelfProfile(), this.fragment.coverView, this.fragment.profileModel.uid);
            } else if (!this.fragment.coverFromTemplate) {
                this.fragment.profileUpload.uploadCoverBytes(ImageUtil.compressBitmap(this.fragment.coverView.getDisplayBitmap()), this.fragment.isSelfProfile(), this.fragment.coverView, this.fragment.profileModel.uid);
            } else {
                this.fragment.profileUpload.saveLoadingCover(this.fragment.coverView, this.fragment.profileModel.uid);
            }
            // Unlike the cancel handler, this reset makes no loadCover call, so the cover view
            // keeps what it shows.
            this.fragment.bottomBar.setVisibility(View.GONE);
            this.fragment.coverView.setEditable(false);
            this.fragment.listView.setEnabled(true);
            this.fragment.listView.mDisabled = false;
        }
    }
