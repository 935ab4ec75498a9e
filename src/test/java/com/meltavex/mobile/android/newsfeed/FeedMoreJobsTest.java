package com.meltavex.mobile.android.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherView;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.ui.VoiceStatusCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.android.utils.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** More feed jobs from the desktop: photo, check-in and message publishers, news, comment pages, the reply bar, the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FeedMoreJobsTest {

    @After
    public void stop() throws Exception {
        org.robolectric.shadows.ShadowAudioRecord.clearSource();
        Jobs.stop();
    }

    /** Types text into the open publisher and taps its header send. */
    private static void send(InputPublisherActivity publisher, String text) throws Exception {
        ((EditText) publisher.findViewById(R.id.input_editor)).setText(text);
        Jobs.tap(publisher.findViewById(R.id.flipperhead_rightButton));
        Jobs.idle(500, null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void statusesAndAPhotoShowTheirTextOnceTheirFacesAndThePicture() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.publishStatus("Morning swim", null, null, false, null, 0);
        ServiceProvider.publishStatus("Lunch time (\u6d41\u53e3\u6c34)", null, null, false, null, 0);
        Jobs.idle(2000, () -> Jobs.api.list("feed").size() == 2);
        File photo = File.createTempFile("picked", ".jpg");
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Methods.bitmapToJpeg(red, 80));
        }
        ArrayList<String> one = new ArrayList<String>(Arrays.asList(photo.getPath()));
        ArrayList<String> none = new ArrayList<String>(Arrays.asList(""));
        InputPublisherActivity.startPhotoListPublisher(desktop, 0, 0, null, one, new ArrayList<String>(Arrays.asList("0")),
                new ArrayList<String>(Arrays.asList("0")), none, none, none, none, null, 0, "10704");
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        send(publisher, "At the sea");
        Jobs.idle(5000, () -> !Jobs.api.find("feed", "type", "701").isEmpty());
        assertEquals("At the sea", Jobs.api.find("feed", "type", "701").get(0).getString("title"));
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 3);
        ListView list = (ListView) feed.getView().findViewById(R.id.newsfeed_content_listview);
        android.widget.ImageView picture = (android.widget.ImageView) FeedEntriesJobsTest.row(list, "At the sea").feedImage.getChildAt(0);
        android.widget.ImageView head = FeedEntriesJobsTest.row(list, "At the sea").headImage;
        Jobs.idle(3000, () -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && head.getDrawable() != null);
        Jobs.png(desktop, "feed-statuses-photo");
        String shown = FeedEntriesJobsTest.feedText(feed);
        for (String text : new String[] {"At the sea", "Morning swim", "Lunch time (\u6d41\u53e3\u6c34)"}) {
            assertEquals(shown, shown.indexOf(text), shown.lastIndexOf(text)); // each text once
        }
        assertTrue(shown, !shown.contains("http"));
        android.widget.TextView lunch = (android.widget.TextView) Jobs.find(FeedJobsTest.rows(feed).stream()
                .filter(r -> FeedJobsTest.texts(r.rootView).contains("Lunch time")).findFirst().get().rootView, "Lunch time (\u6d41\u53e3\u6c34)");
        assertTrue(((android.text.Spanned) lunch.getText()).getSpans(0, lunch.length(), com.meltavex.mobile.android.ui.emotion.DrawableSpan.class).length > 0); // the face
        int pixel = ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(8, 8);
        assertTrue(Integer.toHexString(pixel), android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 60); // the red photo
        assertTrue("no head shown", head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Bitmap face = ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap();
        assertEquals(Integer.toHexString(0xff000000 | "http://head.example/200001.jpg".hashCode()), // the stand-in's picture of Lin Tao
                Integer.toHexString(face.getPixel(face.getWidth() / 2, face.getHeight() / 2)));
    }

    @Test
    public void checkInAndMessageHandTheirTextToTheCaller() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        final Message[] got = new Message[1];
        Handler caller = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        InputPublisherActivity.startCheckinPublisher(desktop, "报到", "hint", caller, 1, "", "sending", 0, true);
        send(Jobs.next(desktop, InputPublisherActivity.class), "Here now");
        Jobs.idle(2000, () -> got[0] != null);
        assertEquals("Here now", got[0].obj);
        got[0] = null;
        InputPublisherActivity.startMessagePublisher(desktop, "留言", "hint", caller, "sending");
        send(Jobs.next(desktop, InputPublisherActivity.class), "Hi Wang");
        Jobs.idle(2000, () -> got[0] != null);
        assertEquals("Hi Wang", got[0].obj);
    }

    /** A feed item of the given type from Lin Tao as the stand-in keeps it, with extra fields (JSON members). */
    private static JsonObject seeded(long id, int type, String title, String extra) {
        JsonObject item = (JsonObject) JsonParser.parse("{\"\":" + id + ",\"id\":" + id + ",\"type\":" + type + ",\"source_id\":" + id
                + ",\"user_id\":200001,\"uid\":200001,\"user_name\":\"Lin Tao\",\"head_url\":\"\",\"title\":\"" + title + "\",\"time\":"
                + System.currentTimeMillis() + ",\"comment_count\":0,\"like\":{\"gid\":\"feed_" + id + "\",\"is_like\":0,\"like_count\":0}" + extra + "}");
        Jobs.api.add("feed", item);
        return item;
    }

    /** Refreshes the feed, taps the first row's comment and sends text from the page's reply bar; returns the page. */
    private static MiniPublishFragment commentFromTheFeed(DesktopActivity desktop, String text) throws Exception {
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> !FeedJobsTest.rows(feed).isEmpty());
        FeedJobsTest.rows(feed).get(0).commentLayout.performClick();
        Jobs.idle(3000, () -> desktop.contentStack.getCurrentFragment() instanceof MiniPublishFragment
                && ((MiniPublishFragment) desktop.contentStack.getCurrentFragment()).publisherView != null);
        MiniPublishFragment page = (MiniPublishFragment) desktop.contentStack.getCurrentFragment();
        MiniPublisherView bar = page.publisherView;
        ((EditText) bar.findViewById(R.id.input_edittext)).setText(text);
        Jobs.tap(bar.findViewById(R.id.send_button));
        Jobs.idle(3000, () -> !Jobs.api.list("comments").isEmpty());
        return page;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void checkInRowsCommentBarSendReachesTheStandIn() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.checkIn("900001", 0L, 0L, 0, null, 99, "At the park", null, desktop, false, false, 0);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> FeedJobsTest.texts(feed.getFeedListView()).contains("Lin Tao"));
        Jobs.tap(FeedEntriesJobsTest.row(feed.getFeedListView(), "Lin Tao").forwardLayout); // its Comment cell
        ((EditText) feed.publisherView.findViewById(R.id.input_edittext)).setText("Nice spot");
        Jobs.png(desktop, "feed-checkin-comment");
        Jobs.tap(feed.publisherView.findViewById(R.id.send_button));
        Jobs.idle(3000, () -> Jobs.api.list("feed").size() == 2);
        assertEquals(2, Jobs.api.list("feed").size());
        assertEquals("Nice spot", Jobs.api.list("feed").get(1).getString("title"));
    }

    @Test
    public void albumCommentPageTakesAComment() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        seeded(910001, 709, "Seaside", ",\"photo_count\":2,\"album_id\":910000,\"attachement_list\":[{\"type\":\"photo\",\"media_id\":910002,"
                + "\"owner_id\":200001,\"src\":\"\"},{\"type\":\"photo\",\"media_id\":910003,\"owner_id\":200001,\"src\":\"\"}]");
        assertTrue(commentFromTheFeed(desktop, "Great album") instanceof AlbumCommentFragment);
        assertEquals("Great album", Jobs.api.list("comments").get(0).getString("content"));
    }

    @Test
    public void photoCommentPageTakesAComment() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        seeded(940001, 701, "Sunset", ",\"attachement_list\":[{\"type\":\"photo\",\"media_id\":940001,\"owner_id\":200001,\"src\":\"\"}]");
        MiniPublishFragment page = commentFromTheFeed(desktop, "Lovely light");
        assertTrue(page instanceof com.meltavex.mobile.android.photo.PhotoCommentFragment);
        assertEquals("Lovely light", Jobs.api.list("comments").get(0).getString("content"));
        assertEquals("940001", Jobs.api.list("comments").get(0).getString("source_id"));
        ListView list = listOf(page.getView());
        Jobs.idle(3000, () -> FeedJobsTest.shown(list).contains("Lovely light"));
        assertTrue(FeedJobsTest.shown(list), FeedJobsTest.shown(list).contains("Lovely light"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void voiceStatusCommentPageTakesAComment() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        seeded(920001, 504, "Listen", ",\"voice\":{\"voice_id\":920002,\"voice_url\":\"" + Jobs.api.url().replace("/api", "/voice?id=920002")
                + "\",\"voice_length\":2,\"voice_size\":100,\"voice_rate\":8000,\"voice_count\":0},\"comment_list\":[{\"id\":920003,"
                + "\"user_name\":\"Wang Fang\",\"content\":\"Hear\",\"time\":1,\"voice\":{\"voice_id\":920004,\"voice_url\":\"" + Jobs.api.url().replace("/api", "/voice?id=920004")
                + "\",\"voice_length\":3,\"voice_size\":100,\"voice_rate\":8000,\"voice_count\":0}}]");
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> !FeedJobsTest.rows(feed).isEmpty());
        Jobs.png(desktop, "feed-voice-comment");
        String shown = FeedJobsTest.texts(FeedJobsTest.rows(feed).get(0).rootView);
        assertTrue(shown, shown.contains("Wang Fang: |3\"|")); // the voice comment's clip shows its seconds
        MiniPublishFragment page = commentFromTheFeed(desktop, "Nice voice");
        assertTrue(page instanceof VoiceStatusCommentFragment);
        assertEquals("Nice voice", Jobs.api.list("comments").get(0).getString("content"));
        assertEquals("920001", Jobs.api.list("comments").get(0).getString("source_id"));
        ((EditText) page.publisherView.findViewById(R.id.input_edittext)).setText("Not sent yet"); // typed, then the page is left: its draft
        com.meltavex.mobile.android.chat.ChatMoreJobsTest.back(desktop);
        Jobs.idle(2000, () -> !(desktop.contentStack.getCurrentFragment() instanceof VoiceStatusCommentFragment));
        Jobs.tap(FeedJobsTest.shown(feed).get(0).commentLayout); // the row's comments reopen the page
        Jobs.idle(3000, () -> desktop.contentStack.getCurrentFragment() instanceof VoiceStatusCommentFragment
                && ((MiniPublishFragment) desktop.contentStack.getCurrentFragment()).publisherView != null);
        MiniPublishFragment again = (MiniPublishFragment) desktop.contentStack.getCurrentFragment();
        assertEquals("Not sent yet", ((EditText) again.publisherView.findViewById(R.id.input_edittext)).getText().toString());
    }

    @Test
    public void aLongVoiceCommentKeepsItsClipBesideAShortOne() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        String clip = "\"voice\":{\"voice_id\":920004,\"voice_url\":\"" + Jobs.api.url().replace("/api", "/voice?id=920004")
                + "\",\"voice_length\":3,\"voice_size\":100,\"voice_rate\":8000,\"voice_count\":0}";
        seeded(920001, 504, "Listen", "," + clip + ",\"comment_list\":[{\"id\":920003,\"user_name\":\"Wang Fang\",\"content\":\"Hear: this\",\"time\":1,"
                + clip + "},{\"id\":920005,\"user_name\":\"Zhao Lei\",\"content\":\"Nice\",\"time\":2}]");
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> !FeedJobsTest.rows(feed).isEmpty());
        NewsfeedHolder row = FeedJobsTest.rows(feed).get(0);
        assertTrue(FeedJobsTest.texts(row.rootView), FeedJobsTest.texts(row.praiseLayout).equals("Wang Fang: Hear: |3\"|"));
        assertEquals(android.view.View.VISIBLE, row.divider2.getVisibility()); // the first comment's clip, which the second (no clip) leaves shown
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void shareCommentPageTakesAComment() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ServiceProvider.share(0, 200001, 6, 0, "A good read", "http://example.com/read", 0L, 0L, null, false);
        Jobs.idle(2000, () -> !Jobs.api.list("feed").isEmpty());
        MiniPublishFragment page = commentFromTheFeed(desktop, "Agreed");
        assertTrue(page instanceof ShareLinkCommentFragment);
        assertEquals("Agreed", Jobs.api.list("comments").get(0).getString("content"));
        assertEquals(String.valueOf(Jobs.api.list("feed").get(0).getNum("id")), Jobs.api.list("comments").get(0).getString("source_id"));
        ListView list = listOf(page.getView());
        Jobs.idle(3000, () -> FeedJobsTest.shown(list).contains("Agreed"));
        String shown = FeedJobsTest.shown(list);
        assertTrue(shown, shown.contains("Lin Tao:  Agreed|") && !shown.contains("null")); // the row reads the name once and the text
        list.setSelection(list.getAdapter().getCount() - 1);
        Jobs.idle(300, null);
        Jobs.png(desktop, "share-comments");
    }

    /** The list under a view, or null. */
    private static ListView listOf(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView found = listOf(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void replyBarSendsAnEmoticonAndAMentionAndLikes() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = FeedJobsTest.published(desktop, "Reply here");
        FeedJobsTest.rows(feed).get(0).commentLayout.performClick();
        Jobs.idle(2000, () -> desktop.contentStack.getCurrentFragment() instanceof MiniPublishFragment);
        MiniPublisherView bar = ((MiniPublishFragment) desktop.contentStack.getCurrentFragment()).publisherView;
        bar.findViewById(R.id.emotion_button).performClick();
        Jobs.idle(300, null);
        GridView faces = (GridView) ((android.view.ViewGroup) bar.findViewById(R.id.default_emotion_view)).getChildAt(0).findViewById(R.id.faceGridView);
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        // @: the bar's friend grid ends in "more", which opens the friend picker; the pick comes back into the text
        bar.findViewById(R.id.at_button).performClick();
        Jobs.idle(300, null);
        GridView friends = (GridView) bar.findViewById(R.id.publisher_frequentc_friends);
        friends.getAdapter().getView(friends.getAdapter().getCount() - 2, null, friends).findViewById(R.id.header).performClick();
        android.app.Activity picker = Jobs.next(desktop, com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo.class);
        Jobs.idle(4000, () -> listOf(picker.getWindow().getDecorView()) != null && FeedJobsTest.texts(listOf(picker.getWindow().getDecorView())).contains("Wang Fang"));
        ListView list = listOf(picker.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FeedJobsTest.texts(list.getChildAt(i)).contains("Wang Fang")) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        com.meltavex.mobile.android.ui.base.BaseFlipperHead head = (com.meltavex.mobile.android.ui.base.BaseFlipperHead) picker.findViewById(R.id.base_flipper_head);
        Jobs.idle(2000, () -> head.getMode().rightClickListener != null);
        head.findViewById(R.id.flipperhead_rightButton).performClick(); // done
        Jobs.idle(1000, null);
        bar.findViewById(R.id.send_button).performClick();
        Jobs.idle(3000, () -> !Jobs.api.list("comments").isEmpty());
        String sent = Jobs.api.list("comments").get(0).getString("content");
        assertTrue(sent, sent.contains(com.meltavex.mobile.android.ui.emotion.EmotionTools.emotionNames[0]) && sent.contains("@Wang Fang"));
        bar.findViewById(R.id.like_layout).performClick();
        Jobs.idle(2000, () -> Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count") == 1);
        assertEquals(1, Jobs.api.list("feed").get(0).getJsonObject("like").getNum("like_count"));
    }

    /** Calls VoiceJobsTest's static helper of that name (the microphone, the WAV tone, the touch). */
    private static Object voiceJobs(String name, Object... args) throws Exception {
        for (java.lang.reflect.Method m : com.meltavex.mobile.android.music.ugc.VoiceJobsTest.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void replyBarSendsAVoiceComment() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = FeedJobsTest.published(desktop, "Say it");
        FeedJobsTest.rows(feed).get(0).commentLayout.performClick();
        Jobs.idle(2000, () -> desktop.contentStack.getCurrentFragment() instanceof MiniPublishFragment);
        MiniPublisherView bar = ((MiniPublishFragment) desktop.contentStack.getCurrentFragment()).publisherView;
        bar.findViewById(R.id.voice_input_button).performClick();
        voiceJobs("microphone", voiceJobs("wav", 440, 3));
        android.view.View hold = bar.findViewById(R.id.hold_to_record_text);
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        Jobs.idle(2300, null);
        int[] at = new int[2];
        hold.getLocationOnScreen(at); // released on the button, away from the cancel area
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0);
        hold.dispatchTouchEvent(up);
        android.content.Intent upload = org.robolectric.Shadows.shadowOf(desktop).getNextStartedService();
        while (upload.getComponent() == null || !upload.getComponent().getClassName().endsWith("SoundBindService")) {
            upload = org.robolectric.Shadows.shadowOf(desktop).getNextStartedService();
        }
        org.robolectric.Robolectric.buildService(com.meltavex.mobile.android.soundUGCPublisher.SoundBindService.class, upload).create().startCommand(0, 1);
        Jobs.idle(5000, () -> !Jobs.api.list("comments").isEmpty());
        JsonObject voice = Jobs.api.list("comments").get(0).getJsonObject("voice");
        assertTrue(String.valueOf(voice.getNum("voice_length")), voice.getNum("voice_length") >= 2);
        assertEquals(voice.getString("voice_url"), Jobs.api.list("voices").get(0).getString("voice_url"));
    }

    /** A finger scrolls the list to its end (at most 20 drags). */
    private static void dragToTheEnd(ListView list) throws Exception {
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list);
        }
    }

    /** A finger drags the list's rows up by most of its height, and rests before it lifts (no fling). */
    private static void drag(android.view.View list) throws Exception {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, from = at[1] + list.getHeight() * 0.9f, to = at[1] + list.getHeight() * 0.1f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View root = list.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, to, 0));
        Jobs.idle(300, null);
    }

    /** A friend's 25 statuses, a second apart, pulled into the feed: its first page of 20. */
    private static NewsfeedContentFragment feedOf25(DesktopActivity desktop) throws Exception {
        for (int i = 1; i <= 25; i++) {
            Jobs.api.add("feed", (JsonObject) JsonParser.parse("{\"\":" + (700000 + i) + ",\"id\":" + (700000 + i) + ",\"type\":502,\"user_id\":200002,"
                    + "\"user_name\":\"Wang Fang\",\"head_url\":\"\",\"title\":\"Status " + i + "\",\"time\":" + (System.currentTimeMillis() - 60000 + i * 1000) + "}"));
        }
        NewsfeedContentFragment feed = FeedJobsTest.page(desktop, NewsfeedContentFragment.class);
        FeedJobsTest.pull(feed);
        Jobs.idle(3000, () -> FeedJobsTest.rows(feed).size() == 20);
        return feed;
    }

    /** 25 statuses: a full first page shows the footer; scrolled to its end, the list appends the older 5 and hides it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void feedLoadsMoreAtItsEnd() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = feedOf25(desktop);
        ListView list = feed.getFeedListView();
        android.view.View footer = (android.view.View) list.findViewById(R.id.pulldown_footer_text).getParent();
        assertEquals(android.view.View.VISIBLE, footer.getVisibility());
        dragToTheEnd(list);
        Jobs.idle(5000, () -> FeedJobsTest.rows(feed).size() == 25);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Status (\\d+)\\|").matcher(FeedEntriesJobsTest.feedText(feed));
        String order = "";
        while (m.find()) {
            order += m.group(1) + " ";
        }
        assertEquals("25 24 23 22 21 20 19 18 17 16 15 14 13 12 11 10 9 8 7 6 5 4 3 2 1 ", order); // the older page below
        assertEquals(android.view.View.GONE, footer.getVisibility()); // the last page
        Jobs.png(desktop, "feed-load-more");
    }

    /** Scrolled to its end with the server down, the feed says no "No more news" and keeps 加载更多; the server back, a touch on it loads the next page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void feedLoadMoreThatFailsIsRetriedByATouchOnTheFooter() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        NewsfeedContentFragment feed = feedOf25(desktop);
        ListView list = feed.getFeedListView();
        android.widget.TextView more = (android.widget.TextView) list.findViewById(R.id.pulldown_footer_text);
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            ServiceProvider.setMcsServer("http://127.0.0.1:" + free.getLocalPort() + "/api"); // the server is down
        }
        dragToTheEnd(list);
        Jobs.idle(5000, () -> more.isShown());
        Jobs.png(desktop, "feed-load-more-failed");
        assertTrue(!org.robolectric.shadows.ShadowToast.showedToast(desktop.getString(R.string.no_more_feed_hints)));
        assertEquals("\u52a0\u8f7d\u66f4\u591a", more.getText().toString()); // 加载更多
        ServiceProvider.setMcsServer(Jobs.api.url()); // the server is back
        Jobs.tap((android.view.View) more.getParent());
        Jobs.idle(5000, () -> FeedJobsTest.rows(feed).size() == 25);
        assertEquals(25, FeedJobsTest.rows(feed).size());
    }

    @Test
    public void videoShareCommentPageTakesAComment() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        seeded(930001, 110, "Funny clip", ",\"share\":{\"source_id\":930009,\"owner_id\":200002,\"owner_name\":\"Wang Fang\","
                + "\"video_url\":\"http://v.example/1.mp4\",\"video_support\":1,\"url\":\"http://v.example/1\"},"
                + "\"attachement_list\":[{\"type\":\"video\",\"url\":\"http://v.example/1.jpg\",\"src\":\"http://v.example/1\",\"media_id\":930009}]");
        assertTrue(commentFromTheFeed(desktop, "Ha") instanceof com.meltavex.mobile.android.video.VideoShareCommentFragment);
        assertEquals("Ha", Jobs.api.list("comments").get(0).getString("content"));
        assertEquals("930001", Jobs.api.list("comments").get(0).getString("source_id"));
    }
}
