/*
 * TimerTask scheduled 300 ms after the editor requests focus, by onCreateView or by focusInput. It
 * runs on the Timer's thread and reads fragment.editText at that moment.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

// Shows the soft keyboard for the description editor.
class ShowKeyboardTask extends TimerTask {
    private FreshmanGroupEditIntroduceFragment fragment;
    ShowKeyboardTask(FreshmanGroupEditIntroduceFragment task) {
        this.fragment = task;
    }
    @Override
    public void run() {
        Context context = fragment.editText.getContext();
        fragment.editText.getContext();
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A forced showSoftInput on the editor is followed by a toggleSoftInput call, both with
        // SHOW_FORCED and the second with HIDE_IMPLICIT_ONLY.
        inputManager.showSoftInput(fragment.editText, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
