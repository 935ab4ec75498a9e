/*
 * Runs on the main thread to put a loaded avatar bitmap into the image view held by the image
 * response, since Android views must be changed on the UI thread.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;

class GroupChatInfoFragment$GroupMembersAdapter$2$1 implements Runnable {
    private GroupChatInfoFragment$GroupMembersAdapter$2 outer;
    private Bitmap bitmap;

    GroupChatInfoFragment$GroupMembersAdapter$2$1(final GroupChatInfoFragment$GroupMembersAdapter$2 outer, final Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.outer.imageView.setImageBitmap(this.bitmap);
    }
}
