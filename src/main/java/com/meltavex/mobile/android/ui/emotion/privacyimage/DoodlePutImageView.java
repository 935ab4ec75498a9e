/*
 * A FrameLayout that places the child with id et_sendmessage by calling layout on it directly and
 * then requesting a layout pass. The child reference is looked up at construction and again on
 * demand if that first lookup found nothing.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.R;

/**
 * 被放置在相片层上，用于控制Edittext的位置
 */
public class DoodlePutImageView extends FrameLayout {

    private static final String TAG = "DoodlePutImageView";
    /**
     * Runs during construction, when the child may not be attached yet, so it can be null;
     * putEditTextLocation retries the lookup.
     */
    private View editText = findViewById(R.id.et_sendmessage);
    
    public DoodlePutImageView(Context context) {
        this(context, null);
    }
    
    public DoodlePutImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
    public DoodlePutImageView(Context context, AttributeSet attr, int defStyle) {
        this(context, attr);
    }
    
    private int locLeft;
    private int locTop;
    private int locRight;
    private int locBottom;

    private void putEditTextLocation(int l, int t, int r, int b) {
        String timeBefore = "before putEditTextLocation " + l + " " + t + " " + r + " " + b;
        String timeAfter = "putEditTextLocation " + l + " " + t + " " + r + " " + b;
        if (null == editText) {
            editText = findViewById(R.id.et_sendmessage);
        }
        
        // Throws if the child still cannot be found after the retry.
        editText.layout(l, t, r, b);
        requestLayout();   
    }
    
    protected void onLayout(boolean oldS, int left, int top, int right, int bottom ) {
        super.onLayout(oldS, left, top, right, bottom);
    }
}
