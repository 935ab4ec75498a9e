/*
 * Delayed task posted on first load that collapses the full description into the short description
 * panel. It shows the "more" indicator only when the full text spans more than one line.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import com.meltavex.mobile.android.R;

 class PhotoNew$3$1 implements Runnable {
            private PhotoNew$3 handler;

            PhotoNew$3$1(PhotoNew$3 pAnonymousPhotoNew$3) {
                this.handler = pAnonymousPhotoNew$3;
            }

            @Override // java.lang.Runnable
            public void run() {
                // The line count is read before the full text is hidden, while its layout still
                // reflects the complete description.
                int lineCount = handler.photo.fullDescriptionText.getLineCount();
                handler.photo.fullDescriptionText.setVisibility(View.GONE);
                handler.photo.bottomBar.setBackgroundResource(R.drawable.setting_background);
                handler.photo.descriptionPanel.setVisibility(View.VISIBLE);
                // A one-line description needs no expand control, so the indicator stays in its
                // current state.
                if (lineCount > 1) {
                    handler.photo.moreIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
