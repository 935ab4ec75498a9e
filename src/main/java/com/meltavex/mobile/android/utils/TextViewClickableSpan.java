/*
 * Clickable text span that forwards clicks to an optional View.OnClickListener and draws its text
 * in a fixed colour.
 */
package com.meltavex.mobile.android.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextViewClickableSpan extends ClickableSpan {


    private String text;
    private View.OnClickListener OnClickListener;
    private int textColor;
    public TextViewClickableSpan(int textColor, View.OnClickListener clickListener){
        OnClickListener = clickListener;
        this.textColor = textColor;
    }
    public TextViewClickableSpan(String text,int textColor,View.OnClickListener clickListener){
        OnClickListener = clickListener;
        this.textColor = textColor;
    }
    @Override
    public void onClick(View v) {
        // A null listener leaves the span drawn in its colour but doing nothing on click.
        if (OnClickListener != null) {
            OnClickListener.onClick(v);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);

        ds.setUnderlineText(false);
    }



}
