/*
 * Send-status callback for an image message. Start, success and failure each pass a fixed update
 * code to the message model. Failure also deletes the message's image file on a background thread
 * when that file lies inside the gallery image cache directory.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.TextUtils;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.gallery.MultiImageManager;

import java.io.File;

/**
 * 私密消息图片消息发送成功，失败的回调
 * 
 * 
 */
public class SecretImageSendImpl implements MessageSendCallBack {
    private ChatListAdapter adapter;

    public ChatMessageModel message = null;

    public SecretImageSendImpl(ChatMessageModel message,
            ChatListAdapter adapter) {
        super();
        this.message = message;
    }

    @Override
    public final void onSendSuccess() {
        message.notifyUpdate(8, 0);

    }

    @Override
    public final void onSendFailed() {
        message.notifyUpdate(9, 0);
        // 删除图片
        new Thread(new Runnable() {

            @Override
            public void run() {
                // data2 of the message history holds the local image path; only files under the
                // cache directory are deleted, so an image stored elsewhere is kept.
                String path = message.getHistory().data2;
                if (!TextUtils.isEmpty(path)
                        && path.startsWith(MultiImageManager
                                .getImageCacheDir())) {
                    File f = new File(path);
                    if (f.exists()) {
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
