/*
 * Callback through which FriendsFrameLayout reports the soft keyboard appearing or disappearing.
 */
package com.meltavex.mobile.android.chat;

/**
 * 框架尺寸大小变化的回调接口
 */
public interface FriendsFrameLayout$OnSizeChangeCallBack{
	void onKeyboardShown();
	void onKeyboardHidden();
}
