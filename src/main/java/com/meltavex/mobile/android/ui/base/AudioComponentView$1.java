/*
 * Runnable that refreshIcon posts onto the audio button, keeping the url given at construction.
 * When run, and only if its url test passes, it resets the button to the play image, picking the
 * photo variant when the owner's useAltIcon is true.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.R;
import android.text.TextUtils;

class AudioComponentView$1 implements Runnable {
    private AudioComponentView owner;
    
    AudioComponentView$1(AudioComponentView audioControler, String url) {
        this.owner = audioControler;
        this.url = url;
    }
    
    private String url;
    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.url) && this.url.equals(null)) {
            if ( this.owner.useAltIcon ) {
                this.owner.audioButton.setImageResource(R.drawable.v5_6_voice_player_play_for_photo);
            } else {
                this.owner.audioButton.setImageResource(R.drawable.audio_btn_play_bg_selector);
            }
        }
    }
};
