/*
 * Records from the microphone on a separate thread. startRecording starts the thread and
 * stopRecording only clears the recording flag. The thread then leaves its read loop, flushes the
 * encoder, closes the file and gives every listener the cache key, or null if anything threw. The
 * thread field ties a loop to the recording it belongs to: a loop whose thread has been replaced
 * stops, and it does not clear the newer recording's state.
 */
package com.meltavex.mobile.android.music.ugc.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.meltavex.mobile.android.cache.file.FileCacheProvider;
import com.meltavex.mobile.android.cache.file.factory.AudioCacheFactory;
import com.meltavex.mobile.android.music.ugc.codec.MP3Encoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the microphone (AudioRecord, 8000 Hz mono PCM16, 160-sample frames) on its own thread and encodes it
 * through MP3Encoder (LAME) into a temporary entry of the audio cache; the listeners get each frame's volume and,
 * after stopRecording, the entry's key.
 */
public class SoundRecorder {
    private static final int SAMPLE_RATE = 8000;
    /**
     * 160 samples at 8000 Hz is 20 ms, so listeners get a volume about 50 times a second.
     */
    private static final int FRAME_SAMPLES = 160;

    private static SoundRecorder instance;

    /**
     * A copy-on-write list, so listeners can be added or removed, as miniPublisherSoundMicView
     * does, while the recording thread loops over it.
     */
    private final CopyOnWriteArrayList<SoundRecorder$SoundRecordListerner> listeners =
            new CopyOnWriteArrayList<SoundRecorder$SoundRecordListerner>();
    private volatile boolean recording;
    private Thread thread;

    public static synchronized SoundRecorder getInstance() {
        if (instance == null) {
            instance = new SoundRecorder();
        }
        return instance;
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    public void addRecordListener(SoundRecorder$SoundRecordListerner listener) {
        if (listener != null) {
            // addIfAbsent means a listener added twice is still called once per event.
            listeners.addIfAbsent(listener);
        }
    }

    public void removeRecordListener(SoundRecorder$SoundRecordListerner listener) {
        listeners.remove(listener);
    }

    /** The file of a recording's cache key, null for a key the recorder did not make. */
    public String getCachePath(String recordName) {
        // Both null and "" give null; any other key is mapped to a temp file path by the cache
        // provider.
        return TextUtils.isEmpty(recordName) ? null : AudioCacheFactory.getProvider().getTempFilePath(recordName);
    }

    public void deleteRecording(String recordName) {
        String path = getCachePath(recordName);
        if (path != null) {
            new File(path).delete();
        }
    }

    public synchronized void startRecording() {
        // A second start while recording does nothing, so only one thread records at a time.
        if (recording) {
            return;
        }
        recording = true;
        thread = new Thread("SoundRecorder") {
            @Override
            public void run() {
                record(this);
            }
        };
        thread.start();
    }

    /** Ends the recording; the listeners get its key once the rest is encoded. */
    public synchronized void stopRecording() {
        // Only the flag is cleared. The thread sees it after its current read of up to 20 ms, then
        // encodes the rest and tells the listeners.
        recording = false;
    }

    private void record(Thread self) {
        FileCacheProvider cache = AudioCacheFactory.getProvider();
        String key = cache.createTempKey();
        AudioRecord record = null;
        MP3Encoder encoder = null;
        OutputStream out = null;
        boolean failed = false;
        try {
            out = new FileOutputStream(cache.getTempFilePath(key));
            // The buffer is at least 160 × 2 × 10 = 3200 bytes, ten frames (0.2 s), and larger if
            // the device needs more.
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_SAMPLES * 2 * 10));
            encoder = new MP3Encoder();
            encoder.setSampleRate(SAMPLE_RATE);
            encoder.setChannels(1);
            byte[] pcm = new byte[FRAME_SAMPLES * 2];
            // 160 × 5 / 4 + 7200 = 7400 bytes, LAME's worst-case output size for a 160-sample
            // input.
            byte[] mp3 = new byte[FRAME_SAMPLES * 5 / 4 + 7200];
            record.startRecording();
            // Stops when the flag is cleared, or when a newer recording has replaced this thread.
            while (recording && thread == self) {
                int read = record.read(pcm, 0, pcm.length);
                // A read of 0 or an error code ends the recording as if it had been stopped; the
                // rest is still flushed.
                if (read <= 0) {
                    break;
                }
                // read is in bytes; each sample is two bytes, so 320 bytes read means 160 samples.
                notifyVolume(pcm, read / 2);
                int n = encoder.encode2(pcm, null, read / 2, mp3, mp3.length);
                if (n > 0) {
                    out.write(mp3, 0, n);
                }
            }
            // The flush writes what LAME still holds after the last frame; without it the end of
            // the recording would be missing.
            int n = encoder.flush2(mp3, mp3.length);
            if (n > 0) {
                out.write(mp3, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            // Stopped only if it is still recording, then always released, so the microphone is
            // freed even after an exception.
            if (record != null) {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
                record.release();
            }
            if (encoder != null) {
                encoder.close2();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        synchronized (this) {
            // Cleared only if no newer recording has taken over the thread field meanwhile.
            if (thread == self) {
                recording = false;
                thread = null;
            }
        }
        if (failed) {
            // A failed recording's partial file is deleted, and listeners get null instead of a
            // key.
            deleteRecording(key);
            key = null;
        }
        for (SoundRecorder$SoundRecordListerner listener : listeners) {
            listener.onRecordFinished(key);
        }
    }

    private void notifyVolume(byte[] pcm, int samples) {
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // The two bytes are read little-endian: low byte unsigned, high byte signed, so values
            // range from -32768 to 32767.
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += s * s;
        }
        // Example: 160 samples at amplitude 1000 give a sum of 1.6 × 10^8, and 10 × log10 of that
        // is 82. Full scale gives about 1.7 × 10^11, which is 112. Silence (sum below 1) gives 0.
        int volume = sum < 1 ? 0 : (int) (10 * Math.log10(sum));
        for (SoundRecorder$SoundRecordListerner listener : listeners) {
            listener.onVolumeChanged(volume);
        }
    }
}
