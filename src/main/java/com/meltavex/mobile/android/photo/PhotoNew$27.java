/*
 * Sends a comment on the current photo when it receives a message: a what-0 message carrying
 * non-null String text starts the add-comment request for the owner and photo captured at
 * construction. Every other message, and a null text, is ignored.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;

 class PhotoNew$27 extends Handler {
            final PhotoNew photo;
            /**
             * Owner, photo id and gallery position are fixed when the handler is created, so the
             * comment always targets that photo, whatever is selected later.
             */
            private long ownerId;
            private long photoId;
            private int position;

            PhotoNew$27(PhotoNew photosNew, long j, long j2, int i) {
                this.photo = photosNew;
                this.ownerId = j;
                this.photoId = j2;
                this.position = i;
            }

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        String str = (String) message.obj;
                        if (str != null) {
                            // The comment's arg1 is passed straight to the request. The log-params
                            // flag is true when the like count at the captured position is zero or
                            // less.
                            ServiceProvider.addPhotoComment(0L, this.ownerId, this.photoId, 0L, str, message.arg1, new PhotoNew$27$1(this), false, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, this.photo.mPicsData.likeCounts.get(position) <= 0, 0));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
