/*
 * Runnable posted by showDuration that sets the button to state 1 and shows it. It hides the
 * progress bar while keeping its layout space, and writes the seconds plus a double-quote, e.g. 15
 * becomes 15".
 */
package com.meltavex.mobile.android.ui.base;

import android.view.View;

class AudioComponentView$2 implements Runnable {
    private AudioComponentView owner;
    
    AudioComponentView$2(AudioComponentView audioControler,int secs) {
        this.owner = audioControler;
        this.seconds = secs;
    }
    
    private int seconds;

    @Override
    public void run() {
        boolean useAltIcon = this.owner.useAltIcon;
        this.owner.audioButton.updateState(1);
        this.owner.audioButton.setVisibility(View.VISIBLE);
        this.owner.progressBar.setVisibility(View.INVISIBLE);
        this.owner.durationText.setText(this.seconds + "\"");
    }
};
