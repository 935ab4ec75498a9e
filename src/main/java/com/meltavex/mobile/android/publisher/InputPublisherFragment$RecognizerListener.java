/*
 * Receives speech recognition results and inserts them into the publisher's text field at the
 * cursor. The no-argument a() callback does nothing. The list overload builds one string from
 * every result and then edits the fragment's editText directly, so it has to be called on the UI
 * thread.
 */
package com.meltavex.mobile.android.publisher;

import android.text.Editable;
import android.text.Selection;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

//语音转文本功能
class InputPublisherFragment$RecognizerListener implements RecognizerDialogListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$RecognizerListener(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(ArrayList result) {
        // Recognized text and every value of each result's semanteme maps are joined in list
        // order, with no separator between pieces.
        StringBuilder temp = new StringBuilder();
        // The raw list is read as RecognizerResult elements, so any other element type fails at
        // the cast below.
        Iterator<RecognizerResult> it = result.iterator();
        while (it.hasNext()) {
            RecognizerResult res = (RecognizerResult) it.next();
            temp.append(res.text);
            Iterator<HashMap<String, String>> semantem = res.semanteme
                    .iterator();
            while (semantem.hasNext()) {
                Collection<String> map = ((HashMap<String, String>) semantem
                        .next()).values();
                // Values come in the HashMap's iteration order, which is not the order in which
                // keys were added.
                for (String semantemValue : map) {
                    temp.append(semantemValue);
                }

            }

        }
        // The selection start is read before the text is fetched and is used both as the insert
        // point and as the base for the new cursor position.
        int startPosition = this.fragment.views.editText
                .getSelectionStart();
        // getText returns the field's own Editable, so the insert below changes the field itself
        // and not a copy.
        Editable editContent = this.fragment.views.editText.getText();
        // Text goes in at the selection start without replacing a selected range, then the cursor
        // moves to just after the inserted text.
        editContent.insert(startPosition, temp);
        // Example: selection start 3 and 5 inserted chars put the cursor at 8.
        Selection.setSelection(editContent, startPosition + temp.length());
    }
}
