/*
 * Runnable posted by showDurationLater that only rewrites the duration text as seconds plus a
 * double-quote, e.g. 12 becomes 12".
 */
package com.meltavex.mobile.android.ui.base;

class AudioComponentView$5 implements Runnable {
    private AudioComponentView owner;
    
    private int seconds;
    
    AudioComponentView$5(AudioComponentView audioControler, int secs) {
        this.owner = audioControler;
        this.seconds = secs;
    }
    
    @Override
    public void run() {
        this.owner.durationText.setText(this.seconds + "\"");
    }
};
