/*
 * Callbacks fired by ResizeLinerLayout when a height change signals the soft keyboard.
 */
package com.meltavex.mobile.android.ui.effect;

public interface ResizeLinerLayout$OnSoftInputListener {
	public void onSoftInputOpened();
	public void onSoftInputClosed();
}
