/*
 * Tracks playback of one voice clip and relays it to a single observer. play hands the URL and key
 * to the shared SoundPlayer, with this object as the listener. The callbacks that receive a key
 * act only when it equals this model's key; they update isPlaying, isPaused and remainingSeconds,
 * and forward an AudioSubject event. Starting playback marks a local clip as read, starts the 300
 * ms button updater and takes a screen wake lock for the clip length; finishing or pausing cancels
 * the updater and shortens the lock. Events reach the observer only while its tag id equals this
 * model's hashCode.
 */
package com.meltavex.mobile.android.music.ugc.model;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.music.ugc.VoiceStatusController;
import com.meltavex.mobile.android.music.ugc.VoiceStatusController$SetVoiceStatusListener;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.ui.base.AudioButtonDrawableFactory$DrawableType;
import com.meltavex.mobile.android.ui.base.AudioItemFacade;

public class AudioModel implements VoiceStatusController$SetVoiceStatusListener,
        SoundPlayer.SoundPlayErrorListerner,
        SoundPlayer.SoundPlayListerner,
        AudioSubject
{
    private PowerManager.WakeLock wakeLock;

    private String url;

    private long localId;

    private long remoteId;

    private long statusId;

    private String key;

    private int durationSeconds;

    private boolean isRemote;


    private int sourceType;

    private int sourceId;        //语音来源Id

    private int elapsedCount;

    /**
     * 播放时倒计时
     */
    private int remainingSeconds;

    private volatile boolean isPlaying;

    private volatile boolean isPaused;

    private AudioObserver observer;

    private VoiceStatusStatiticsListener statisticsListener;

    private String unusedTitle;

    private AudioButtonDrawableFactory$DrawableType drawableType;

    public AudioModel(long p_localId, String p_voiceUrl, long p_statusId, int duration,
                      int sourceType, int sourceId, int number, long videoId, boolean lIsRemote)
    {
        // The public form passes videoId as the remote id, then fills in the source fields and the
        // elapsed count.
        this(p_localId, p_voiceUrl, p_statusId, duration,videoId, lIsRemote);
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.elapsedCount = number;
    }

    private AudioModel(long p_localId, String p_voiceUrl, long p_statusId, int duration, long p_remoteId, boolean lIsRemote)
    {
        url = p_voiceUrl;
        statusId = p_statusId;
        durationSeconds = duration;
        localId = p_localId;
        remoteId = p_remoteId;
        isRemote = lIsRemote;
        isPlaying = false;
        isPaused = false;

        // The key must be set here because every key-checked callback compares against it.
        updateKey();
    }
    
    /**
     * drawableType is accepted but not stored.
     */
    private AudioModel(long localId, String url, long statusId, int duration, int sourceType, int sourceId, int number, long remoteId, boolean isRemote, AudioButtonDrawableFactory$DrawableType drawableType) 
    {
        this(localId, url, statusId, duration, sourceType, sourceId, number, remoteId, isRemote);
    }

    private void updateKey()
    {
        StringBuilder sb = new StringBuilder();
        if (isRemote)
        {
            sb.append(remoteId);
        } else
        {
            sb.append(localId);
        }
        // The key is the remote id when isRemote is set and the local id otherwise, followed by a
        // comma and the URL; remote id 42 with url a.mp3 gives 42,a.mp3.
        key = sb.append(",").append(url).toString();
    }

    private void acquireWakeLock()
    {
        Context current;
        current = RenrenApplication.getApplication();

        if (wakeLock == null)
        {
            PowerManager pm = (PowerManager) current.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "BaseActivity");
        }
        // The lock times out after the clip length in milliseconds, so a 15-second clip holds it
        // for 15000 ms.
        wakeLock.acquire(durationSeconds * 1000);
    }

    /**
     * 以1毫秒的超时重新申请WakeLock，使其很快释放
     */
    private void extendWakeLock()
    {
        if (wakeLock != null)
        {
            wakeLock.acquire(1);
        }
    }

    public void play()
    {
        SoundPlayer.getInstance().play(url, key, this, this, this.statisticsListener);
    }

    @Override
    public void onPlayStart(String key)
    {
        if (!TextUtils.isEmpty(key) && key.equals(this.key))
        {
            isPlaying = true;
            isPaused = false;

            remainingSeconds = durationSeconds;
            // Only local clips that are not yet read get marked. This model is passed as the
            // listener whose onStatusSet later sends EVENT_PREPARE.
            if (!isRemote && !VoiceStatusController.getInstance().isRead(this.statusId))
            {
                VoiceStatusController.getInstance().markVoiceRead(RenrenApplication.instance, statusId,
                        this);//标记为已读
            }
            notifyObserver(EVENT_START, null);

            // Starts the repeating EVENT_RESET task unless one is already scheduled.
            UpdateAudioPlayBtnUtil.startUpdating(this);

            // 申请WakeLock，时长为语音时长
            if (wakeLock == null)
            {
                PowerManager pm = (PowerManager) RenrenApplication.getApplication().getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "BaseActivity");
            }
            wakeLock.acquire(this.durationSeconds * 1000);
        }
    }

    @Override
    public void onPlayProgress(String key, float playProgress)
    {
        if (!TextUtils.isEmpty(key) && key.equals(this.key))
        {
            // playProgress is subtracted from the duration in seconds and truncated, so 10 and 3.6
            // give 6. A negative value is kept in the field but sent as 0.
            remainingSeconds = (int) (durationSeconds - playProgress);
            notifyObserver(EVENT_PROGRESS,
                    remainingSeconds > 0 ? remainingSeconds : 0);
        }
    }

    @Override
    public void onBufferStart()
    {
    }

    @Override
    public void onBufferEnd()
    {

    }

    @Override
    public void onPlayError(String p_key, ErrorEvent errorEvent)
    {
        String tag = "hzd, errorEvent.getmErrorType():" + errorEvent.getErrorType();
        if (!TextUtils.isEmpty(p_key) && p_key.equals(this.key))
        {
            isPlaying = false;
            isPaused = false;

            notifyObserver(EVENT_ERROR, errorEvent);
            // The error event goes first, then EVENT_STOP with the full duration as its argument,
            // as onPlayFinished and onPlayPaused also send.
            notifyObserver(EVENT_STOP,durationSeconds);
        }
    }

    @Override
    public void onLoadingStart(String p_key)
    {
        if (!TextUtils.isEmpty(p_key) && p_key.equals(this.key))
        {
            // Loading is reported as a pause; isPlaying is left unchanged.
            isPaused = true;
            notifyObserver(EVENT_PAUSE, null);
        }
    }

    @Override
    public void onPlayFinished(String p_key)
    {
        if (!TextUtils.isEmpty(p_key) && p_key.equals(this.key))
        {
            isPlaying = false;
            isPaused = false;
            remainingSeconds = 0;

            notifyObserver(EVENT_STOP, durationSeconds);

            //播放结束后停止更新按钮
            UpdateAudioPlayBtnUtil.cancelTask();

            // 释放WakeLock
            extendWakeLock();
        }
    }

    @Override
    public void onPlayPaused(String p_key)
    {
        if (!TextUtils.isEmpty(p_key) && p_key.equals(this.key))
        {
            // isPaused keeps its value; only isPlaying and the countdown are cleared.
            isPlaying = false;
            remainingSeconds = 0;

            notifyObserver(EVENT_STOP, durationSeconds);

            //停止播放后停止更新按钮
            UpdateAudioPlayBtnUtil.cancelTask();

            // 释放WakeLock
            extendWakeLock();
        }
    }

    @Override
    public void onStatusSet()
    {
        // Remote clips never get EVENT_PREPARE. This is the callback passed to markVoiceRead in
        // onPlayStart.
        if (!isRemote)
        {
            notifyObserver(EVENT_PREPARE, null);
        }
    }

    @Override
    public void notifyObserver(int p_type, Object p_arg)
    {
        // A zero tag id means the observer is unbound. A tag holding another model's hashCode
        // means the observer now belongs to that model, so these events are dropped.
        if (observer != null && observer.getTagId() != 0 && observer.getTagId() == hashCode())
        {
            observer.onEvent(p_type, p_arg);
        }
    }

    @Override
    public void onProgress(int seconds)
    {
        // Unlike notifyObserver, this skips the tag check and ignores seconds.
        if (observer != null)
        {
            observer.onRefresh();
        }
    }

    @Override
    public long getId()
    {
        // This is the value observers must store with setTagId to receive events.
        return hashCode();
    }

    /**
     * getter/setter
     */
    public int getSourceType()
    {
        return sourceType;
    }

    private void setSourceType(int sourceType)
    {
        this.sourceType = sourceType;
    }

    public int getSourceId()
    {
        return sourceId;
    }

    private void setSourceId(int sourceId)
    {
        this.sourceId = sourceId;
    }

    public int getElapsedCount()
    {
        return elapsedCount;
    }

    public void setElapsedCount(int elapsedCount)
    {
        this.elapsedCount = elapsedCount;
    }

    public void addElapsed(int p_inc) {
        this.elapsedCount += p_inc;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    private void setDurationSeconds(int p_seconds)
    {
        // 忽略为0的时长
        if (p_seconds != 0)
            this.durationSeconds = p_seconds;
    }

    public boolean isRemote() {
        return isRemote;
    }

    private void setDrawableType(AudioButtonDrawableFactory$DrawableType type)
    {
    }


    @Override
    public void setObserver(AudioObserver p_observer)
    {
        // Both branches store the argument, so null detaches the observer and any non-null value
        // replaces the previous one.
        if (p_observer != null)
        {
            observer = p_observer;
        }
        else
        {
            observer = null;
        }
    }

    @Override
    public void removeObserver(AudioObserver p_observer)
    {
        // The identity check means a holder of an older observer cannot detach a newer one.
        if (observer == p_observer)
        {
            observer = null;
        }
    }

    public long getStatusId() {
        return statusId;
    }

    public String getKey()
    {
        return key;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isPlaying()
    {
        return isPlaying;
    }

    public boolean isPaused()
    {
        return isPaused;
    }

    /**
     * synchronized locks AudioModel.class, not the player.
     */
    public static synchronized SoundPlayer.State getPlayState()
    {
        return SoundPlayer.getInstance().getState();
    }

    public static String getPlayingKey()
    {
        return SoundPlayer.getInstance().getCurrentId();
    }

    public static AudioItemFacade getAudioItemFacade()
    {
        return AudioItemFacade.instance;
    }

    public void setStatisticsListener(VoiceStatusStatiticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

}
