/*
 * Gives callers static shortcuts to the shared RecordThread and PlayerThread instances, while its
 * single instance relays recording callbacks. setRecordListener stores the caller's listener and
 * registers this object on RecordThread, so each callback from the recording thread passes through
 * here to that listener. The playback shortcuts wrap a path and listener in a PlayRequest and hand
 * it to one of PlayerThread's queueing calls.
 */
package com.meltavex.mobile.android.voice;

import com.meltavex.mobile.android.voice.RecordThread.OnRecordListenner;

public final class VoiceManager implements OnRecordListenner
{
	private static VoiceManager instance = new VoiceManager();
	/**
	 * Target of every forwarded callback; the forwarders do not check for null, so it must be set
	 * while RecordThread holds this object as its listener.
	 */
	private OnRecordListenner listener = null;
	
	private VoiceManager()
	{
	}
	
	private static void setSwitchListener(PlayerThread$OnSwitchPlayModeListenner listener)
	{
		PlayerThread.getInstance().setPlayModeListener(listener);
	}
	
	/**
	 * Builds a request for enqueueRequest; playQueued and tryPlay differ only in calling
	 * addPending and playRequest, the latter returning its result.
	 */
	public static void play(String url, PlayerThread$OnPlayerListenner listener)
	{
		PlayerThread$PlayRequest request = new PlayerThread$PlayRequest();
		request.path = url;
		request.listener = listener;
		PlayerThread.getInstance().enqueueRequest(request);
	}
	
	public static void stopRecording(boolean enable)
	{
		RecordThread.getInstance().stopRecording(enable);
	}
	
	public static VoiceManager getInstance()
	{
		return instance;
	}
	
	private static void setPlayerSetting(int stream)
	{
		PCMPlayerSetting.setStreamType(stream);
	}

	private static void removeSwitchListener(PlayerThread$OnSwitchPlayModeListenner listener)
	{
		PlayerThread.getInstance().removePlayModeListener(listener);
	}

	private static void playQueued(String url, PlayerThread$OnPlayerListenner listener)
	{
		PlayerThread$PlayRequest request = new PlayerThread$PlayRequest();
		request.path = url;
		request.listener = listener;
		PlayerThread.getInstance().addPending(request);
	}
	
	public static void startRecording(String outputPath)
	{
		RecordThread.getInstance().startRecording(outputPath);
	}

	private static boolean tryPlay(String url, PlayerThread$OnPlayerListenner listener)
	{
		PlayerThread$PlayRequest request = new PlayerThread$PlayRequest();
		request.path = url;
		request.listener = listener;
		return PlayerThread.getInstance().playRequest(request);
	}
	public static void releasePlayer()
	{
		PlayerThread.getInstance().resetFramesPool();
	}

	private static void playLocal(String url)
	{
		PlayerThread.getInstance().removeRequest(url);
	}
	public static boolean isRecording()
	{
		return RecordThread.getInstance().isRecording();
	}
	public static boolean isPlaying()
	{
		return PlayerThread.getInstance().isPlaying();
	}
	private static void stopPlayback()
	{
		PlayerThread.getInstance().replayCurrent();
	}
	
	/**
	 * Clears both sides of the relay, so RecordThread stops calling this object.
	 */
	private void clearRecordListener()
	{
		listener = null;
		RecordThread.getInstance().setListener(null);
	}
	@Override
	public void onStart(String path)
	{
		listener.onStart(path);
	}

	@Override
	public void onVolume(int volume)
	{
		listener.onVolume(volume);
	}
	
	/**
	 * Registers this relay rather than the given listener, so recording callbacks pass through
	 * VoiceManager.
	 */
	public final void setRecordListener(OnRecordListenner listener)
	{
		this.listener = listener;
		RecordThread.getInstance().setListener(this);
	}

	@Override
	public void onFinish(String file)
	{
		listener.onFinish(file);
	}

	@Override
	public void onEncodeFinished(String outputPath, byte[] segments,
			boolean completed)
	{
		listener.onEncodeFinished(outputPath, segments, completed);
	}

	/**
	 * Polled by the read loop on each pass; a false return pauses reading while volume 0 keeps
	 * being reported.
	 */
	@Override
	public boolean canRecord()
	{
		return listener.canRecord();
	}

	/**
	 * Clears queued and pending playback requests, then resets the frame pool; recording is left
	 * untouched.
	 */
	public void stopAll() {
		PlayerThread.getInstance().clearQueue();
		PlayerThread.getInstance().clearPending();
		PlayerThread.getInstance().resetFramesPool();
	}
}
