/*
 * Save-mode callback for the mini-publisher that hands the publisher state to saveDraft for the
 * position captured when the listener was created.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;

 class PhotoNew$35 implements MiniPublisherMode$onSaveModeListener {
            private PhotoNew photo;
            private int position;

            /**
             * The position comes from the caller, so the draft is tied to the photo that was
             * showing when the publisher was built.
             */
            PhotoNew$35(PhotoNew photosNew, int i) {
                this.photo = photosNew;
                this.position = i;
            }

            @Override // com.meltavex.mobile.android.miniPublisher.MiniPublisherMode.onSaveModeListener
            public final void onSaveMode(MiniPublisherMode miniPublisherMode) {
                photo.saveDraft(miniPublisherMode, this.position);
            }
        }
