/*
 * Click listener for the header send button that passes every tap to the fragment's handleTopClick
 * and adds no checks or state of its own.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class InputPublisherFragment$HeadSendClickListener implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$HeadSendClickListener(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the fragment's top-bar handler.
        fragment.handleTopClick();
    }
}
