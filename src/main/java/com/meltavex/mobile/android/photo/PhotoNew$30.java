/*
 * Dispatches photo-menu actions by message code. 0 forwards, 1 saves, 2 opens comments, 3 calls
 * refreshOrMovePhoto, 4 opens comments with checks, 5 opens the circle-people screen and 6 closes
 * the options dialog. Forward and save share one gate: state -100 ignores the action silently, a
 * disallowed view or an empty pids list shows a toast, and only then does the action run.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.effect.CirclePeopleActivity;
import com.meltavex.mobile.android.utils.Methods;

 class PhotoNew$30 extends Handler {
            private PhotoNew photo;

            PhotoNew$30(PhotoNew photosNew) {
                this.photo = photosNew;
            }


			@Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        // Forwarding uses the shared photo's owner and id when the selected index
                        // is a shared photo. Otherwise it uses sortId and the pid at that index.
                        if (this.photo.mPicsData.state != -100) {
                            if (!this.photo.viewAllowed) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_view_toast), false);
                                return;
                            } else if (photo.mPicsData.pids == null || photo.mPicsData.pids.size() <= 0) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_haiyouxianzhi), false);
                                return;
                            } else {
                                int index = photo.getSelectedIndex();
                                if (this.photo.isSharedPhoto(index)) {
                                    this.photo.startForwardPublisher(this.photo.sharedPhoto.getOwnerId(), this.photo.sharedPhoto.getPhotoId(), index);
                                    return;
                                } else {
                                    this.photo.startForwardPublisher(this.photo.mPicsData.sortId, this.photo.mPicsData.pids.get(index).longValue(), index);
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                    case 1:
                        if (this.photo.mPicsData.state != -100) {
                            if (!this.photo.viewAllowed) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_view_toast), false);
                                return;
                            } else if (photo.mPicsData.pids == null || photo.mPicsData.pids.size() <= 0) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_haiyouxianzhi), false);
                                return;
                            } else {
                                // Saving passes the same gate as forwarding, so no save starts
                                // without at least one pid.
                                this.photo.saveCurrentPhoto();
                                return;
                            }
                        } else {
                            return;
                        }
                    case 2:
                        this.photo.showComment();
                        return;
                    case 3:
                        this.photo.refreshOrMovePhoto();
                        return;
                    case 4:
                        // State -100 with sequence 0 exits silently. Any other sequence of 0 shows
                        // the view toast. Only a non-zero sequence opens comments.
                        if (this.photo.mPicsData.state != -100 || this.photo.mPicsData.sequence != 0) {
                            if (this.photo.mPicsData.sequence == 0) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_view_toast), false);
                                return;
                            }
                            // Sound is stopped before the comment screen opens, and a
                            // RuntimeException from showComment is printed rather than crashing
                            // the handler.
                            PhotoNew.stopSoundIfActive();
                            try {
                                this.photo.showComment();
                                return;
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            return;
                        }
                    case 5:
                        // This case reads thumbNames and pids at the selected index with no state
                        // or emptiness check, unlike cases 0 and 1.
                        int index2 = photo.getSelectedIndex();
                        StatisticsManager.circleStatistics(1, "");
                        // sortId is narrowed to int for this call.
                        CirclePeopleActivity.startForUrl(this.photo, this.photo.mPicsData.thumbNames.get(index2), "", (int) this.photo.mPicsData.sortId, this.photo.mPicsData.sequence, this.photo.mPicsData.pids.get(index2).longValue());
                        return;
                    case 6:
                        this.photo.optionsDialog.dismiss();
                        return;
                    default:
                        return;
                }
            }

        }
