/*
 * Callback pair telling a listener the publisher input was shown or hidden.
 */
package com.meltavex.mobile.android.miniPublisher;

public interface MiniPublisherMode$OnInputStateChangeListener {

	void onInputShown();

	void onInputHidden();

}
