/*
 * Key listener used by the test activity. It ignores its constructor argument and always returns
 * false, so every key event keeps its default handling.
 */
package com.meltavex.mobile.android.publisher.parser;

import android.view.KeyEvent;
import android.view.View;

class TestTextParserActivity$1 implements View.OnKeyListener {
    private TestTextParserActivity activity;

    TestTextParserActivity$1(TestTextParserActivity activity) {
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return false;
    }
}
