/*
 * Plays a stream of PcmData chunks through an Android AudioTrack on the thread that runs it, while
 * another thread feeds chunks in through putData. putData appends to a bounded queue and wakes the
 * waiting run loop once enough samples have built up or a control chunk arrives. run takes chunks
 * in order, builds the track from the first PcmHead, writes later sample arrays, and stops on an
 * end or error chunk or on interruption. putData, cancel and waitForNotify share the object's
 * monitor for wait/notify.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * PCM播放任务
 */
public class AudioTrackTask implements MyService$ServiceTask, StreamDataTreator {

    /**
     * Bounded to DEFAULT_CAPACITY chunks, so put blocks the feeding thread when playback falls
     * behind.
     */
    private BlockingQueue pcmQueue = new LinkedBlockingQueue(DEFAULT_CAPACITY);

    /**
     * Running sum of chunk.size since the last wake-up; for sample chunks that is a count of
     * shorts.
     */
    private int bufferedBytes;
    /**
     * Set in initAudioTrack; it stays 0 until the head is seen, so before then every positive
     * chunk wakes the player.
     */
    private int minBufferSize;
    AudioTrack audioTrack;
    AudioTrackTask$AudioTrackPlayListener playListener;
    private String label;

    public final void setPlayListener(AudioTrackTask$AudioTrackPlayListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public final void cancel() {
        // Clearing the listener first drops any callback made after cancel; the notify then
        // releases a run loop blocked in waitForNotify.
        playListener = null;
        synchronized (this) {
            notify();
        }
    }

    @Override
    public final void putData(
            Object data
    ) {
        // The cast is outside the try, so an argument that is not PcmData throws to the caller.
        PcmData chunk = (PcmData) data;
        if (pcmQueue != null && chunk != null) {
            try {
                if (chunk.size > 0) {
                    bufferedBytes += chunk.size;
                }
                pcmQueue.put(chunk);

                // -1 marks the end of the stream, -1000 carries an error code
                if (bufferedBytes > minBufferSize * 3 || chunk.size == -1 || chunk.size == -1000) {
                    // Example: with minBufferSize 3840 the player is woken once more than 11520
                    // samples have queued since the last wake-up, and the counter restarts at 0.
                    synchronized(this) {
                        notify();
                    }
                    bufferedBytes = 0;
                }

                System.out.println(bufferedBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        boolean firstPlay = true;
        boolean trackStarted = false;

        // checkInterrupted sleeps 1 ms and reports onPlayStop if the thread was interrupted, so
        // each pass both yields and polls for cancellation.
        while (!checkInterrupted()) {
            if (pcmQueue.size() == 0) {
                boolean isInterrupted = false;
                if (playListener == null) {
                    isInterrupted = waitForNotify();
                } else {
                    playListener.onBufferWait();
                    isInterrupted = waitForNotify();
                }
                if (isInterrupted) {
                    break;
                }
            }

            PcmData chunk = null;
            try {
                if (checkInterrupted()) {
                    break;
                }
                // take blocks if the queue emptied after the size check; an interrupt during it
                // ends playback with onPlayStop.
                chunk = (PcmData) pcmQueue.take();
                if (checkInterrupted()) {
                    break;
                }
            } catch (InterruptedException e) {
                notifyFinished();
                break;
            }
            // On the first chunk that is not a control chunk, onPlayStart and then onPlayPause are
            // reported.
            if (firstPlay && !handleControlData(chunk)) {
                notifyStart();
                if (playListener != null) {
                    playListener.onPlayPause();
                }
                firstPlay = false;
            }

            // End, error and null chunks stop the loop; handleControlData has already sent the
            // matching callbacks.
            if (handleControlData(chunk)) {
                break;
            }

            if (!trackStarted) {
                if (checkInterrupted()) {
                    break;
                }
                // samples arriving before the head are skipped
                PcmHead head = asPcmHead(chunk);
                if (head != null) {
                    // If the format is rejected, onError receives DEFAULT_VALUE and playback ends
                    // without a track.
                    if (!initAudioTrack(head)) {
                        reportStatus(AudioTrackTask$AudioTrackPlayListener.DEFAULT_VALUE);
                        break;
                    }
                    audioTrack.play();
                    trackStarted = true;
                }
            } else if (chunk.samples != null) {
                if (checkInterrupted()) {
                    break;
                }
                // In stream mode this write blocks until the samples fit into the track's buffer,
                // which paces the loop to playback speed.
                audioTrack.write(chunk.samples, 0, chunk.samples.length);
            }
        }

        // Runs on every exit from the loop; nulling the queue makes later putData calls no-ops.
        pcmQueue.clear();
        pcmQueue = null;
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    private static PcmHead asPcmHead(PcmData data) {
        if (data instanceof PcmHead) {
            return (PcmHead) data;
        }

        return null;
    }

    private void notifyPlaybackProgress(int currentCount) {
        // Progress is reported only while the track is playing and a listener is attached.
        if (playListener == null || audioTrack == null || audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            return;
        }

        playListener.onProgress(currentCount);
    }

    private boolean initAudioTrack(PcmHead head) {
        minBufferSize = AudioTrack.getMinBufferSize(head.sampleRate, head.channelConfig, head.audioFormat);
        if (minBufferSize == AudioTrack.ERROR_BAD_VALUE || minBufferSize == AudioTrack.ERROR)
            return false;

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, head.sampleRate, head.channelConfig,
                head.audioFormat, minBufferSize, AudioTrack.MODE_STREAM);

        // The period is in frames, so one notification per second of played audio: at 44100 Hz,
        // every 44100 frames.
        audioTrack.setPositionNotificationPeriod(head.sampleRate);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            // Starts at 1, so after about one second the first callback passes 1; the count then
            // tracks elapsed seconds.
            private int notificationCount = 1;

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                notifyPlaybackProgress(notificationCount++);
            }

            @Override
            public void onMarkerReached(AudioTrack track) {
            }
        });

        return true;
    }

    /**
     * Returns true for chunks that end playback: null, end (-1) and error (-1000, code in
     * position), the error path sending onError before onPlayStop; data chunks return false with
     * no callbacks.
     */
    private boolean handleControlData(PcmData chunk) {
        if (chunk != null) {
            switch (chunk.size) {
                case -1:
                    notifyFinished();
                    return true;
                case -1000:
                    reportStatus(chunk.position);
                    notifyFinished();
                    return true;
                default:
                    return false;
            }
        }

        return true;
    }

    /**
     * Thread.sleep throws at once if the interrupt flag is set and clears it, so this is both an
     * interrupt check and a 1 ms yield.
     */
    private static boolean sleepAndCheckInterrupted() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when interrupted while waiting, after reporting onPlayStop; each normal
     * wake-up reports onPlayStart.
     */
    private boolean waitForNotify() {
        synchronized (this) {
            try {
                // wait() may also return without a notify; the caller re-checks the queue. The queue is
                // checked under the lock putData notifies with, so a chunk put meanwhile isn't missed.
                if (pcmQueue.isEmpty()) {
                    wait();
                }
                notifyStart();
            } catch (InterruptedException e) {
                e.printStackTrace();
                notifyFinished();
                return true;
            }
        }
        return false;
    }

    private boolean checkInterrupted() {
        if (sleepAndCheckInterrupted()) {
            notifyFinished();
            return true;
        }
        return false;
    }

    private void reportStatus(int errorCode) {
        if (playListener == null) {
            notifyFinished();
        } else {
            playListener.onError(errorCode);
            notifyFinished();
        }
    }

    private void notifyStart() {
        if (playListener != null) {
            playListener.onPlayStart();
        }
    }

    private void notifyPause() {
        if (playListener != null) {
            playListener.onPlayPause();
        }
    }

    private void notifyStop() {
        if (playListener != null) {
            playListener.onPlayComplete();
        }
    }

    private void notifyFinished() {
        if (playListener != null) {
            playListener.onPlayStop();
        }
    }

}
