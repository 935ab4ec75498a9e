package com.meltavex.mobile.android.miniPublisher;

/**
 * Voice sending callbacks. onSendVoiceMode receives a MiniPublisherMode.
 */
public interface MiniPublisherMode$onSendVoiceListener {
	void onSendVoiceMode(MiniPublisherMode mode);
	void onSendVoice();
}
