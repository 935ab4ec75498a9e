/*
 * Image-load callback for one avatar request, tagged with its head URL and holding the target
 * image view. When a non-null bitmap arrives, it posts a runnable to the main handler that sets
 * the image on that view. A null bitmap or a failure leaves the view showing whatever it already
 * had.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class GroupChatInfoFragment$GroupMembersAdapter$2 extends ImageLoader$TagResponse {
    private GroupChatInfoFragment$GroupMembersAdapter adapter;
    /**
     * Package-visible so the posted runnable can reach the view.
     */
    final ImageView imageView;

    GroupChatInfoFragment$GroupMembersAdapter$2(final GroupChatInfoFragment$GroupMembersAdapter adapter, final String tag, final ImageView imageView) {
        // The tag handed to the parent is the avatar's head URL.
        super(tag);
        this.imageView = imageView;
    }

    private void postBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            RenrenApplication.getMainHandler().post(new GroupChatInfoFragment$GroupMembersAdapter$2$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(final Bitmap bitmap, final Object o) {
        if (bitmap != null) {
            RenrenApplication.getMainHandler().post(new GroupChatInfoFragment$GroupMembersAdapter$2$1(this, bitmap));
        }
    }
}
