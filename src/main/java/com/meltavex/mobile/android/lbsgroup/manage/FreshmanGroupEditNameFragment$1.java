/*
 * Timer task that asks the input method service to show the soft keyboard for the fragment's name
 * field; java.util.Timer runs it on its own background thread.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class FreshmanGroupEditNameFragment$1 extends TimerTask {

    private FreshmanGroupEditNameFragment fragment;

    FreshmanGroupEditNameFragment$1(FreshmanGroupEditNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.nameInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.nameInput, InputMethodManager.SHOW_FORCED);
        // Besides the direct show request, the keyboard state is also toggled with a forced-show
        // flag and an implicit-only hide flag.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
