/*
 * Runnable posted by showProgressOnly, reversing AudioComponentView$3: the audio button goes GONE
 * and the progress bar becomes visible.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.View;

class AudioComponentView$4 implements Runnable {
    private AudioComponentView owner;

    AudioComponentView$4(AudioComponentView audioControler) {
        this.owner = audioControler;
    }
    @Override
    public void run() {
        this.owner.audioButton.setVisibility(View.GONE);
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }
};
