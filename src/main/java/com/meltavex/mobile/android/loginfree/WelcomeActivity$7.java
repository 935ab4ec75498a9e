/*
 * Listener for the slide-in animation built in WelcomeActivity; it ignores start and repeat
 * events, and once the animation ends it passes null to startAnimation on the animated layout.
 */
package com.meltavex.mobile.android.loginfree;

import android.view.animation.Animation;

class WelcomeActivity$7 implements Animation.AnimationListener {
    private WelcomeActivity activity;

    WelcomeActivity$7(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.animLayout.startAnimation(null);
    }
}
