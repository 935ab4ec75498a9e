/*
 * Base token: the text gathered so far plus the start and end positions of that text in the parsed
 * input. The parser sets the start when a token opens, appends characters one at a time, and sets
 * the end when the token closes. Text starts empty, and each append builds a new string.
 */
package com.meltavex.mobile.android.publisher.parser;

public class StringToken {
    private String text;
    private int start;
    private int end;

    public StringToken() {
        this.text = "";
        this.start = 0;
        this.end = 0;
    }

    public StringToken(String str) {
        this();
        this.text = str;
    }

    private void append(CharSequence str) {
        this.text += str;
    }

    private int getStart() {
        return this.start;
    }

    private void setText(String str) {
        this.text = str;
    }

    private int getEnd() {
        return this.end;
    }

    public final String getText() {
        return this.text;
    }

    public void appendChar(char c) {
        this.text += c;
    }

    /**
     * AtToken overrides this to run its friend lookup, so the end should be set only after all of
     * the token's characters are appended.
     */
    public void setEnd(int end) {
        this.end = end;
    }

    public final void appendString(String str) {
        this.text += str;
    }

    public final void setStart(int position) {
        this.start = position;
    }
}
