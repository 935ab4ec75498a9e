/*
 * Popup that inflates the horizontal menu layout as its content and, when shown, sits flush with
 * the right screen edge on the anchor's row. The constructor builds the content view once. reset()
 * must run before the close button dismisses anything, because only reset() gives it a listener.
 * clearState() does the showing, using the anchor view, window manager and shared popup inherited
 * from CustomPopupWindow.
 */
package com.meltavex.mobile.android.view;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meltavex.mobile.android.R;

public class SwipeAction extends CustomPopupWindow{

	private final LayoutInflater mInflater;
	private final Context mContext;
	private View mContentView;
	private Button mCloseButton;

	public SwipeAction(View anchoredView) {
		super(anchoredView);
		mContext = anchoredView.getContext();
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = (ViewGroup) mInflater.inflate(R.layout.menu_horizontal_layout, null);
		
		mCloseButton = (Button)  mContentView.findViewById(R.id.close_button);
		setContentView(mContentView);
	}

	/**
	 * Makes the close button dismiss the popup.
	 */
	public final void reset() {
		mCloseButton.setOnClickListener(new SwipeAction$1(this));
	}
	
	
	/**
	 * Shows the popup at the right edge of the screen, level with the anchor view.
	 */
	public final void clearState() {
		applyPopupSettings();
		int[] location =new int[2];
		
		anchorView.getLocationOnScreen(location);
		sharedPopup.setHeight(anchorView.getHeight());
		int width = mContentView.getMeasuredWidth();
		Display display = windowManager.getDefaultDisplay();
		// Left x that puts the content's right edge on the screen edge: on a 480 px wide display
		// with 120 px measured width, x is 360.
		int screen_width = display.getWidth()- width;
		sharedPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		sharedPopup.showAtLocation(anchorView,  Gravity.NO_GRAVITY,screen_width,  location[1]);
	}
}
