package com.meltavex.mobile.android.miniPublisher;

/**
 * Text sending callbacks. onSendTextMode receives a MiniPublisherMode.
 */
public interface MiniPublisherMode$onSendTextListener {
	void onSendTextMode(MiniPublisherMode mode);
	void onSendText();
}
