/*
 * Reports an image message's send progress to its row: code 6 on start, 7 on both success and
 * failure. After a failure it also deletes the message's local image in the background.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.TextUtils;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.gallery.MultiImageManager;

import java.io.File;

public class ImageSendImpl implements MessageSendCallBack {
    public ChatMessageModel message = null;

    private ChatListAdapter adapter;

    public ImageSendImpl(ChatMessageModel msg, ChatListAdapter adt) {
        this.message = msg;
    }

    @Override
    public final void onSendSuccess() {
        message.notifyUpdate(7, 0);
    }

    @Override
    public final void onSendFailed() {
        message.notifyUpdate(7, 0);
        // The file work runs on a new thread, and only a path inside the image cache directory is
        // deleted, so images elsewhere stay in place.
        new Thread(new Runnable() {
            public void run() {
                String tempImageUrl = message.getHistory().data2;
                if(!TextUtils.isEmpty(tempImageUrl) && tempImageUrl.startsWith(MultiImageManager.getImageCacheDir())) {
                    File f = new File(tempImageUrl);
                    if(f.exists()) {
                        f.delete();
                    }
                }
            }
        }).start();
    }

    @Override
    public final void onSendStart() {
        message.notifyUpdate(6, 0);
    }

}
