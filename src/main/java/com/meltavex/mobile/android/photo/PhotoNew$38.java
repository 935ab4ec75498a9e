/*
 * Go-to-comment callback for the mini-publisher that opens the comment view through showComment.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onGotoCommentListener;

 class PhotoNew$38 implements MiniPublisherMode$onGotoCommentListener {
            private PhotoNew photo;
            PhotoNew$38(PhotoNew photosNew) {
                this.photo = photosNew;
            }

            @Override // com.meltavex.mobile.android.miniPublisher.MiniPublisherMode.onGotoCommentListener
            public final void onGotoComment() {
                photo.showComment();
            }
        }
