package com.meltavex.mobile.android.publisher;

import android.view.View;

class InputPublisherFragment$2 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$2(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the fragment's top-bar handler.
        fragment.handleTopClick();
    }
}
