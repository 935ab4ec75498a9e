/*
 * Click handler for one audio item, checked against the single global play key and state kept in
 * AudioModel. An item with no url ignores clicks. Clicking the item that holds the playing key
 * stops the shared SoundPlayer only while it is loading or playing; clicking any other item calls
 * that model's play().
 */
package com.meltavex.mobile.android.ui.base;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer.State;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;

class AudioItemFacade$AudioOnClickListener implements View.OnClickListener {
    private AudioModel model;
    public AudioItemFacade$AudioOnClickListener(AudioModel model) {
        this.model = model;
    }
    
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(model.getUrl()))
            return;

        if (model.getKey().equals(AudioModel.getPlayingKey())) {
            if (AudioModel.getPlayState() == SoundPlayer.State.LOADING || AudioModel.getPlayState() == SoundPlayer.State.PLAYING) {
                SoundPlayer.getInstance().stop();
            }
        } else {
            model.play();
        }
    }
}
