/*
 * Click listener that builds a new speech-recognizer dialog on the fragment's activity for every
 * click, passes the fragment's recognizerListener and two further settings to the dialog's setup
 * calls, and shows it.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

import com.iflytek.speech.SpeechConfig;
import com.iflytek.ui.RecognizerDialog;

/**
 * Opens speech input at a 16 kHz rate and passes results to the fragment's listener.
 */
class InputPublisherFragment$EmojiClickListener implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$EmojiClickListener(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public void onClick(View view) {
        RecognizerDialog recognizerDialog = new RecognizerDialog(this.fragment.activity, "appid=YOUR_APP_ID");
        recognizerDialog.a(this.fragment.recognizerListener);
        recognizerDialog.a(SpeechConfig.RATE.rate16k);
        recognizerDialog.a("sms", null, null);
        // show() comes last, after all three setup calls, so the dialog opens with them applied.
        recognizerDialog.show();
    }
}
