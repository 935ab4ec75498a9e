/*
 * Hides the search field's soft keyboard whenever a touch reaches the view this listener is set
 * on. On each event it asks the context's input method service to hide input for the field's
 * window, skips this when the field is null, and returns false.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.os.Binder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 触摸时隐藏搜索框弹出的软键盘
 */

public class FriendOnTouchListener implements View.OnTouchListener {
	private MotionEvent lastEvent;

	private EditText searchEdit;
	private Context context;
	
	public FriendOnTouchListener(EditText searchText, Context applicationCtx){
		searchEdit = searchText;
		context = applicationCtx;
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(searchEdit != null)
		{
			Binder iBinder = (Binder) searchEdit.getWindowToken();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
			imm.hideSoftInputFromWindow(iBinder,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}

}
