package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;

 /**
  * Runs after a delay so the full description has been laid out and its line count is real; before
  * layout it reads as zero.
  */
 class PhotoNew$3$1 implements Runnable {
            private PhotoNew$3 handler;

            PhotoNew$3$1(PhotoNew$3 pAnonymousPhotoNew$3) {
                this.handler = pAnonymousPhotoNew$3;
            }

            @Override // java.lang.Runnable
            public void run() {
                int lineCount = handler.photo.fullDescriptionText.getLineCount();
                handler.photo.fullDescriptionText.setVisibility(8);
                handler.photo.bottomBar.setBackgroundResource(R.drawable.setting_background);
                handler.photo.descriptionPanel.setVisibility(0);
                // The more button only appears when the text wraps past one line.
                if (lineCount > 1) {
                    handler.photo.moreIndicator.setVisibility(0);
                }
            }
        }
