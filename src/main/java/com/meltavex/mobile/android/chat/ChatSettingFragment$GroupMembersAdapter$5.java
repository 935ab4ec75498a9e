/*
 * Async avatar response that loadAvatar creates for one ImageView and URL; the URL goes to the
 * TagResponse base. A loaded bitmap is handed to the main thread through $5$1. A null bitmap or a
 * failure leaves whatever image the view already shows.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ChatSettingFragment$GroupMembersAdapter$5 extends ImageLoader$TagResponse {
    private ChatSettingFragment$GroupMembersAdapter adapter;
    final ImageView view;
    
    ChatSettingFragment$GroupMembersAdapter$5(ChatSettingFragment$GroupMembersAdapter adapter, String url,
            ImageView view) {
        super(url);
        this.view = view;
    }

    private void onBitmapLoaded(final Bitmap bm) {
        if (bm != null) {
            RenrenApplication.getMainHandler().post(new ChatSettingFragment$GroupMembersAdapter$5$1(this, bm));
        }
    }
    
    @Override
    public final void onFailed() {
    }
    
    @Override
    protected final void onBitmap(final Bitmap bm, final Object attachment) {
        if (bm != null) {
            RenrenApplication.getMainHandler().post(new ChatSettingFragment$GroupMembersAdapter$5$1(this, bm));
        }
    }
}
