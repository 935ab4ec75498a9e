/*
 * Single background thread that plays queued ogg files one at a time. enqueueRequest starts the
 * thread on first use and adds a request unless its path is already queued. run takes each request
 * and passes its path to Ogg2PcmDecoder, whose callbacks fill FramesPool, then writes each frame
 * to the AudioTrack from PCMPlayerPool. A frame with null samples ends the current file, so
 * resetFramesPool is how callers cut playback short. Pending requests are kept apart until
 * flushPendingRequests moves them into the queue.
 */
package com.meltavex.mobile.android.voice;

import android.media.AudioTrack;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单例播放线程，依次解码并播放请求队列中的 ogg 文件
 */
public final class PlayerThread extends Thread
{
    private static PlayerThread INSTANCE = new PlayerThread();

    private AudioTrack mAudioTrack = null;

    private AtomicBoolean mStopRequested = new AtomicBoolean(false);

    /**
     * True from the start of a file's decoding until its frame loop ends; isPlaying reports it.
     */
    private AtomicBoolean mPlaying = new AtomicBoolean(false);

    private final List mRequestQueue = new LinkedList();

    private List mPendingRequests = new LinkedList();

    private PlayerThread$PlayRequest mCurrentRequest = null;

    private PlayerThread$OnSwitchPlayModeListenner mPlayModeListener = null;

    private PlayerThread$OnAddPlayListener mAddPlayListener = null;

    private PlayerThread() {

    }

    public static PlayerThread getInstance() {
        return INSTANCE;
    }

    public final void setPlayModeListener(PlayerThread$OnSwitchPlayModeListenner listenner) {
        mPlayModeListener = listenner;
    }

    private void setAddPlayListener(PlayerThread$OnAddPlayListener listenner) {
        mAddPlayListener = listenner;
    }

    private void removeAddPlayListener() {
        mAddPlayListener = null;
    }

    public final void removePlayModeListener(PlayerThread$OnSwitchPlayModeListenner listenner) {

        if (mPlayModeListener == listenner) {
        	mPlayModeListener = null;
        }
    }

    public final void enqueueRequest(PlayerThread$PlayRequest request) {
        // A thread can be started only once, so only a call made while the thread is still NEW
        // starts it.
        if (getState() == State.NEW) {
        	this.start();
        }

        synchronized (mRequestQueue) {
            for (Object item : mRequestQueue) {
            	PlayerThread$PlayRequest r = (PlayerThread$PlayRequest) item;
            	String path = r.path;
            	// A request whose path is already queued is dropped, even if its listener differs.
            	if (path.equals(request.path)) {
                    return;
            	}
            }
            mRequestQueue.add(request);
            mRequestQueue.notify();
        }
    }

    // Puts the request at the head of the queue unless the head already has the same path.
    private void enqueueFirst(PlayerThread$PlayRequest request) {
        if (getState() == State.NEW) {
        	this.start();
        }

        synchronized (mRequestQueue) {
            Iterator iterator = mRequestQueue.iterator();
            PlayerThread$PlayRequest head;
            // Each pass compares only the head, get(0); other entries with the same path stay, so
            // the request can end up queued twice.
            do {
                if (!iterator.hasNext()) {
                    mRequestQueue.add(0, request);
                    mRequestQueue.notify();
                    return;
                }
                iterator.next();
                head = (PlayerThread$PlayRequest) mRequestQueue.get(0);
            } while (head == null || !head.path.equals(request.path));
        }
    }

    public final void removeRequest(String path) {
        synchronized (mRequestQueue) {
            for (Object item : mRequestQueue) {
            	PlayerThread$PlayRequest r = (PlayerThread$PlayRequest) item;
            	String requestPath = r.path;
            	if (requestPath.equals(path)) {
                    // Returning right after remove keeps the for-each loop from touching the
                    // changed list.
                    mRequestQueue.remove(r);
                    return;
            	}
            }

            try {
	            // Reached only when no queued entry matched: a path equal to the playing file's
	            // stops it through the end marker.
	            if (mCurrentRequest != null && mCurrentRequest.path.equals(path)) {
                     PlayerThread.resetFramesPool();
	            }
            }
            catch (Exception ignored) { }
        }
    }

    public final boolean isPlaying() {
        return mPlaying.get();
    }

    public final boolean playRequest(PlayerThread$PlayRequest request) {
        // Drops everything already queued, so only this request follows the current one.
        clearQueue();

        boolean ret = true;

        // Read once into a local, since run may set mCurrentRequest to null meanwhile.
        PlayerThread$PlayRequest current = mCurrentRequest;
        if (current != null) {
            if (!(current.path.equals(request.path))) {
            	enqueueRequest(request);
            	resetFramesPool();
            }
            else {
            	// Asking for the file already playing stops it and returns false without queueing
            	// it again.
            	resetFramesPool();
            	ret = false;
            }

        }
        else {
        	enqueueRequest(request);
        }

        return ret;
    }

    public final void addPending(PlayerThread$PlayRequest request) {
        // contains falls back to identity here, so two requests with the same path are both kept
        // until enqueueRequest drops one.
        if (!mPendingRequests.contains(request)) {
            mPendingRequests.add(request);
        }
    }

    public final void clearQueue() {
        synchronized (mRequestQueue) {
        	mRequestQueue.clear();
        }
    }

    public final void replayCurrent() {
        if (mCurrentRequest != null) {
            PlayerThread$PlayRequest r = mCurrentRequest;
            // The request goes to the head of the queue, then the end marker stops the current
            // pass, so run takes the same file again from the start.
            enqueueFirst(r);
            resetFramesPool();
        }
    }

    public final void clearPending() {
        mPendingRequests.clear();
    }

    private void flushPendingRequests() {
        for (int i = 0; i < mPendingRequests.size(); ++i) {
        	enqueueRequest((PlayerThread$PlayRequest) mPendingRequests.get(i));
        }

        mPendingRequests.clear();
    }

    public static void resetFramesPool() {
        FramesPool.getInstance().clearFrames();
        // The empty frame wakes a taker blocked in takeFrame and ends the frame loop; with nothing
        // playing, it stays in the pool until run clears it.
        FramesPool.getInstance().addFrame(PCMFrame.createEmptyFrame());
    }

    @Override
    public final void run() {
        Ogg2PcmDecoder decoder = null;

        while (!isStopRequested()) {
        	mPlaying.set(false);

        	mCurrentRequest = takeRequest();

        	if (mCurrentRequest == null)
        		continue;

            decoder = new Ogg2PcmDecoder(mCurrentRequest.path);

            mPlaying.set(true);

            // Drops leftover frames, including an end marker from an earlier reset, so the new
            // file is not ended at once.
            FramesPool.getInstance().clearFrames();

            // start decoding
            decoder.run();

            // Listeners hear of the start only after decoder.run() has returned on this thread.
            mCurrentRequest.notifyStarted();
            notifyPlayModeSwitchedFirst();
            PCMFrame frame;
            try {
            	while (mPlaying.get()) {
            		frame = FramesPool.getInstance().takeFrame();

            		if (null != frame.mSamples) {
            			try {
            				// Looked up per frame, so a settings change takes effect at the next
            				// frame; a failed write skips only that frame.
            				mAudioTrack = PCMPlayerPool.getInstance()
            						.getAudioTrack(
            								PCMPlayerSetting.CHANNEL_COUNT,
            								PCMPlayerSetting.SAMPLE_RATE,
            								PCMPlayerSetting.STREAM_TYPE);
            				mAudioTrack.write(frame.mSamples, 0,
            						frame.mSamples.length);
            			} catch (Exception e) {
            			}
            		} else {
            			// Null samples mark the end; the throw jumps to the cleanup below, as does
            			// a null frame from an interrupted takeFrame.
            			throw new Exception();
            		}

            	}
            }
            catch (Exception ignored) {
            	mPlaying.set(false);
				mCurrentRequest.notifyFinished();
				mCurrentRequest = null;
				decoder.stop();
				if (null != mAudioTrack) {
					PCMPlayerPool.getInstance().releaseAudioTrack(mAudioTrack);
				}
				// Clears anything the stopped decoder left behind before the next request is
				// taken.
				FramesPool.getInstance().clearFrames();
            }
        }
    }

    private void notifyPlayModeSwitchedFirst() {
        if (mPlayModeListener != null) {
        	mPlayModeListener.onPlayModeSwitchedFirst();
        }
    }

    private void notifyPlayModeSwitchedSecond() {
        if (mPlayModeListener != null) {
        	mPlayModeListener.onPlayModeSwitchedSecond();
        }
    }

    private PlayerThread$PlayRequest takeRequest() {
        PlayerThread$PlayRequest result = null;

        try {
            synchronized (mRequestQueue) {
                // Signals the second play mode each time the queue is found empty, then waits for
                // enqueueRequest's notify.
                while (mRequestQueue.size() == 0) {
                	notifyPlayModeSwitchedSecond();
                	mRequestQueue.wait();

                }

                // An interrupted wait leaves result null, and run then loops to take again.
                result = (PlayerThread$PlayRequest) mRequestQueue.remove(0);
            }
        }
        catch (final Exception ignored) {
        }

        return result;
    }

    private void notifyPlayAdded(PlayerThread$PlayRequest playRequest) {
        if (this.mAddPlayListener != null) {
        	mAddPlayListener.onPlayAdded();
        }

    }

    private boolean isStopRequested() {
        return mStopRequested.get();
    }

    private void clearEverything() {
    	// Empties both lists and ends any current playback.
    	clearQueue();
    	clearPending();
    	resetFramesPool();
    }
}
