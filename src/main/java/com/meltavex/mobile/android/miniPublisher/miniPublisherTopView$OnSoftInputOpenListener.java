/*
 * miniPublisherTopView calls these when a height change signals the soft keyboard opening or
 * closing.
 */
package com.meltavex.mobile.android.miniPublisher;

public interface miniPublisherTopView$OnSoftInputOpenListener {
	void onSoftInputOpened();
	void onSoftInputClosed();
}
