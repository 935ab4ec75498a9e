/*
 * Checks the voice-clip audio path under Robolectric. A made sine tone is encoded to MP3 and
 * decoded back, fed to the recorder through a shadowed AudioRecord source, and the saved clip is
 * played so the samples reaching AudioTrack can be checked. Tone checks go through frequency and
 * rms, which both read only the middle half of a buffer, while bytes and shorts convert between
 * 16-bit samples and little-endian byte pairs. The ShortTrack buffer is static and shared by every
 * test, so setUp empties it, and tearDown stops the player singleton and clears the recorder
 * source.
 */
package com.meltavex.mobile.android.music.ugc.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.meltavex.mobile.android.cache.file.factory.AudioCacheFactory;
import com.meltavex.mobile.android.music.ugc.codec.MP3Decoder;
import com.meltavex.mobile.android.music.ugc.codec.MP3Encoder;
import com.meltavex.mobile.android.music.ugc.codec.MP3MetaData;
import com.meltavex.mobile.android.music.ugc.model.ErrorEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Voice status sound: MP3 through LAME, the recorder fed from made PCM, the player read at its AudioTrack. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * Sample rate in Hz for every made tone, for the encoder, and for the rate the decoded header
     * must report; frequency also turns counts per sample into Hz with it.
     */
    static final int RATE = 8000;

    /**
     * Keeps the 16-bit samples the player writes (Robolectric's AudioTrack shadow takes only bytes). Named in
     * robolectric.properties, so all tests share one sandbox and each native library is loaded by one class loader.
     */
    @Implements(AudioTrack.class)
    public static class ShortTrack extends ShadowAudioTrack {
        /**
         * Static so the test can read what the shadow received; setUp empties it, and it is read
         * under its own lock because the player writes from its own thread.
         */
        public static final ByteArrayOutputStream written = new ByteArrayOutputStream();

        /**
         * Stands in for the short-array write: each sample from offset to offset+size-1 is stored
         * low byte first, so 0x1234 becomes 0x34 then 0x12, which is the order shorts decodes, and
         * all size samples are reported as written.
         */
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            synchronized (written) {
                for (int i = offset; i < offset + size; i++) {
                    written.write(data[i] & 0xff);
                    // The shift keeps the sign bits but the mask drops them, so a sample of -1
                    // writes 0xff then 0xff.
                    written.write(data[i] >> 8 & 0xff);
                }
            }
            return size;
        }
    }

    @Before
    public void setUp() {
        // Gives the audio cache provider the application context before any test touches the
        // cache; the last test later calls getProvider without arguments.
        AudioCacheFactory.getProvider(RuntimeEnvironment.getApplication());
        ShortTrack.written.reset();
    }

    @After
    public void tearDown() {
        // Stops the shared player so a clip still playing cannot write into the next test's
        // buffer.
        SoundPlayer.getInstance().stop();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Amplitude 8000 stays well inside the short range; at 440 Hz and RATE 8000 one period is
     * about 18.2 samples, and samples equal to RATE gives one second.
     */
    static short[] tone(int hz, int samples) {
        short[] pcm = new short[samples];
        for (int i = 0; i < samples; i++) {
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE));
        }
        return pcm;
    }

    /**
     * Little-endian: the cast keeps the low byte and the shifted cast the high byte, so count
     * samples starting at from give 2*count bytes.
     */
    static byte[] bytes(short[] pcm, int from, int count) {
        byte[] b = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            b[2 * i] = (byte) pcm[from + i];
            b[2 * i + 1] = (byte) (pcm[from + i] >> 8);
        }
        return b;
    }

    public static short[] shorts(byte[] b) {
        short[] s = new short[b.length / 2];
        for (int i = 0; i < s.length; i++) {
            // The low byte is masked to stop sign extension, while the high byte stays signed so
            // the sample keeps its sign; an odd trailing byte is dropped by the halved length.
            s[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
        }
        return s;
    }

    /** Frequency from the sign changes of the middle half (the codec's delay and padding are near the ends). */
    public static double frequency(short[] pcm) {
        // For 8000 samples this scans indices 2000 to 5999, half a second; a 440 Hz tone crosses
        // zero twice a period, about 440 changes there, and 440/2 * 8000/4000 gives back 440.
        int from = pcm.length / 4, to = pcm.length * 3 / 4, changes = 0;
        for (int i = from + 1; i < to; i++) {
            if ((pcm[i - 1] < 0) != (pcm[i] < 0)) {
                changes++;
            }
        }
        return changes / 2.0 * RATE / (to - from);
    }

    /**
     * Root mean square over the same middle half as frequency; for the 8000-amplitude sine it is
     * about 8000/√2, near 5657.
     */
    static double rms(short[] pcm) {
        double sum = 0;
        for (int i = pcm.length / 4; i < pcm.length * 3 / 4; i++) {
            sum += pcm[i] * (double) pcm[i];
        }
        // The divisor equals the number of summed samples when the length is a multiple of 4.
        return Math.sqrt(sum / (pcm.length / 2));
    }

    /**
     * Mono at RATE; each encode2 returns the MP3 byte count it put into mp3, which is copied out
     * before the buffer is reused, and flush2 then drains what the encoder still holds before
     * close2.
     */
    static byte[] encode(short[] pcm) {
        MP3Encoder encoder = new MP3Encoder();
        encoder.setSampleRate(RATE);
        encoder.setChannels(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] mp3 = new byte[8000];
        // Whole 160-sample frames only: a tail shorter than 160 samples is never fed.
        for (int i = 0; i + 160 <= pcm.length; i += 160) {
            out.write(mp3, 0, encoder.encode2(bytes(pcm, i, 160), null, 160, mp3, mp3.length));
        }
        out.write(mp3, 0, encoder.flush2(mp3, mp3.length));
        encoder.close2();
        return out.toByteArray();
    }

    /** Decodes in 512-byte chunks, as MP3DecoderPcmTask does. */
    static short[] decode(byte[] mp3) {
        MP3Decoder decoder = new MP3Decoder();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MP3MetaData head = null;
        for (int i = 0; i < mp3.length; i += 512) {
            // The last chunk is shorter when the length is not a multiple of 512.
            byte[] chunk = java.util.Arrays.copyOfRange(mp3, i, Math.min(mp3.length, i + 512));
            short[] pcm = null;
            // The first chunk only goes to parseHeader for the stream's metadata; every later
            // chunk is decoded, and a chunk that yields null PCM adds nothing.
            if (head == null) {
                head = decoder.parseHeader(chunk, chunk.length);
            } else {
                pcm = decoder.decode(chunk, chunk.length);
            }
            if (pcm != null) {
                out.write(bytes(pcm, 0, pcm.length), 0, pcm.length * 2);
            }
        }
        // Takes the samples the decoder still holds after the last chunk.
        short[] rest = decoder.readPcm();
        if (rest != null) {
            out.write(bytes(rest, 0, rest.length), 0, rest.length * 2);
        }
        decoder.release();
        // The header checks come after release, so the decoder is freed even when they fail.
        assertNotNull(head);
        assertEquals(RATE, head.getSampleRate());
        assertEquals(1, head.getChannelCount());
        return shorts(out.toByteArray());
    }

    @Test
    public void mp3RoundTripKeepsToneWithinCodecLoss() {
        // One second of 440 Hz: 8000 samples, 16000 PCM bytes.
        short[] in = tone(440, RATE);
        byte[] mp3 = encode(in);
        // The MP3 must be more than a bare header yet under a quarter of the PCM size: 8000*2/4 =
        // 4000 bytes.
        assertTrue(mp3.length > 100 && mp3.length < in.length * 2 / 4);
        short[] out = decode(mp3);
        // Codec delay and padding may shift the length by fewer than 3000 samples.
        assertTrue(Math.abs(out.length - in.length) < 3000);
        assertEquals(440, frequency(out), 15);
        // Loudness kept within 25%: about 5657 ± 1414.
        assertEquals(rms(in), rms(out), rms(in) * 0.25);
    }

    /** Records the made tone, then plays the recording back; the AudioTrack gets the tone. */
    @Test
    public void recordThenPlayGivesTheToneToAudioTrack() throws Exception {
        // Two seconds of tone, 16000 samples.
        final short[] tone = tone(440, RATE * 2);
        // A one-element array so the anonymous source can move its read position.
        final int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Serves at most size/2 samples from the current position; once the tone is used
                // up it returns -1, the end of the source.
                int n = Math.min(size / 2, tone.length - at[0]);
                System.arraycopy(bytes(tone, at[0], n), 0, data, offset, n * 2);
                at[0] += n;
                return n == 0 ? -1 : n * 2;
            }
        });
        // Copy-on-write lists because the listener adds from the recorder's thread while the test
        // thread reads.
        final List<Integer> volumes = new CopyOnWriteArrayList<Integer>();
        final String[] name = {null};
        final CountDownLatch recorded = new CountDownLatch(1);
        SoundRecorder recorder = SoundRecorder.getInstance();
        SoundRecorder$SoundRecordListerner listener = new SoundRecorder$SoundRecordListerner() {
            @Override
            public void onVolumeChanged(int volume) {
                volumes.add(volume);
            }

            @Override
            public void onRecordFinished(String recordName) {
                name[0] = recordName;
                recorded.countDown();
            }
        };
        recorder.addRecordListener(listener);
        recorder.startRecording();
        assertTrue(recorded.await(20, TimeUnit.SECONDS));
        recorder.removeRecordListener(listener);
        // One volume report per 160-sample frame: 16000/160 = 100.
        assertEquals(RATE * 2 / 160, volumes.size());
        // The 51st report falls well inside the tone and must exceed 90.
        assertTrue(volumes.get(50) > 90);
        byte[] mp3 = Files.readAllBytes(new File(recorder.getCachePath(name[0])).toPath());
        assertEquals(440, frequency(decode(mp3)), 15);

        final List<String> events = new CopyOnWriteArrayList<String>();
        final CountDownLatch finished = new CountDownLatch(1);
        SoundPlayer player = SoundPlayer.getInstance();
        player.setPlayListener(new Events(events, finished));
        player.playUrl(name[0]);
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        // Loading comes first and start second; finished ends the list, whatever progress events
        // come between.
        assertEquals("loading " + name[0], events.get(0));
        assertEquals("start " + name[0], events.get(1));
        assertEquals("finished " + name[0], events.get(events.size() - 1));
        assertEquals(SoundPlayer.State.FINISHED, player.getState());
        // Finishing clears the current id.
        assertNull(player.getCurrentId());
        short[] played;
        // Locks the same object the shadow writes under.
        synchronized (ShortTrack.written) {
            played = shorts(ShortTrack.written.toByteArray());
        }
        // More than one second of samples reached the track.
        assertTrue(played.length > RATE);
        assertEquals(440, frequency(played), 15);
        recorder.deleteRecording(name[0]);
        assertTrue(!new File(recorder.getCachePath(name[0])).exists());
    }

    @Test
    public void missingClipTellsErrorWithoutStartAndStopTellsPaused() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);
        final ErrorEvent[] error = {null};
        SoundPlayer player = SoundPlayer.getInstance();
        // The key _none names no clip, so the player reports error type 2 and tells finished
        // without ever telling start.
        player.play("_none", "k1", new Events(events, done), new SoundPlayer.SoundPlayErrorListerner() {
            @Override
            public void onPlayError(String key, ErrorEvent e) {
                error[0] = e;
            }
        }, null);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(2, error[0].getErrorType());
        assertEquals(java.util.Arrays.asList("loading k1", "finished k1"), events);

        events.clear();
        // Twenty seconds of 300 Hz so playback is still running when stop is called.
        byte[] mp3 = encode(tone(300, RATE * 20));
        String key = AudioCacheFactory.getProvider().createTempKey();
        // Writes the MP3 to the temp path of a new cache key, which play then takes as its source.
        Files.write(new File(AudioCacheFactory.getProvider().getTempFilePath(key)).toPath(), mp3);
        player.play(key, "k2", new Events(events, new CountDownLatch(1)), null, null);
        // play sets the current id at once, before the clip ends.
        assertEquals("k2", player.getCurrentId());
        // Stopping mid-clip tells paused rather than finished, yet leaves the state FINISHED with
        // no current id.
        player.stop();
        assertEquals(SoundPlayer.State.FINISHED, player.getState());
        assertNull(player.getCurrentId());
        assertEquals("paused k2", events.get(events.size() - 1));
    }

    /**
     * Records loading, start, paused and finished as "kind key" strings in arrival order and
     * counts the latch down only on finish; progress and buffering are ignored.
     */
    static class Events implements SoundPlayer.SoundPlayListerner {
        final List<String> events;
        final CountDownLatch finished;

        Events(List<String> events, CountDownLatch finished) {
            this.events = events;
            this.finished = finished;
        }

        public void onPlayStart(String key) { events.add("start " + key); }
        public void onPlayProgress(String key, float progress) { }
        public void onBufferStart() { }
        public void onBufferEnd() { }
        public void onPlayFinished(String key) { events.add("finished " + key); finished.countDown(); }
        public void onPlayPaused(String key) { events.add("paused " + key); }
        public void onLoadingStart(String key) { events.add("loading " + key); }
    }
}
