/*
 * Share-button listener. After the same state, permission and empty-list gate as the forward
 * action, it starts the share publisher for the selected photo and records a statistics event with
 * the photo id. State -100 ignores the click without a toast.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Methods;

 class PhotoNew$33 implements View.OnClickListener {
            private PhotoNew photo;

            PhotoNew$33(PhotoNew photosNew) {
                this.photo = photosNew;
            }

            @Override
            public void onClick(View view) {
                if (photo.mPicsData.state != -100) {
                    if (!this.photo.viewAllowed) {
                        Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_view_toast), false);
                    } else if (photo.mPicsData.pids == null || photo.mPicsData.pids.size() <= 0) {
                        Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_haiyouxianzhi), false);
                    } else {
                        int index = photo.getSelectedIndex();
                        // A shared photo uses the shared photo's owner and id, and its id is
                        // logged. Otherwise sortId and the pid at the selected index are used, and
                        // that pid is logged.
                        if (this.photo.isSharedPhoto(index)) {
                            this.photo.startSharePublisher(this.photo.sharedPhoto.getOwnerId(), this.photo.sharedPhoto.getPhotoId(), index);
                            StatisticsManager.storeStatistics(1, "280", String.valueOf(this.photo.sharedPhoto.getPhotoId()), "");
                            return;
                        }
                        this.photo.startSharePublisher(this.photo.mPicsData.sortId, this.photo.mPicsData.pids.get(index).longValue(), index);
                        StatisticsManager.storeStatistics(1, "280", String.valueOf(this.photo.mPicsData.pids.get(index)), "");
                    }
                }
            }
        }
