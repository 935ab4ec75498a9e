/*
 * Runnable posted by showButtonOnly: takes the progress bar out of layout (GONE) and shows the
 * audio button in its place.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.View;

class AudioComponentView$3 implements Runnable {
    private AudioComponentView owner;

    AudioComponentView$3(AudioComponentView audioControler) {
        this.owner = audioControler;
    }

    @Override
    public void run() {
        this.owner.progressBar.setVisibility(View.GONE);
        this.owner.audioButton.setVisibility(View.VISIBLE);
    }

};
