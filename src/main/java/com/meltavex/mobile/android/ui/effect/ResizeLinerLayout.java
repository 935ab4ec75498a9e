/*
 * Infers the soft keyboard's state from its own height changes. A drop larger than the
 * soft_input_changed_size dimension reports the keyboard as opened, and a rise larger than that
 * reports it as closed. Either change is ignored if it exactly matches the screen-height/width
 * difference.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Variables;

public class ResizeLinerLayout extends LinearLayout {
	private boolean softInputShown;
	private ResizeLinerLayout$OnSoftInputListener listener;

	public ResizeLinerLayout(Context context) {
		super(context);
	}

	public ResizeLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private boolean isSoftInputShown(){
		return softInputShown;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int changeValue = getResources().getDimensionPixelSize(R.dimen.soft_input_changed_size);
		// Example: if the dimension is 100, oldh is 1000 and h is 600, then 700 < 1000 and the
		// keyboard counts as opened.
		if ((h + changeValue < oldh)) {

			// a change as large as the difference between screen height and width is ignored
			if(oldh-h==Math.abs(Variables.screenHeight-Variables.screenWidth)){
		
			}else{
				if (listener != null) {
					listener.onSoftInputOpened();
				}
				softInputShown = true;	
			
			}
		} else if ((h - changeValue > oldh)) {
			if(h-oldh==Math.abs(Variables.screenHeight-Variables.screenWidth)){
			
			}else{
				
				// A close is reported only after an open has been seen.
				if (listener != null&&isSoftInputShown()) {
					listener.onSoftInputClosed();
				}
				softInputShown = false;
				
			}
		}
		// The superclass call runs after detection, whichever branch was taken.
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOnSoftInputListener(ResizeLinerLayout$OnSoftInputListener listener) {
		this.listener = listener;
	}

}
