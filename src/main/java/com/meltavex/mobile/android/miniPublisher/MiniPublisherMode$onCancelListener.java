/*
 * Callback interface with one no-argument cancel notification.
 */
package com.meltavex.mobile.android.miniPublisher;

public interface MiniPublisherMode$onCancelListener {
	void onCancel();
}
