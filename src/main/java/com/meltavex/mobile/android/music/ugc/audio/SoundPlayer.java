/*
 * Keeps one playback at a time through a three-stage pipeline: reader, decoder and AudioTrack
 * writer. Each play gets a new Session, which is the AudioTrackTask's listener. The Session
 * changes the shared state and tells the listeners only while it is still the current session, so
 * callbacks from a stopped play are dropped. The state moves LOADING → PLAYING on first data,
 * PLAYING ↔ SUSPENDED around buffer waits, and back to FINISHED at the end or on stop. Public
 * methods lock on the player, but stop cancels the services outside the lock.
 */
package com.meltavex.mobile.android.music.ugc.audio;

import com.meltavex.mobile.android.cache.file.factory.AudioCacheFactory;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.music.ugc.audio.mp3.AudioTrackTask;
import com.meltavex.mobile.android.music.ugc.audio.mp3.AudioTrackTask$AudioTrackPlayListener;
import com.meltavex.mobile.android.music.ugc.audio.mp3.MP3DataProvideTask;
import com.meltavex.mobile.android.music.ugc.audio.mp3.MP3DecoderPcmTask;
import com.meltavex.mobile.android.music.ugc.audio.mp3.MyService;
import com.meltavex.mobile.android.music.ugc.model.ErrorEvent;

/**
 * Plays one MP3 at a time (a url, or a key of the audio cache): MP3DataProvideTask reads it, MP3DecoderPcmTask
 * decodes it and AudioTrackTask writes the PCM into an AudioTrack in stream mode, each on its own MyService
 * thread. State changes, progress and errors of the current clip go to its listeners, named by its key;
 * callbacks run on the pipeline's threads.
 */
public class SoundPlayer {

    public enum State {
        LOADING, PLAYING, SUSPENDED, FINISHED
    }

    public interface SoundPlayListerner {
        void onPlayStart(String key);

        /** progress is the number of seconds played so far */
        void onPlayProgress(String key, float progress);

        void onBufferStart();

        void onBufferEnd();

        void onPlayFinished(String key);

        /** the clip was stopped before its end */
        void onPlayPaused(String key);

        void onLoadingStart(String key);
    }

    public interface SoundPlayErrorListerner {
        void onPlayError(String key, ErrorEvent error);
    }

    private static SoundPlayer instance;

    /**
     * One MyService per stage, reused for every play; stop cancels each stage's current task
     * before the next play submits new ones.
     */
    private final MyService readService = new MyService();
    private final MyService decodeService = new MyService();
    private final MyService playService = new MyService();

    private State state = State.FINISHED;
    private String currentId;
    /**
     * The current play's Session. Its identity is what lets callbacks tell whether they belong to
     * the current play; it is null when nothing plays.
     */
    private Session session;
    private SoundPlayListerner playListener;
    private SoundPlayErrorListerner errorListener;
    private VoiceStatusStatiticsListener statisticsListener;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public synchronized State getState() {
        return state;
    }

    /** The key of the clip being loaded or played, null when none is. */
    public synchronized String getCurrentId() {
        return currentId;
    }

    public synchronized void setPlayListener(SoundPlayListerner listener) {
        playListener = listener;
    }

    public synchronized void setErrorListener(SoundPlayErrorListerner listener) {
        errorListener = listener;
    }

    /** Drops the statistics listener, so a closed screen is no longer told of plays. */
    public synchronized void releaseStatics() {
        statisticsListener = null;
    }

    /** Drops the play and error listeners set for the current clip. */
    public synchronized void resetStatics() {
        playListener = null;
        errorListener = null;
    }

    /** Plays url under its own name as key, with the listeners set before. */
    public void playUrl(String url) {
        SoundPlayListerner listener;
        SoundPlayErrorListerner onError;
        VoiceStatusStatiticsListener statistics;
        // The listeners are read together under the lock, so the play gets one consistent set even
        // if another thread changes them meanwhile.
        synchronized (this) {
            listener = playListener;
            onError = errorListener;
            statistics = statisticsListener;
        }
        play(url, url, listener, onError, statistics);
    }

    /** Stops what plays (its listener is told onPlayPaused) and starts url. */
    public void play(String url, String key, SoundPlayListerner listener,
                     SoundPlayErrorListerner onError, VoiceStatusStatiticsListener statistics) {
        // stop tells the previous play's listener onPlayPaused, outside the lock, before the new
        // play takes over the listener fields.
        stop();
        synchronized (this) {
            start(url, key, listener, onError, statistics);
        }
    }

    private void start(String url, String key, SoundPlayListerner listener,
                       SoundPlayErrorListerner onError, VoiceStatusStatiticsListener statistics) {
        playListener = listener;
        errorListener = onError;
        statisticsListener = statistics;
        currentId = key;
        state = State.LOADING;
        // A new Session makes every callback from an earlier play fail its session == this check.
        session = new Session(key);
        if (listener != null) {
            listener.onLoadingStart(key);
        }

        // The stages are linked downstream first (track, then decoder, then reader) and submitted
        // in that order. The reader, which starts the data flow, is queued last.
        AudioTrackTask track = new AudioTrackTask();
        track.setPlayListener(session);
        MP3DecoderPcmTask decoder = new MP3DecoderPcmTask();
        decoder.setDownstream(track);
        MP3DataProvideTask reader = new MP3DataProvideTask(AudioCacheFactory.getProvider());
        reader.setUrl(url);
        reader.setDataTreator(decoder);
        playService.submitTask(track);
        decodeService.submitTask(decoder);
        readService.submitTask(reader);
    }

    /**
     * Tells the clip's listener onPlayPaused. The tasks are cancelled outside the lock: the playback thread may
     * hold its task's lock while it waits for this one to report the end of a buffer wait.
     */
    public void stop() {
        String key;
        SoundPlayListerner listener;
        // Nothing playing means no onPlayPaused. A play that already finished through onPlayStop
        // has cleared its session, so its listener gets onPlayFinished only, not onPlayPaused as
        // well.
        synchronized (this) {
            if (session == null) {
                return;
            }
            key = session.key;
            listener = playListener;
            // Clearing the session under the lock drops any callback the cancelled tasks send from
            // now on.
            finish();
        }
        readService.cancelTask();
        decodeService.cancelTask();
        playService.cancelTask();
        // The listener read under the lock is used. A later play that set a new listener does not
        // get this pause.
        if (listener != null) {
            listener.onPlayPaused(key);
        }
    }

    /**
     * The listener fields are left as they are; only the play's identity and state are reset.
     */
    private void finish() {
        session = null;
        currentId = null;
        state = State.FINISHED;
    }

    /** Takes the callbacks of one play; those of a play that was stopped or ended are dropped. */
    private final class Session implements AudioTrackTask$AudioTrackPlayListener {
        final String key;

        Session(String key) {
            this.key = key;
        }

        @Override
        public void onBufferWait() {
            // A buffer wait counts only while PLAYING. A wait while LOADING or already SUSPENDED
            // sends no onBufferStart, so onBufferStart and onBufferEnd always come in pairs.
            synchronized (SoundPlayer.this) {
                if (session == this && state == State.PLAYING) {
                    state = State.SUSPENDED;
                    if (playListener != null) {
                        playListener.onBufferStart();
                    }
                }
            }
        }

        /** Sent after each buffer wait (and before a failure too), so it only ends a suspension. */
        @Override
        public void onPlayStart() {
            synchronized (SoundPlayer.this) {
                if (session == this && state == State.SUSPENDED) {
                    state = State.PLAYING;
                    if (playListener != null) {
                        playListener.onBufferEnd();
                    }
                }
            }
        }

        /** Sent once, when the first decoded data reaches the track: the clip starts playing. */
        @Override
        public void onPlayPause() {
            // Only the first call in LOADING counts. Later calls, or calls from a replaced
            // session, return, so the play start and its statistics are reported once per play.
            synchronized (SoundPlayer.this) {
                if (session != this || state != State.LOADING) {
                    return;
                }
                state = State.PLAYING;
                if (playListener != null) {
                    playListener.onPlayStart(key);
                }
                if (statisticsListener != null) {
                    statisticsListener.onPlayStarted();
                    // The statistics listener is always given 1 here, not a count kept anywhere in
                    // this class.
                    statisticsListener.onStatusChanged(1);
                }
            }
        }

        @Override
        public void onPlayComplete() {
            // A natural end is handled exactly like a stop from the track.
            onPlayStop();
        }

        @Override
        public void onPlayStop() {
            synchronized (SoundPlayer.this) {
                if (session != this) {
                    return;
                }
                // finish runs before the listener is called, so the listener already sees FINISHED
                // and a null current id.
                finish();
                if (playListener != null) {
                    playListener.onPlayFinished(key);
                }
            }
        }

        @Override
        public void onProgress(float progress) {
            synchronized (SoundPlayer.this) {
                if (session == this && playListener != null) {
                    playListener.onPlayProgress(key, progress);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            synchronized (SoundPlayer.this) {
                // An error only reports; it leaves state and session as they are.
                if (session == this && errorListener != null) {
                    // 1: the download failed (or no AudioTrack could be made), 2: the cached file can't be read
                    errorListener.onPlayError(key, new ErrorEvent(errorCode, errorCode == 1 ? "系统下载失败"
                            : errorCode == 2 ? "文件读取失败" : "系统播放出错"));
                }
            }
        }
    }
}
