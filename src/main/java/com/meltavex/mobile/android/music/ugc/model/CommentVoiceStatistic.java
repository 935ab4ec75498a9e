/*
 * Reports a voice play to the server. Every onStatusChanged call sends the user, source and voice
 * ids with the play time given at construction, and the response is ignored. onPlayStarted does
 * nothing.
 */
package com.meltavex.mobile.android.music.ugc.model;

import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 语音播放统计
 */
public class CommentVoiceStatistic implements VoiceStatusStatiticsListener{
	private long userId;	
	private long sourceId;
	private long voiceId;
	private int playTime;
	
	private String label;
	
	public CommentVoiceStatistic(long userId, long sourceId, long voiceId, int playTime) {
		this.userId = userId;
		this.sourceId = sourceId;
		this.voiceId = voiceId;
		this.playTime = playTime;		
	}

	@Override
	public void onPlayStarted() {
		
	}
	
	@Override
	public void onStatusChanged(int status) {		
		INetResponse reponse = new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				
			}
		};		
		// The status argument is not forwarded, and the fourth argument is always 1.
		ServiceProvider.sendVoicePlayStatistics(userId, sourceId, voiceId, 1, playTime, reponse);
	}
}
