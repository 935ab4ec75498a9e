package com.meltavex.mobile.android.miniPublisher;

/**
 * Told when the reply bar sends its text, or when sending is called off.
 */
public interface MiniPublisherMode$onSendTextListener {
	void onSendText(MiniPublisherMode mode);
	void onCancel();
}
