/*
 * Ties voice player start and finish events to a chat row and its adapter. Each event posts its
 * row and adapter changes to the application's main handler, then at once broadcasts a
 * "play_start" or "play_end" intent, so receivers may get the broadcast before the posted changes
 * run. On start the message becomes the adapter's current voice, joins the refresh queue and
 * starts the time ticker. On finish those are undone, and the list scrolls when a next unplayed
 * voice is set.
 */
package com.meltavex.mobile.android.chat.utils;

import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.voice.PlayerThread$OnPlayerListenner;

public class ChatVoiceOnPlayCallBack implements PlayerThread$OnPlayerListenner {
    ChatListAdapter adapter;

    ChatMessageModel message;

    public ChatVoiceOnPlayCallBack(ChatListAdapter a, ChatMessageModel h) {
        adapter = a;
        message = h;
    }

    // 播放回调
    @Override
    public final void onStart() {
        String log = "onStart---"
                + message.getHistory().playTime + "----"
                + message.getHistory().localId;
        RenrenApplication.getMainHandler().post(new Runnable() {
            public void run() {
                message.notifyUpdate(3, 0);
                message.setState(2);
                adapter.currentVoice = message;
                adapter.findNextUnplayedVoice(message);
                adapter.viewsUpdater.enqueue(message);
                // startTime is set before startTimeUpdate, so the ticker's first tick runs with
                // this playback's start time.
                message.startTime = System.currentTimeMillis();
                adapter.startTimeUpdate(message);
                message.setStatus(MessageStatus.SEND_SUCCESS);
            }
        });
        
        Intent intent = new Intent();
        intent.setAction("play_start");
        RenrenApplication.context.sendBroadcast(intent);
    }

    // 取消的回调
    @Override
    public final void onCancel() {
    }

    // 播放结束的回调
    @Override
    public final void onFinish() {
        String log = "onPlayStop---"
                + message.getHistory().playTime + "----"
                + message.getHistory().localId;
        RenrenApplication.getMainHandler().post(new Runnable() {
            public void run() {
                String playLog = "播放时间----"
                        + (System.currentTimeMillis() - message.startTime);
                message.setState(3);
                adapter.stopTimeUpdate(message);
                adapter.viewsUpdater.removeMessage(message);
                adapter.currentVoice = null;
                // The scroll happens only when nextUnplayedVoice is set; otherwise the list stays
                // where it is.
                if(adapter.nextUnplayedVoice!=null){
                    adapter.scrollToPlayingVoice();
                }
            }
        });
        
        Intent intent = new Intent();
        intent.setAction("play_end");
        RenrenApplication.context.sendBroadcast(intent);
    }
}
