/*
 * Runnable posted by hideIcon that makes the owner's icon view invisible while it keeps its layout
 * space.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.View;

class AudioComponentView$6 implements Runnable {
    private AudioComponentView owner;

    AudioComponentView$6(AudioComponentView audioControler) {
        this.owner = audioControler;
    }
    
    @Override
    public void run() {
        this.owner.iconView.setVisibility(View.INVISIBLE);
    }
};
