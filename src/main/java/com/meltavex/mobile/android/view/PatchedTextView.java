/*
 * A TextView that catches exceptions from drawing, measuring, gravity changes and setText. After a
 * failure it retries with a plain String copy of the text, dropping its spans.
 */
package com.meltavex.mobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class PatchedTextView extends TextView {

    public PatchedTextView(Context context) {
        super(context);
    }
    
    public PatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch ( Exception e) {
            // A failed draw is only logged, and that frame shows no text.
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch( Exception e) {
            // Replaces the text with plain characters and retries once; a second failure
            // propagates.
            setText(this.getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch(Exception e) {
            setText(this.getText().toString());
            super.setGravity(gravity);
        }
    }
    
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch(Exception e) {
            // Re-enters this override through setText(CharSequence) with a plain String; the
            // requested buffer type is not kept.
            setText(text.toString());
        }
    }
    
}
