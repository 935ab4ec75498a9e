package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Behaves as a plain EditText; the context field is never assigned and onMeasure adds nothing.
 */
public class FriendSearchEditText extends EditText {
	private Context context;
	public FriendSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
}
