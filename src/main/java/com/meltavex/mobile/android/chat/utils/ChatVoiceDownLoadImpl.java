/*
 * Reacts to one voice message's download on behalf of a chat list adapter. Start marks the row
 * busy and puts it on the adapter's periodic refresh queue. Every outcome sets state 3, sends
 * update code 11, takes the message off that queue and drops it from the shared static voice
 * queue. Completion and error then ask the adapter to download the next voice.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.voice.VoiceManager;

public class ChatVoiceDownLoadImpl implements ChatVoiceDownLoadCallBack {
    private ChatMessageModel message = null;

    private ChatListAdapter adapter = null;

    public ChatVoiceDownLoadImpl(ChatMessageModel m, ChatListAdapter a) {
        message = m;
        adapter = a;
    }

    /**
     * Marks the voice played and saves before playback, releases any running player, then plays
     * the local file in data2 with a callback tied to this message.
     */
    private void playMessageVoice() {
        MessageHistory h = message.getHistory();
        h.data1 = "voice_played";
        h.save();
        adapter.nextUnplayedVoice = null;
        VoiceManager.getInstance().releasePlayer();
        VoiceManager.getInstance().play(message.getHistory().data2,
                new ChatVoiceOnPlayCallBack(adapter, message));
    }

    @Override
    public final void onDownloadStart() {
        message.setState(1);
        message.notifyUpdate(10, 0);
        adapter.viewsUpdater.enqueue(message);
    }

    @Override
    public final void onDownloadFailed() {
        // Unlike completion and error, this path shows a toast and does not start the next queued
        // download.
        ChatListAdapter.sVoiceQueue.remove(message);
        message.setState(3);
        message.notifyUpdate(11, 0);
        adapter.viewsUpdater.removeMessage(message);
        Methods.showToast(RenrenApplication.getInstance().getResources()
                .getString(R.string.chat_voice_download_failed), true);
    }

    @Override
    public final void onDownloadComplete() {
        message.setStatus(MessageStatus.SEND_SUCCESS);
        message.setState(3);
        message.notifyUpdate(11, 0);
        adapter.viewsUpdater.removeMessage(message);
        ChatListAdapter.sVoiceQueue.remove(message);
        // Auto-play happens only if the message asked for it and no voice is playing now; the flag
        // is cleared either way.
        if (message.autoplay && !VoiceManager.getInstance().isPlaying()) {
            playMessageVoice();
        }
        message.autoplay = false;
        adapter.downloadFirstVoice();
    }

    @Override
    public final void onDownloadError() {
        message.setStatus(MessageStatus.SEND_FAILED);
        message.setState(3);
        message.notifyUpdate(11, 0);
        adapter.viewsUpdater.removeMessage(message);
        ChatListAdapter.sVoiceQueue.remove(message);
        adapter.downloadFirstVoice();
    }
}
