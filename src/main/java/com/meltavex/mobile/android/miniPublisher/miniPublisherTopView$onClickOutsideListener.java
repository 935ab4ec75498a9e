/*
 * miniPublisherTopView calls this on a touch outside the publisher, or on the back key.
 */
package com.meltavex.mobile.android.miniPublisher;

public interface miniPublisherTopView$onClickOutsideListener {
	void onClickOutside();
}
