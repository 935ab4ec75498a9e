package com.meltavex.mobile.android.ui.base;

import android.text.TextUtils;

/**
 * Posted by refreshIcon. The condition needs a non-empty url to equal null, which equals never
 * reports, so the icon is never changed.
 */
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
                this.owner.audioButton.setImageResource(2130838522);
            } else {
                this.owner.audioButton.setImageResource(2130837520);
            }
        }
    }
};
