/*
 * Only stores a pressed flag, which updateDrawState reads when the text is next drawn, so a redraw
 * is needed after setPressed for the change to show; 0 means no background.
 */
package com.meltavex.mobile.android.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span that looks pressed while touched; CustomLinkMovementMethod gives it priority
 * over plain links at the same offset.
 */
public abstract class ButtonSpan extends ClickableSpan {
    private boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // A light grey background while pressed.
        ds.bgColor = pressed ? 0xFFDDDDDD : 0;
    }
}
