/*
 * Handles the network reply for a voice download. The reply's voice bytes are written into the
 * audio directory under the last path segment of the reply's url, the file path is saved into the
 * message history, and the callback is told whether the download completed or failed. Callback
 * calls are posted to the main handler so they run on the UI thread. A write exception goes
 * through onError, which marks the message as not sent and reports a failed download.
 */
package com.meltavex.mobile.android.chat.utils;

import android.os.Handler;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponseAdapter;
import com.meltavex.mobile.utils.json.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceDownloadResponse extends INetResponseAdapter {
    /**
     * Main-thread handler captured at construction; every callback call in this class is posted
     * through it.
     */
    private Handler handler = RenrenApplication.getMainHandler();
    public ChatVoiceDownLoadCallBack callback = null;
    public ChatMessageModel message = null;

    public VoiceDownloadResponse(ChatMessageModel message,
            final ChatVoiceDownLoadCallBack callback) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onJsonResponse(INetRequest req, JsonObject response) {
        byte[] voice = response.getBytes("voice");
        // Example: a url of x/y/clip.amr splits so that its last element, clip.amr, is appended
        // directly to AUDIO_DIR to form the file path.
        String[] prefixs = response.getString("url").split("/");
        File audioDir = new File(VarComponent.AUDIO_DIR);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        String path = VarComponent.AUDIO_DIR
                + prefixs[(prefixs.length - 1)];
        File file = new File(path);
        FileOutputStream outStream = null;
        try {
            // createNewFile does nothing if the file already exists, and the stream then
            // overwrites the file from the start.
            file.createNewFile();
            outStream = new FileOutputStream(file);
            outStream.write(voice);
            outStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            onError(response);
            return;
        } finally {
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing or empty file after writing reports onDownloadError, which is separate from
        // the onDownloadFailed path taken on exceptions.
        if ((file.exists()) && file.length() > 0) {
            MessageHistory history = message.getHistory();
            history.data2 = path;
            history.save();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onDownloadComplete();
                }
            });
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onDownloadError();
                }
            });
        }
    }

    @Override
    public final void onError(JsonObject response) {
        Methods.logAction("611");
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 设置发送状态为失败
                message.sent = false;
                callback.onDownloadFailed();

            }
        });
    }
}
