/*
 * Token for an emoji sequence opened by "(". It keeps the text and positions of StringToken and
 * adds only a Drawable, which is set through the private two-argument constructor.
 */
package com.meltavex.mobile.android.publisher.parser;

import android.graphics.drawable.Drawable;

public class EmojiToken extends StringToken {
    private Drawable drawable;

    public EmojiToken() {
    }

    public EmojiToken(String str) {
        super(str);
    }

    private EmojiToken(String filename, Drawable entry) {
        super(filename);
        this.drawable = entry;
    }

    private Drawable getDrawable() {
        return this.drawable;
    }
}
