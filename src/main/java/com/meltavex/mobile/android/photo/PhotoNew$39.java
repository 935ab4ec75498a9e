/*
 * Hides the viewer's bottom bar while the mini-publisher's input is shown and makes it visible
 * again when the input hides, so the two never appear together.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$OnInputStateChangeListener;

 class PhotoNew$39 implements MiniPublisherMode$OnInputStateChangeListener {
            private PhotoNew photo;

            PhotoNew$39(PhotoNew photosNew) {
                this.photo = photosNew;
            }
            @Override
            public final void onInputShown() {
                photo.bottomBar.setVisibility(View.GONE);
            }

            @Override
            public final void onInputHidden() {
                photo.bottomBar.setVisibility(View.VISIBLE);
            }
        }
