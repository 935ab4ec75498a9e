/*
 * Implements TextWatcher with callbacks that change neither the text nor the watcher's fields, so
 * attaching it alters no input. The constructor stores neither argument, leaving every field at
 * its default.
 */
package com.meltavex.mobile.android.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class EditLikeFragment$ITextWatcher implements TextWatcher {

    private EditText editText;
    private boolean selfChanging;
    private StringBuffer buffer;
    private char[] chars;
    private int startPos;
    private int count;
    private int maxLength;
    private EditLikeFragment fragment;
    private int cursorStart;
    private int cursorEnd;

    /**
     * Private, so only code inside this class can create an instance.
     */
    private EditLikeFragment$ITextWatcher(EditLikeFragment fragment,
            EditText editText) {
        new StringBuffer();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        s.length();
    }

}
