/*
 * Exercises the app's sound features through their real screens: voice messages in chat, speech
 * input in the publishers, voice status posts in the feed, and GIF emoticon decoding. The
 * microphone is a Robolectric AudioRecord source that reads a generated WAV file in real time.
 * Playback is measured from SoundTest.ShortTrack.written, which setUp clears before each test and
 * played() reads under a lock. friend() connects a second client to the Jobs.talk chat server and
 * collects the lines it receives. voice(), failed(), bound() and find() search the view and
 * fragment trees for the widgets the tests tap, and touch() delivers a finger press through the
 * window.
 */
package com.meltavex.mobile.android.music.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.audio.SoundTest;
import com.meltavex.mobile.android.soundUGCPublisher.ChoosePicActivity;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.soundUGCPublisher.SoundBindService;
import com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.iflytek.ui.RecognizerDialog;
import com.meltavex.mobile.android.blog.BlogEditorFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifData;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.voice.VoiceManager;
import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The sound jobs walked through their screens: voice status, chat voice, speech input, GIF emoticons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class VoiceJobsTest {
    /**
     * The sample rate in Hz shared by the WAV writer, the microphone's pacing and the
     * played-length checks. At 8000 Hz, one second is 8000 samples, or 16000 bytes.
     */
    static final int RATE = 8000;

    @Before
    public void setUp() {
        // Clears the captured playback so each test measures only its own sound.
        SoundTest.ShortTrack.written.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Detaches the fake microphone so a later test does not read from a stream this test left
        // open.
        ShadowAudioRecord.clearSource();
        Jobs.stop();
    }

    /** A mono 16-bit 8 kHz WAV file of a tone. */
    static File wav(int hz, int seconds) throws Exception {
        // n is the number of samples. A 3-second tone gives 24000 samples, or 48000 data bytes.
        int n = RATE * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes());
        // The RIFF size is everything after the first 8 bytes: 36 bytes of header plus the data.
        // For 3 seconds that is 36 + 48000 = 48036.
        le(out, 36 + n * 2, 4);
        out.write("WAVEfmt ".getBytes());
        // These header fields are the fmt chunk length, PCM format code 1, and one channel.
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, RATE, 4);
        // Byte rate and block alignment follow from 16-bit mono: 2 bytes per sample, so 16000
        // bytes per second at 8 kHz.
        le(out, RATE * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write("data".getBytes());
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            // The amplitude of 8000 fits well inside the signed 16-bit range. Negative samples
            // keep their two's-complement low bytes when le() writes them.
            le(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / RATE)), 2);
        }
        // A temporary file is used because microphone() reads from a File. deleteOnExit removes it
        // when the JVM ends.
        File f = File.createTempFile("tone", ".wav");
        f.deleteOnExit();
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Writes the low byte first, as WAV requires. The shift binds before the mask, so for
            // v = 48036 and 4 bytes the output is 0xA4, 0xBB, 0x00, 0x00.
            out.write(v >> 8 * i & 0xff);
        }
    }

    /** The microphone: reads the WAV's samples at the real rate, then ends. */
    static void microphone(File wav) throws Exception {
        final InputStream in = new FileInputStream(wav);
        // Skips the 44-byte header that wav() writes, so only sample data reaches the recorder.
        in.skip(44);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    int n = in.read(data, offset, size);
                    // Sleeps for as long as the bytes read would take to record. For example, 1600
                    // bytes are 800 samples, which is 100 ms at 8000 Hz. A recording held for 2.3
                    // s therefore gets about 2.3 s of audio.
                    Thread.sleep(n > 0 ? n / 2 * 1000L / RATE : 0);
                    return n;
                } catch (Exception e) {
                    // Any read error is reported as -1, which the recorder treats as a failed
                    // read.
                    return -1;
                }
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                byte[] b = new byte[size * 2];
                // Reads twice as many bytes as shorts were asked for, then joins each
                // little-endian pair. The high byte is left signed so negative samples keep their
                // sign.
                int n = readInByteArray(b, 0, b.length, blocking);
                for (int i = 0; i < n / 2; i++) {
                    data[offset + i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
                }
                // Converts the byte count to a sample count and passes -1 through unchanged. An
                // odd trailing byte is dropped.
                return n < 0 ? n : n / 2;
            }
        });
    }

    static short[] played() {
        // Locks on the stream because the audio thread may still be writing to it while the test
        // reads.
        synchronized (SoundTest.ShortTrack.written) {
            return SoundTest.shorts(SoundTest.ShortTrack.written.toByteArray());
        }
    }

    /** A second chat user: a plain client of the chat stand-in; returns the lines that reach it. */
    static BlockingQueue<String> friend(String uid, String name, final Socket socket) throws Exception {
        final BlockingQueue<String> got = new LinkedBlockingQueue<String>();
        // Opens the stream and authenticates as the given uid with a fixed ticket, so the server
        // counts this socket as that user being online.
        socket.getOutputStream().write(("<stream:stream>\n<auth uid=\"" + uid + "\" name=\"" + name + "\" ticket=\"t\"/>\n").getBytes("UTF-8"));
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                // Each line the server sends is queued for the test to poll. The loop ends when
                // the socket closes, and the exception that closing raises is ignored.
                for (String line; (line = in.readLine()) != null;) got.add(line);
            } catch (Exception closed) {
            }
        });
        // A daemon thread, so a reader still blocked on the socket cannot keep the JVM running
        // after the test.
        reader.setDaemon(true);
        reader.start();
        return got;
    }

    @Test
    public void chatVoiceIsRecordedSentAndPlayedOnBothSides() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DesktopActivity desktop = Jobs.desktop();
        try (Socket wang = new Socket(Jobs.talk.getHost(), Jobs.talk.getPort())) {
            BlockingQueue<String> got = friend("200002", "Wang Fang", wang);
            // Both users must be online before the chat opens, or the message sent later could not
            // be delivered live.
            Jobs.idle(3000, () -> Jobs.talk.isOnline("200001") && Jobs.talk.isOnline("200002"));
            ChatContentFragment.openChatActivity(desktop, 200002, "Wang Fang", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
            CommonResizeActivity chat = Jobs.next(desktop, CommonResizeActivity.class);
            // Opens the extra input area so that the hold-to-talk button can be reached.
            Jobs.tap(chat.findViewById(R.id.add_button));
            microphone(wav(440, 3));
            // sent with no network (the API server out of reach): its upload fails; once the network is back, it is sent again
            java.net.ServerSocket gone = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
            ServiceProvider.setMcsServer(Jobs.api.url().replaceFirst(":\\d+", ":" + gone.getLocalPort()));
            gone.close();
            View talk = chat.findViewById(R.id.audio_btn);
            touch(talk, MotionEvent.ACTION_DOWN);
            // The button is held about 2.3 seconds, which is why the recorded playtime is 2 or 3.
            Jobs.idle(2300, null);
            touch(talk, MotionEvent.ACTION_UP);
            ListView list = (ListView) chat.findViewById(R.id.list_view);
            // Waits until one of this user's rows shows the send-failed mark.
            Jobs.idle(8000, () -> failed(list) != null);
            // Restores the real upload server before the retry, so the resend can succeed.
            ServiceProvider.setMcsServer(Jobs.api.url());
            Jobs.tap(failed(list));
            Jobs.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            String line = null;
            // Polls the friend's queue for up to 8 seconds, skipping non-voice lines, until a line
            // containing a voice element arrives.
            for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && (line == null || !line.contains("<voice")); ) {
                Jobs.idle(100, null);
                line = got.poll();
            }
            // Pulls the src attribute out of the received line. It must match the voice_url the
            // API stored on upload.
            String url = line.replaceAll(".* src=\"([^\"]*)\".*", "$1");
            // About 2.3 s held; a loaded machine's recorder may have read into the third second.
            assertTrue(line.replaceAll(".* playtime=\"([^\"]*)\".*", "$1").matches("[23]"));
            assertEquals(Jobs.api.list("voices").get(0).getString("voice_url"), url);

            // Lin plays it back, then Wang's voice message (the same clip) arrives and Lin plays that
            // held to the ear while it plays, the sound goes to the earpiece; taken away, back to the speaker
            final SensorManager sensors = (SensorManager) chat.getSystemService(Context.SENSOR_SERVICE);
            // Robolectric provides no proximity sensor by default, so one is created and
            // registered for the player to listen to.
            final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
            shadowOf(sensors).addSensor(proximity);
            final AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
            final List<Integer> modes = new ArrayList<Integer>();
            chat.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // On each play_start broadcast, a distance of 0 (held to the ear) is sent and
                    // then 5, and the audio mode is recorded after each.
                    for (float distance : new float[] {0, 5}) {
                        shadowOf(sensors).sendSensorEventToListeners(
                                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {distance}).build());
                        modes.add(audio.getMode());
                    }
                }
            }, new IntentFilter("play_start"));
            Jobs.tap(voice(list, 0));
            // More than RATE samples means more than one second of sound was written. The wait
            // also requires that playback has ended.
            Jobs.idle(6000, () -> played().length > RATE && !VoiceManager.isPlaying());
            assertEquals(Arrays.asList(AudioManager.MODE_IN_CALL, AudioManager.MODE_NORMAL), modes);
            // The dominant frequency of what was played must be within 20 Hz of the 440 Hz tone
            // that was recorded.
            assertEquals(440, SoundTest.frequency(played()), 20);
            // Clearing the capture means the next check measures only the incoming message's
            // playback.
            SoundTest.ShortTrack.written.reset();
            // The friend sends a voice message pointing at the same uploaded clip, so its playback
            // should give the same tone.
            wang.getOutputStream().write(("<message to=\"200001@talk\" type=\"chat\"><richbody type=\"dialog\" localid=\"w1\">"
                    + "<voice src=\"" + url + "\" playtime=\"2\"/></richbody></message>\n").getBytes("UTF-8"));
            // Index 1 is the second voice bubble shown, counting rows top to bottom and then the
            // left side before the right.
            Jobs.idle(3000, () -> voice(list, 1) != null);
            Jobs.tap(voice(list, 1));
            Jobs.idle(8000, () -> played().length > RATE && !VoiceManager.isPlaying());
            assertEquals(440, SoundTest.frequency(played()), 20);
        }
    }

    /** Speaks into the recognizer stand-in that the screen opened: types the words and ends the session. */
    static Dialog speak(String words) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecognizerDialog && dialog.isShowing());
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The dialog's content view wraps a layout whose children are the text field at index 0, a
        // message line at index 1, and the done button at index 2. speak() relies on that order.
        layout = (ViewGroup) layout.getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(words);
        final View done = layout.getChildAt(2);
        // The done button has no width until it is laid out, and a tap before layout would miss
        // it.
        Jobs.idle(3000, () -> done.getWidth() > 0); // the dialog laid out
        Jobs.tap(done);
        return dialog;
    }

    @Test
    public void speechInputFillsThePublisherAndTheBlogEditor() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        InputPublisherActivity.startStatusPublisher(desktop, 0);
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        EditText status = (EditText) publisher.findViewById(2131427447);
        Jobs.tap(publisher.findViewById(2131427433));
        // Non-empty words close the recognizer and fill the status field.
        assertTrue(!speak("hello voice").isShowing());
        assertEquals("hello voice", status.getText().toString());
        Jobs.tap(publisher.findViewById(2131427433));
        // With no words, the recognizer stays open, shows a prompt in its message line, and leaves
        // the field as it was.
        Dialog silent = speak("");
        assertTrue(silent.isShowing());
        assertEquals("您好像没有说话哦", ((TextView) ((ViewGroup) ((ViewGroup) silent.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("hello voice", status.getText().toString());

        // the blog editor, opened on the desktop as the profile page opens it
        CommonResizeActivity.openFragmentInActivity(desktop, BlogEditorFragment.class, null, null, -1, true, true, 1);
        Jobs.idle(1000, null);
        View blog = desktop.contentStack.getCurrentFragment().getView();
        EditText content = (EditText) blog.findViewById(R.id.content);
        // The speech result goes into the focused field, so the content field is focused before
        // the speech button is pressed.
        content.requestFocus();
        blog.findViewById(R.id.speech_btn).performClick();
        speak("dear diary");
        assertEquals("dear diary", content.getText().toString());
    }

    /** From the desktop's Status, a finger on the voice button opens the recognizer, whose words a finger on the send stores once. */
    @Test
    public void statusSpokenAndSentByAFinger() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        Jobs.tap(desktop.findViewById(R.id.desktop_secondary_bar_status));
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        Jobs.tap(publisher.findViewById(R.id.voice_btn));
        speak("Said and sent");
        Jobs.tap(publisher.findViewById(R.id.publish_head_send));
        // Waits for the first feed row, then waits a little longer so that a second, duplicate
        // post would also have time to arrive before the count is checked.
        Jobs.idle(3000, () -> !Jobs.api.list("feed").isEmpty());
        Jobs.idle(500, null);
        assertEquals(1, Jobs.api.list("feed").size());
        assertEquals("Said and sent", Jobs.api.list("feed").get(0).getString("title"));
    }

    /** A downloaded GIF emoticon (2x2: all red for 100 ms, then blue on the diagonal for 200 ms) animates frame by frame. */
    @Test
    public void gifEmoticonDecodesAndAnimates() throws Exception {
        byte[] gif = {71, 73, 70, 56, 57, 97, 2, 0, 2, 0, -128, 0, 0, -1, 0, 0, 0, 0, -1,
            33, -7, 4, 0, 10, 0, 0, 0, 44, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 3, 4, 0, 5, 0,
            33, -7, 4, 1, 20, 0, 0, 0, 44, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 3, 12, 16, 5, 0, 59};
        new File(GifData.CACHE_DIR).mkdirs();
        // Writes the GIF into the emoticon cache under the name that resolveGifPath("wave") looks
        // up.
        Files.write(new File(GifData.CACHE_DIR + "wave.gif").toPath(), gif);
        GifEmotionPool.GifNode node = GifEmotionPool.getInstance().loadNode(GifEmotionPool.resolveGifPath("wave"));
        assertEquals(2, node.getFrameCount());
        // Each getFrame call with true returns the current frame and advances the index. That is
        // why the second call returns frame 1 along with its own delay.
        Bitmap first = node.getFrame(true, node.getFrameIndex());
        assertEquals(0xFFFF0000, first.getPixel(1, 1));
        assertEquals(100, node.getFrameDelay());
        Bitmap second = node.getFrame(true, node.getFrameIndex());
        assertEquals(1, node.getFrameIndex());
        assertEquals(200, node.getFrameDelay());
        assertEquals(0xFF0000FF, second.getPixel(1, 1));
        assertEquals(0xFFFF0000, second.getPixel(1, 0));
        assertEquals("", GifEmotionPool.resolveGifPath("missing"));
    }

    /** The n-th voice bubble that the list shows (a tap plays it). */
    static View voice(ListView list, int n) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int side : new int[] {R.id.chat_item_left, R.id.chat_item_right}) {
                View bubble = row.findViewById(side) == null ? null : row.findViewById(side).findViewById(R.id.chat_voice);
                // Only bubbles with a click listener count. The post-decrement compares n before
                // lowering it, so n = 0 returns the first match and n = 1 the second.
                if (bubble != null && bubble.hasOnClickListeners() && n-- == 0) {
                    return bubble;
                }
            }
        }
        return null;
    }

    /** The send-failed mark that a shown row of Lin's has (a tap offers to send it again), or null. */
    static View failed(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows on the right side are checked, because only the user's own sent messages
            // can show a failed mark.
            View mine = list.getChildAt(i).findViewById(R.id.chat_item_right);
            View mark = mine == null ? null : mine.findViewById(R.id.chat_item_error_button);
            // Only a visible mark counts, since a row that sent successfully may still contain the
            // mark view in a hidden state.
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                return mark;
            }
        }
        return null;
    }

    /** The voice view that a feed row bound (it listens for the tap). */
    static View bound(View v) {
        if (v instanceof AudioComponentView && v.hasOnClickListeners()) {
            return v;
        }
        View found = null;
        // Searches depth-first and stops at the first match, so the first bound voice view in
        // layout order is returned.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = bound(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** The fragment of the type shown in v or its children. */
    static Fragment find(FragmentManager fm, View v, Class<?> type) {
        // A view with no id cannot host a fragment that can be looked up by id. Otherwise the
        // children are searched depth-first until a fragment of the type is found.
        Fragment f = v.getId() == View.NO_ID ? null : fm.findFragmentById(v.getId());
        for (int i = 0; !type.isInstance(f) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = find(fm, ((ViewGroup) v).getChildAt(i), type);
        }
        return type.isInstance(f) ? f : null;
    }

    static void touch(View v, int action) {
        int[] at = new int[2];
        v.getLocationInWindow(at); // a finger at its centre: the window gives the touch to the view shown there
        // The event is given times of 0 and meta state 0, and is sent to the root view. The
        // window's hit testing then routes it to whichever view is at that point, as a real finger
        // would be.
        MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
        v.getRootView().dispatchTouchEvent(e);
        // Events from obtain() come from a shared pool, so each one is returned after use.
        e.recycle();
    }

    @Test
    public void voiceStatusIsRecordedPublishedAndPlayedFromTheFeed() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        microphone(wav(440, 3));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers free space for external storage so the publisher's storage check sees room to
        // record.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        SoundPublisher.launch(desktop, 0);
        ActivityController<SoundPublisher> screen =
                Robolectric.buildActivity(SoundPublisher.class, shadowOf(desktop).getNextStartedActivity()).setup();
        final SoundPublisher publisher = screen.get();
        View button = publisher.findViewById(R.id.voice_gitar_button);
        touch(button, MotionEvent.ACTION_DOWN);
        Jobs.idle(2300, null);
        touch(button, MotionEvent.ACTION_UP);
        final TextView title = (TextView) publisher.findViewById(R.id.sound_publisher_title);
        final String review = publisher.getString(R.string.Sound_publisher_screen_title_review);
        // The title switches to the review text once recording has stopped and the clip is ready.
        Jobs.idle(5000, () -> review.equals(title.getText().toString()));
        assertEquals(review, title.getText().toString());
        assertEquals("2\"", ((TextView) publisher.findViewById(R.id.audio_time)).getText().toString());

        // the picture: ChoosePicActivity asks the gallery for one photo; the effect screen hands the result back
        Jobs.tap(publisher.findViewById(R.id.add_pic_bg));
        ChoosePicActivity choose = Jobs.next(publisher, ChoosePicActivity.class);
        // ChoosePicActivity opens the gallery for a result. The test checks that request and then
        // answers it itself.
        Intent gallery = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("is_single_photo", false));
        File jpeg = new File(publisher.getCacheDir(), "pic.jpg");
        FileOutputStream out = new FileOutputStream(jpeg);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        SoundPublisher.launchWithImage(choose, jpeg.getPath(), 10910, null);
        // Delivers the image intent to the existing publisher instead of creating a new one, so
        // the recorded clip is kept.
        screen.newIntent(shadowOf(choose).getNextStartedActivity());

        // a finger on send; its service is made before the screen is ended: Android hands it a copy of the data that ending the screen clears
        touch(publisher.findViewById(R.id.flipperhead_rightButton), MotionEvent.ACTION_DOWN);
        touch(publisher.findViewById(R.id.flipperhead_rightButton), MotionEvent.ACTION_UP);
        // Runs the main looper's pending work so that the send handling finishes and the screen
        // ends.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(publisher.isFinishing());
        Intent upload = shadowOf(publisher).getNextStartedService();
        // The publisher may start other services first, so intents are read until the
        // SoundBindService one appears.
        while (upload.getComponent() == null || !upload.getComponent().getClassName().equals(SoundBindService.class.getName())) {
            upload = shadowOf(publisher).getNextStartedService();
        }
        // The service is built from the copied intent and given start flags 0 and start id 1,
        // which runs the upload.
        Robolectric.buildService(SoundBindService.class, upload).create().startCommand(0, 1);
        Jobs.idle(8000, () -> !Jobs.api.find("feed", "type", "701").isEmpty());
        JsonObject item = Jobs.api.find("feed", "type", "701").get(0);
        JsonObject voice = item.getJsonObject("voice");
        // The stored length matches the 2-second duration that the publisher showed.
        assertEquals(2, voice.getNum("voice_length"));
        assertEquals(1, Jobs.api.list("photos").size());

        // the feed shows the item with its voice; a tap plays it
        NewsfeedContentFragment feed = (NewsfeedContentFragment) find(desktop.contentStack.getCurrentFragment().getFragmentManager(), desktop.contentStack.getCurrentFragment().getView(), NewsfeedContentFragment.class);
        // Tapping the feed's item reloads it so that the new post is shown.
        feed.onItemClick();
        Jobs.idle(3000, null);
        ListView list = (ListView) feed.getView().findViewById(R.id.newsfeed_content_listview);
        View audio = null;
        // Rows are checked top to bottom until one contains a voice view that is bound to a tap.
        for (int i = 0; audio == null && i < list.getChildCount(); i++) {
            audio = bound(list.getChildAt(i));
        }
        assertEquals("2\"", ((TextView) audio.findViewById(R.id.audio_duration)).getText().toString());
        Jobs.tap(audio);
        // Waits until the player reports it has finished and more than a second of sound was
        // written. The tone check allows 15 Hz.
        Jobs.idle(8000, () -> SoundPlayer.getInstance().getState() == SoundPlayer.State.FINISHED && played().length > RATE);
        assertEquals(440, SoundTest.frequency(played()), 15);
    }
}
