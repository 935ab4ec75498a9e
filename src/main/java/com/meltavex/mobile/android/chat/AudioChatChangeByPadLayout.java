/*
 * Reports soft-keyboard show and hide events by watching how this layout's height changes. The
 * framework calls onSizeChanged after a resize, and the result goes to the one
 * OnSizeChangeCallBack set through setSizeChangeCallBack.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.service.VarComponent;

public class AudioChatChangeByPadLayout extends LinearLayout {
    
    /**
     * Set through setSizeChangeCallBack; onSizeChanged calls it without a null check, so it has to
     * be set before the first size change.
     */
    private OnSizeChangeCallBack sizeChangeCallBack = null;
    
    public AudioChatChangeByPadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioChatChangeByPadLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);   
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Display display = VarComponent.getCurrentActivity().getWindowManager().getDefaultDisplay();
        // In landscape (display wider than tall) any resize is reported as hidden; in portrait
        // only a height change of at least 70dp counts, e.g. at density 2.0 the threshold is
        // 140px.
        if (display.getWidth() > display.getHeight()) {
            sizeChangeCallBack.onKeyboardHidden();
        } else if (Math.abs(h - oldh) >= (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 70,
                VarComponent.getResources().getDisplayMetrics())) {
            // A shrink reports shown and a growth reports hidden, e.g. 1800 to 1100 px is shown
            // and 1100 to 1800 px is hidden.
            if (h < oldh) {
                sizeChangeCallBack.onKeyboardShown();
            } else {
                sizeChangeCallBack.onKeyboardHidden();
            }
        }
    }
    
    public void setSizeChangeCallBack(OnSizeChangeCallBack sizeChangeCallBack) {
        this.sizeChangeCallBack = sizeChangeCallBack;
    }
    
    public interface OnSizeChangeCallBack {
        public void onKeyboardShown();
        public void onKeyboardHidden();
    }
    
}
