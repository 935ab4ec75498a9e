/*
 * Binds the activity's four header image buttons to one dispatcher and stores each view in the
 * activity's package fields. A back click sends a synthetic back-key press. A first click on any
 * of the other three installs that button's own handler, which replaces this dispatcher on the
 * button, and forwards the click to it. The activity builds a new instance on every onStart, which
 * binds all four buttons to the dispatcher again.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.R;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class TerminalIndependenceActivity$FlipperHeadOnClickListener implements View.OnClickListener {
    /**
     * The layout must contain all four ids, or the calls on the null views throw. Only the back
     * button is made clickable here; setOnClickListener makes the other three clickable.
     */
    private TerminalIndependenceActivity$FlipperHeadOnClickListener(TerminalIndependenceActivity terminalIndependenceActivity) {
        this.activity = terminalIndependenceActivity;
        this.activity.backButton = (ImageView) this.activity.findViewById(R.id.flipper_head_handle);
        this.activity.backButton.setClickable(true);
        this.activity.backButton.setOnClickListener(this);
        this.activity.refreshButton = (ImageView) this.activity.findViewById(R.id.flipper_head_camera);
        this.activity.refreshButton.setOnClickListener(this);
        this.activity.checkInButton = (ImageView) this.activity.findViewById(R.id.flipper_head_checkin);
        this.activity.checkInButton.setOnClickListener(this);
        this.activity.publishButton = (ImageView) this.activity.findViewById(R.id.flipper_head_status);
        this.activity.publishButton.setOnClickListener(this);
    }

    final TerminalIndependenceActivity activity;

    /**
     * The byte argument only selects this package-visible overload, which delegates to the private
     * constructor.
     */
    TerminalIndependenceActivity$FlipperHeadOnClickListener(TerminalIndependenceActivity terminalIndependenceActivity, byte b) {
        this(terminalIndependenceActivity);
    }

    public void onClick(View v) {
        // v is compared with the fields this constructor filled. The back button's listener is
        // never swapped, so every back click comes through this branch.
        if (v.equals(this.activity.backButton)) {
            this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        } else if (v.equals(this.activity.publishButton)) {
            // A click here installs the listener that does the work, replacing this one on
            // the button, and passes this click to it. The action runs from this click on.
            View.OnClickListener listener = new TerminalIndependenceActivity$FlipperHeadOnClickListener$1(this);
            this.activity.publishButton.setOnClickListener(listener);
            listener.onClick(v);
        } else if (v.equals(this.activity.checkInButton)) {
            // Swaps and forwards the click the same way as the publish branch.
            View.OnClickListener listener = new TerminalIndependenceActivity$FlipperHeadOnClickListener$2(this);
            this.activity.checkInButton.setOnClickListener(listener);
            listener.onClick(v);
        } else if (v.equals(this.activity.refreshButton)) {
			// Swaps and forwards the click the same way, so the refresh runs on this first click.
			View.OnClickListener listener = new TerminalIndependenceActivity$FlipperHeadOnClickListener$3(this);
			this.activity.refreshButton.setOnClickListener(listener);
			listener.onClick(v);
        }
    }
}
