/*
 * Refreshes the photo viewer's overlays for the gallery's selected position each time a message
 * arrives. A what-1 message updates the viewed-range bookkeeping, index label, related count,
 * description, circled-people count and location row. A change of shown position resets sound,
 * reward count and audio, and queues a tag load. Every message rebuilds the mini-publisher for the
 * position and records it in shownPosition, so the next call can tell whether the selection moved.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;

 class PhotoNew$3 extends Handler {
            final PhotoNew photo;
            /**
             * Location row owned by the caller. Its visibility is set here and checked to decide
             * whether the bottom bar appears.
             */
            private LinearLayout locationLayout;

            PhotoNew$3(PhotoNew photosNew, LinearLayout linearLayout) {
                this.photo = photosNew;
                this.locationLayout = linearLayout;
            }

			@Override // android.os.Handler
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // The selection is read once and used throughout, so all overlays describe the
                // same photo even if the gallery moves during the call.
                int selectedItemPosition = this.photo.gallery.getSelectedItemPosition();
                String str = "originPosition==" + selectedItemPosition + "   getPosition===" + this.photo.gallery.getSelectedItemPosition();
                if (message.what == 1) {
                    // Widens the viewed range. For example, with min 2 and max 5, selecting 7
                    // makes max 7, but if pids has 6 entries the clamp below brings it back to 5.
                    if (selectedItemPosition <= this.photo.minViewedPosition) {
                        this.photo.minViewedPosition = selectedItemPosition;
                    }
                    if (selectedItemPosition >= this.photo.maxViewedPosition) {
                        this.photo.maxViewedPosition = selectedItemPosition;
                    }
                    // The size-minus-one guard keeps an empty pids list from clamping max to -1.
                    if (this.photo.mPicsData.pids.size() - 1 >= 0 && this.photo.maxViewedPosition >= this.photo.mPicsData.pids.size() - 1) {
                        this.photo.maxViewedPosition = this.photo.mPicsData.pids.size() - 1;
                    }
                    // The ids at both range ends are looked up after clamping, so the get calls
                    // stay inside pids.
                    this.photo.minViewedPhotoId = this.photo.mPicsData.pids.get(this.photo.minViewedPosition).longValue();
                    this.photo.maxViewedPhotoId = this.photo.mPicsData.pids.get(this.photo.maxViewedPosition).longValue();
                    // Accumulates net movement. For example, going from previous 3 to 5 adds 2,
                    // and going back to 4 subtracts 1.
                    this.photo.positionOffset += selectedItemPosition - this.photo.previousPosition;
                    this.photo.previousPosition = selectedItemPosition;
                    String str2 = "mDataHolder.mAlbumCount=" + this.photo.mPicsData.mode;
                    // The label is one-based, so position 0 reads "1 / " followed by
                    // mPicsData.mode.
                    this.photo.indexText.setText((selectedItemPosition + 1) + " / " + String.valueOf(this.photo.mPicsData.mode));
                    // A positive shareCounts entry shows the related caption. Zero or less hides
                    // it completely.
                    if (this.photo.mPicsData.shareCounts.get(selectedItemPosition).intValue() > 0) {
                        if (this.photo.relatedCountText.getVisibility() != View.VISIBLE) {
                            this.photo.relatedCountText.setVisibility(View.VISIBLE);
                        }
                        this.photo.relatedCountText.setText(this.photo.mPicsData.shareCounts.get(selectedItemPosition) + RenrenApplication.getInstance().getResources().getString(R.string.people) + RenrenApplication.getInstance().getResources().getString(R.string.photo_xiang_guan));
                    } else {
                        this.photo.relatedCountText.setVisibility(View.GONE);
                    }
                    String str3 = this.photo.mPicsData.urls.get(selectedItemPosition);
                    // Null or empty text hides the whole description layout. Otherwise the parsed
                    // spans are set on both the short and full views.
                    if (str3 == null || str3.equals("")) {
                        this.photo.descriptionLayout.setVisibility(View.GONE);
                    } else {
                        this.photo.descriptionLayout.setVisibility(View.VISIBLE);
                        PatchedSpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseTextInEmotionMode(this.photo.getBaseContext(), str3, true);
                        this.photo.descriptionText.setText(builder, TextView.BufferType.SPANNABLE);
                        this.photo.fullDescriptionText.setText(builder, TextView.BufferType.SPANNABLE);
                        this.photo.fullDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                        // The first load defers the collapse by 500 ms through PhotoNew$3$1 so the
                        // full text has time to lay out. Later loads read the line count
                        // immediately.
                        if (this.photo.firstLoad) {
                            this.photo.fullDescriptionText.postDelayed(new PhotoNew$3$1(this), 500L);
                            this.photo.firstLoad = false;
                        } else if (this.photo.fullDescriptionText.getLineCount() > 1) {
                            if (this.photo.descriptionPanel.getVisibility() == View.VISIBLE) {
                                this.photo.moreIndicator.setVisibility(View.VISIBLE);
                            }
                        } else if (this.photo.descriptionPanel.getVisibility() == View.VISIBLE) {
                            this.photo.moreIndicator.setVisibility(View.GONE);
                        }
                    }
                    String str4 = "" + this.photo.mPicsData.peopleLists.get(selectedItemPosition).count;
                    // A positive people count shows the circle row with the count and a unit
                    // character. Zero hides the row.
                    if (this.photo.mPicsData.peopleLists.get(selectedItemPosition).count > 0) {
                        this.photo.circlePeopleLayout.setVisibility(View.VISIBLE);
                        this.photo.circlePeopleCountText.setText(this.photo.mPicsData.peopleLists.get(selectedItemPosition).count + "人");
                    } else {
                        this.photo.circlePeopleLayout.setVisibility(View.GONE);
                    }
                    // Titles take priority over tag names. Only the tag-name branch appends the
                    // place span, and INVISIBLE keeps the row's space in the layout.
                    if (!this.photo.mPicsData.titles.get(selectedItemPosition).equals("")) {
                        this.photo.locationText.setText(this.photo.mPicsData.titles.get(selectedItemPosition));
                        this.photo.locationText.append(" ");
                        this.locationLayout.setVisibility(View.VISIBLE);
                    } else if (!this.photo.mPicsData.tagNames.get(selectedItemPosition).equals("")) {
                        this.photo.locationText.setText(this.photo.mPicsData.tagNames.get(selectedItemPosition));
                        this.photo.locationText.append(" ");
                        this.photo.locationText.append(NewsfeedEvent.createPoiSpan());
                        this.locationLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.locationLayout.setVisibility(View.INVISIBLE);
                    }
                    // The bottom bar and publisher are only turned on here, never off. Once shown,
                    // they stay visible until other code hides them.
                    if (this.locationLayout.getVisibility() == View.VISIBLE || this.photo.descriptionText.getVisibility() == View.VISIBLE || this.photo.relatedCountText.getVisibility() == View.VISIBLE || this.photo.rewardCountText.getVisibility() == View.VISIBLE) {
                        this.photo.bottomBar.setVisibility(View.VISIBLE);
                        this.photo.miniPublisherView.setVisibility(View.VISIBLE);
                    }
                    this.locationLayout.setOnClickListener(new PhotoNew$3$2(this, selectedItemPosition));
                    String str5 = photo.mPicsData.loadedCount + "," + photo.mPicsData.totalCount + "," + photo.initialPosition + "," + photo.positionOffset;
                }
                // Work below runs only when the selection changed since the last call, so repeated
                // messages for the same photo do not restart audio or tag loads.
                if (this.photo.shownPosition != selectedItemPosition) {
                    PhotoNew.stopSoundIfActive();
                    // For an invalid photo, the reward caption and audio view are hidden and no
                    // tag load is requested.
                    if (PhotosNew.isValidPhoto(this.photo.mPicsData.likeCounts, this.photo.mPicsData.captions, selectedItemPosition)) {
                        if (this.photo.mPicsData.statuses.get(selectedItemPosition).intValue() > 0) {
                            this.photo.rewardCountText.setText(this.photo.mPicsData.statuses.get(selectedItemPosition) + RenrenApplication.getInstance().getResources().getString(R.string.people) + RenrenApplication.getInstance().getResources().getString(R.string.photo_people_da_shang));
                            this.photo.rewardCountText.setVisibility(View.VISIBLE);
                        } else {
                            this.photo.rewardCountText.setVisibility(View.GONE);
                        }
                        // The audio view is detached from the old audio model and its tag id reset
                        // to 0 before the new photo's tags load.
                        if (this.photo.audioModel != null) {
                            this.photo.audioModel.removeObserver(this.photo.audioView);
                            this.photo.audioView.setTagId(0L);
                        }
                        // The selected position is sent as the message code, so the tag handler
                        // learns which photo to load.
                        this.photo.tagLoadHandler.sendEmptyMessage(selectedItemPosition);
                    } else {
                        this.photo.rewardCountText.setVisibility(View.GONE);
                        this.photo.audioView.setVisibility(View.GONE);
                    }
                }
                // The publisher is rebuilt on every message, including when the position is
                // unchanged.
                MiniPublisherMode miniPublisherModeInPhotoMode = this.photo.createPublisherMode(selectedItemPosition);
                this.photo.miniPublisherView.setMiniPublisherMode(miniPublisherModeInPhotoMode);
                this.photo.miniPublisherView.setMiniPublisherEnabled(true);
                this.photo.shownPosition = selectedItemPosition;
            }
        }
