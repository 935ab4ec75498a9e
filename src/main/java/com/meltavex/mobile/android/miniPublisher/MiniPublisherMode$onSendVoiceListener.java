package com.meltavex.mobile.android.miniPublisher;

/**
 * Told when the reply bar sends a recorded voice, or when the recording is cancelled.
 */
public interface MiniPublisherMode$onSendVoiceListener {
	void onSendVoice(MiniPublisherMode mode);
	void onVoiceCancel();
}
