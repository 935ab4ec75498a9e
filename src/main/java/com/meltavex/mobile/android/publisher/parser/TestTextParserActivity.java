/*
 * Test screen that creates the TextParser singleton with this activity as context. It then fills a
 * LinearLayout with a single EditText that matches the parent in both directions, and attaches a
 * key listener that lets every key through.
 */
package com.meltavex.mobile.android.publisher.parser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TestTextParserActivity extends Activity {
    private EditText editText;
    private TextParser textParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextParser.getInstance(this);
        LinearLayout layout = new LinearLayout(this);
        editText = new EditText(this);
        setContentView(layout);
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        editText.setOnKeyListener(new TestTextParserActivity$1(this));
    }
}
