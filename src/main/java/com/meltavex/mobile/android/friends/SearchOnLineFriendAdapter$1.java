/*
 * Touch listener that the adapter's private constructor installs on the list. On every touch it
 * looks up the list's window token and the input method manager, then asks the manager to hide the
 * soft keyboard attached to that window.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.os.Binder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 触摸列表时，隐藏键盘
 *
 */
class SearchOnLineFriendAdapter$1 implements View.OnTouchListener {

	private SearchOnLineFriendAdapter adapter=null;
	SearchOnLineFriendAdapter$1(SearchOnLineFriendAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        Binder view = (Binder) adapter.listView.getWindowToken();//取得当前窗口token
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE); //取得InputMethodManager实例
        imm.hideSoftInputFromWindow(view, InputMethodManager.HIDE_NOT_ALWAYS);
        // Returns false so the touch is not consumed and the list still scrolls and handles item
        // clicks.
        return false;
    }

}
