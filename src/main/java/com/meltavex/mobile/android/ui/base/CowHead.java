/*
 * A TextView used as a list header with a fixed background, zero height and vertically centered
 * text. Both constructors load a string array and a drawable without keeping either result. create
 * ignores its string and builds a header through the private constructor, which also sets empty
 * text. onDraw and onLayout only pass through to TextView.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public class CowHead extends TextView {

    private static final int HEIGHT_A = 29;
    private static final int HEIGHT_B = 46;
    
    private static final int PAD_D = 12;
    private static final int PAD_E = 25;
    private static final int PAD_F = 21;
        
    private int gap;
    private Drawable background;
    private String[] labels;
    private boolean selected;
    
    public CowHead(Context context) {
        super(context);
        
        getResources().getStringArray(R.array.desktop_list_head_strings);
        
        setBackgroundResource(R.drawable.v6_0_chat_headviewleft);
        
        
        getResources().getDrawable(R.drawable.v6_0_chat_headviewleft);
        
        // TextView.setHeight fixes the height at exactly this many pixels, so the header takes no
        // height until a caller sets another.
        setHeight(0);
        
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private CowHead(Context context, byte b) {
        super(context);
        
        getResources().getStringArray(R.array.desktop_list_head_strings);
        
        setBackgroundResource(R.drawable.v6_0_chat_headviewleft);
        setHeight(0);
        setGravity(Gravity.CENTER_VERTICAL);
        
        setText("");
    
        getResources().getDrawable(R.drawable.v6_0_chat_headviewleft);
    }

    /**
     * The string argument is not used; the byte only selects the private constructor's signature.
     */
    public static CowHead create(Context context, String s) {
        return new CowHead(context, (byte)0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
