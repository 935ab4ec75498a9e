package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.effect.CirclePeopleActivity;
import com.meltavex.mobile.android.utils.Methods;

 /**
  * Menu action handler: 0 share, 1 save, 2 detail, 3 menu, 4 comments, 5 circle people, 6 dismiss
  * loading.
  */
 class PhotoNew$30 extends Handler {
            private PhotoNew photo;

            PhotoNew$30(PhotoNew photosNew) {
                this.photo = photosNew;
            }


			@Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        // Album type -100 disables sharing and saving silently.
                        if (this.photo.mPicsData.albumType != -100) {
                            if (!this.photo.viewAllowed) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_view_toast), false);
                                return;
                            } else if (photo.mPicsData.photoIds == null || photo.mPicsData.photoIds.size() <= 0) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_haiyouxianzhi), false);
                                return;
                            } else {
                                int index = photo.getCurrentIndex();
                                // A shared photo is acted on with its original owner and photo
                                // ids, not this album's.
                                if (PhotoNew.isSharedPhoto(this.photo, index)) {
                                    PhotoNew.sharePhoto(this.photo, this.photo.sharedPhoto.getOwnerId(), this.photo.sharedPhoto.getPhotoId(), index);
                                    return;
                                } else {
                                    PhotoNew.sharePhoto(this.photo, this.photo.mPicsData.ownerId, this.photo.mPicsData.photoIds.get(index).longValue(), index);
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                    case 1:
                        if (this.photo.mPicsData.albumType != -100) {
                            if (!this.photo.viewAllowed) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_view_toast), false);
                                return;
                            } else if (photo.mPicsData.photoIds == null || photo.mPicsData.photoIds.size() <= 0) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_haiyouxianzhi), false);
                                return;
                            } else {
                                PhotoNew.savePhoto(this.photo);
                                return;
                            }
                        } else {
                            return;
                        }
                    case 2:
                        PhotoNew.showPhotoDetail(this.photo);
                        return;
                    case 3:
                        PhotoNew.showPhotoMenu(this.photo);
                        return;
                    case 4:
                        // Comments open only with a nonzero album id; type -100 with album 0 is
                        // ignored silently.
                        if (this.photo.mPicsData.albumType != -100 || this.photo.mPicsData.albumId != 0) {
                            if (this.photo.mPicsData.albumId == 0) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_view_toast), false);
                                return;
                            }
                            PhotoNew.stopPlayback(this.photo);
                            try {
                                PhotosNew.openCommentPage(photo, this.photo.mPicsData, 0, 1, this.photo.mPicsData.photoIds.get(this.photo.gallery.getSelectedItemPosition()).longValue());
                                return;
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            return;
                        }
                    case 5:
                        int index2 = photo.getCurrentIndex();
                        StatisticsManager.circleStatistics(1, "");
                        // The owner id is narrowed to int here; ids above the int range wrap.
                        CirclePeopleActivity.startForUrl(this.photo, this.photo.mPicsData.photoUrls.get(index2), "", (int) this.photo.mPicsData.ownerId, this.photo.mPicsData.albumId, this.photo.mPicsData.photoIds.get(index2).longValue());
                        return;
                    case 6:
                        this.photo.loadingDialog.dismiss();
                        return;
                    default:
                        return;
                }
            }

        }
