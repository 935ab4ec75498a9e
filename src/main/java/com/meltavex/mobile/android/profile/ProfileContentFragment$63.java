/*
 * Key listener for a dialog that consumes the back key by returning true and passes every other
 * key on by returning false.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProfileContentFragment$63 implements DialogInterface.OnKeyListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$63(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back stops recording and closes the dialog, and it consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.fragment.messageHandler != null) {
                this.fragment.messageHandler.sendEmptyMessage(100);
                // Nulling the handler after message 100 is sent means a second back press sends
                // nothing more, while hideLoading still runs each time.
                this.fragment.messageHandler = null;
            }

            this.fragment.hideLoading();
            return true;
        } else {
            return false;
        }
    }
}
