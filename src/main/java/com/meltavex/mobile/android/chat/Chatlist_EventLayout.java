/*
 * LinearLayout with a fixed background colour that consumes every touch reaching it. It takes
 * touches away from its children whenever the registered listener asks.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class Chatlist_EventLayout extends LinearLayout{
	private Chatlist_EventLayout$closeMotionListener motionListener;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setBackgroundColor(Color.parseColor("#E0E7F1"));
	}
	
	public Chatlist_EventLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Chatlist_EventLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chatlist_EventLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no listener, children keep their touches. Otherwise the listener is asked again for
		// every event, including each move.
		return motionListener != null ? motionListener.shouldIntercept() : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 // Claims every event it receives, so none pass back up to parent views.
		 return true;
	}
	public void set_closeMotion(Chatlist_EventLayout$closeMotionListener mListener) {
		this.motionListener = mListener;
	}
}
