package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.util.AttributeSet;

import com.meltavex.mobile.android.ui.SearchEditText;

/**
 * The friends list's SearchEditText; the context field is never assigned and onMeasure adds nothing.
 */
public class FriendSearchEditText extends SearchEditText {
	private Context context;
	public FriendSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
}
