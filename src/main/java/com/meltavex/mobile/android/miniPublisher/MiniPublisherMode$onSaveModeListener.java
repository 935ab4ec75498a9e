/*
 * Callback handed a MiniPublisherMode instance through its single method.
 */
package com.meltavex.mobile.android.miniPublisher;

public interface MiniPublisherMode$onSaveModeListener {
	void onSaveMode(MiniPublisherMode mode);
}
