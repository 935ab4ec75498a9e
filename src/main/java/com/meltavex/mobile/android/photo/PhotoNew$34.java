/*
 * Cancel-reply callback for the mini-publisher with an empty body, so cancelling a reply triggers
 * nothing in the viewer.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;

 class PhotoNew$34 implements MiniPublisherMode$onCancelReplyListener {
            private PhotoNew photo;
            PhotoNew$34(PhotoNew photosNew) {
            }

            @Override // com.meltavex.mobile.android.miniPublisher.MiniPublisherMode.onCancelReplyListener
            public final void onCancelReply() {
            }
        }
