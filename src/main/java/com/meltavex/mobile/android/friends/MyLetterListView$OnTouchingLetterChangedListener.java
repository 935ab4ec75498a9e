/*
 * Callback receiving the touched letter, passed as its char code.
 */
package com.meltavex.mobile.android.friends;

public abstract interface MyLetterListView$OnTouchingLetterChangedListener {
	void onLetterChanged(int letter);
}
