/*
 * Handles a tap on a voice message. It first records the message as played and saves that. It then
 * warns that a voice is already playing, reports missing storage, asks the adapter to download a
 * missing file, stops the current voice, or starts this one. Playback goes through the shared
 * VoiceManager with a callback tied to the adapter and model, and it clears the adapter's queued
 * next unplayed voice.
 */
package com.meltavex.mobile.android.chat.utils;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.chat.ChatUtil;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.voice.VoiceManager;

import java.io.File;

public class ChatItemFacade_Voice$PlayVoiceOnclick implements View.OnClickListener {
    private ChatMessageModel model;
    private ChatListAdapter adapter;
    public ChatItemFacade_Voice$PlayVoiceOnclick(ChatItemFacade_Voice facade, ChatMessageModel model,ChatListAdapter adapter){
        this.model = model;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // sent stays true on the state 1 path and the download path. It is reset to false only
        // when storage is missing or the file exists.
        model.sent = true;
        MessageHistory history = model.getHistory();
        history.data1 = "voice_played";
        // Posted before any check, so even a tap that ends in a toast marks the message played.
        DBEvent.post(new ChatItemFacade_Voice$PlayVoiceOnclick$1(this, history));
        //voice未播放完毕
        if(model.state == 1){
            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.chat_voice_message_is_playing), false);
        }else{
            //装载声音文件
            if (!ChatUtil.isExternalStorageMounted()) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.chat_no_sdcard_voice_tip), true);
                model.sent = false;
                return;
            }

            String filepath = model.getHistory().data2;
            if (TextUtils.isEmpty(filepath)) {
                // An empty path becomes a fixed path under the audio directory, so it goes through
                // the same exists check.
                filepath = VarComponent.AUDIO_DIR + "invalied";
            }
            File file = new File(filepath);
            if(!file.exists()){
                adapter.downloadVoice(model);
                return;
            }else{
                model.sent = false;
                int state = model.state;
                // 第一次点
                if(state == 0){
                    adapter.viewsUpdater.markPlayed(model);
                }
                // Tapping the voice that is already current turns playback off.
                if(model == adapter.currentVoice){// 正在播放，停止播放
                    adapter.nextUnplayedVoice = null;
                    VoiceManager.getInstance().stopAll();
                }else {//开始播放，停止其它播放
                    // A zero-length file is reported as broken instead of being played.
                    if (file.length() > 0) {
                        adapter.nextUnplayedVoice = null;
                        VoiceManager.getInstance().releasePlayer();
                        VoiceManager.getInstance().play(model.getHistory().data2, new ChatVoiceOnPlayCallBack(adapter,model));
                    } else {
                        Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.chat_file_broken_info), false);
                    }
                }
            }
        }
    }

}
