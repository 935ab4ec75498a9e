/*
 * EditText whose constructors all chain to the three-argument form. That form also creates the
 * TextParser singleton with this view's context if none exists yet, without keeping the returned
 * instance.
 */
package com.meltavex.mobile.android.publisher.parser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PublisherEditText extends EditText {
    private TextParser textParser;

    public PublisherEditText(Context context) {
        this(context, null, 0);
    }

    public PublisherEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PublisherEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TextParser.getInstance(context);
    }
}
