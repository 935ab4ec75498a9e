package com.meltavex.mobile.android.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** More photo jobs (a password album, recent photos), from the desktop against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMoreJobsTest {
    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** A photo of Wang Fang's (200002) album aid, as her upload would have stored it. */
    static void seed(String aid, String password, long pid) {
        Jobs.api.add("albums", (JsonObject) JsonParser.parse("{\"\":" + aid + ",\"id\":" + aid + ",\"uid\":200002,\"user_id\":200002,"
                + "\"title\":\"Private\",\"description\":\"\",\"visible\":99,\"password\":\"" + password + "\",\"has_password\":1,"
                + "\"size\":1,\"comment_count\":0,\"create_time\":1}"));
        String url = Jobs.api.url().replace("/api", "/image?id=") + "1001";
        Jobs.api.add("photos", (JsonObject) JsonParser.parse("{\"id\":" + pid + ",\"uid\":200002,\"user_id\":200002,\"aid\":\"" + aid
                + "\",\"album_id\":" + aid + ",\"img_head\":\"" + url + "\",\"img_main\":\"" + url + "\",\"img_large\":\"" + url
                + "\",\"img_origin\":\"" + url + "\",\"caption\":\"secret\",\"comment_count\":0,\"time\":1,\"photo_tag_list\":{\"tag_list\":[],\"count\":0}}"));
    }

    @Test
    public void aFriendsPasswordAlbumOpensWithItsPassword() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        seed("9001", "pw1", 9002);
        Bundle args = new Bundle();
        args.putLong("uid", 200002L);
        args.putString("name", "Wang Fang");
        desktop.pushFragment(ProfileContentFragment.class, args, null);
        Jobs.idle(4000, () -> desktop.getContentStack().getCurrentFragment() instanceof ProfileContentFragment);
        View profile = desktop.getContentStack().getCurrentFragment().getView();
        Jobs.tap(profile.findViewById(R.id.tab_title_album_button_layout));
        Jobs.idle(4000, () -> Jobs.find(profile, "Private") != null);
        Jobs.tap(Jobs.find(profile, "Private"));
        // The album asks for its password first; a wrong one opens the album's own prompt.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.set_pwd)).setText("nope");
        Jobs.tap(ask.findViewById(R.id.send));
        PhotosNew album = Jobs.next(desktop, PhotosNew.class);
        Jobs.idle(3000, () -> album.passwordInput != null);
        assertNotNull(album.passwordInput);
        album.passwordInput.passwordEdit.setText("pw1");
        Jobs.tap(album.findViewById(R.id.password_input_view_okButton));
        Jobs.idle(3000, () -> album.photoGrid.getAdapter() != null && album.photoGrid.getAdapter().getCount() == 1);
        assertEquals(1, album.photoGrid.getAdapter().getCount());
    }

    @Test
    public void anAlbumsPhotoKeepsItsCellSizeOnceItLoads() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        PhotoJobsTest.upload("Sunset", android.graphics.Color.RED);
        PhotoJobsTest.upload("Moon", android.graphics.Color.BLUE); // not the album's cover: the album loads it itself
        View mine = com.meltavex.mobile.android.profile.ProfileJobsTest.openMine(desktop).getView();
        Jobs.tap(mine.findViewById(R.id.tab_title_album_button_layout));
        Jobs.idle(8000, () -> Jobs.find(mine, "Mobile upl...") != null);
        Jobs.tap(Jobs.find(mine, "Mobile upl..."));
        PhotosNew album = Jobs.next(desktop, PhotosNew.class);
        Jobs.idle(5000, () -> album.photoGrid.getChildCount() == 2
                && ((android.widget.ImageView) album.photoGrid.getChildAt(0).findViewById(R.id.photo_view_item)).getDrawable() != null
                && ((android.widget.ImageView) album.photoGrid.getChildAt(1).findViewById(R.id.photo_view_item)).getDrawable() != null);
        for (int i = 0; i < 2; i++) {
            View cell = album.photoGrid.getChildAt(i).findViewById(R.id.photo_view_item);
            assertEquals(album.itemWidth + "x" + album.itemHeight, cell.getLayoutParams().width + "x" + cell.getLayoutParams().height);
        }
    }

    /** The home-screen widget's camera takes a shot and opens the photo editor on it. */
    static com.meltavex.mobile.android.publisher.UploadPhotoEffect shoot() throws Exception {
        return shoot(640, 480);
    }

    /** The same with a shot of width x height. */
    static com.meltavex.mobile.android.publisher.UploadPhotoEffect shoot(int width, int height) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Robolectric.setupContentProvider(PhotoJobsTest.Media.class, "media");
        // The home-screen widget's camera button opens this screen, which asks the system camera for a shot.
        com.meltavex.mobile.android.widget.RapidPubCamera camera = org.robolectric.Robolectric
                .buildActivity(com.meltavex.mobile.android.widget.RapidPubCamera.class).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult shoot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        java.lang.reflect.Field file = camera.getClass().getDeclaredField("imageFile");
        file.setAccessible(true);
        PhotoJobsTest.picture((java.io.File) file.get(camera), android.graphics.Color.YELLOW, width, height); // the camera writes its shot there
        shadowOf(camera).getNextStartedActivity(); // the camera has come back
        shadowOf(camera).receiveResult(shoot.intent, android.app.Activity.RESULT_OK, null);
        com.meltavex.mobile.android.publisher.UploadPhotoEffect effect = Jobs.next(camera, com.meltavex.mobile.android.publisher.UploadPhotoEffect.class);
        Jobs.idle(5000, () -> !busy(effect));
        return effect;
    }

    @Test
    public void tagAFriendOnTheCameraPhotoAndPublishIt() throws Exception {
        java.lang.reflect.Field queue = com.meltavex.mobile.android.queue.QueueManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null); // the upload queue lives as long as the process: this application gets a new one
        Jobs.desktop();
        for (int[] shot : new int[][] {{1280, 960}, {960, 1280}}) { // a wide shot and a tall one, each bigger than the editor keeps
            String caption = "with Wang " + shot[0];
            com.meltavex.mobile.android.publisher.UploadPhotoEffect effect = shoot(shot[0], shot[1]);
            tagThree(effect, "photo-tag-" + shot[0]);
            Jobs.tap(effect.findViewById(R.id.edit_photo_done));
            Jobs.idle(5000, () -> shadowOf(effect).peekNextStartedActivity() != null);
            com.meltavex.mobile.android.publisher.InputPublisherActivity publisher = Jobs.next(effect, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
            ((EditText) publisher.findViewById(R.id.input_editor)).setText(caption);
            Jobs.tap(publisher.findViewById(R.id.publish_head_send));
            Jobs.idle(6000, () -> !Jobs.api.find("photos", "caption", caption).isEmpty() // the stand-in stores the photo, then its tags
                    && Jobs.api.find("photos", "caption", caption).get(0).getJsonObject("photo_tag_list").getNum("count") > 0);
            assertThree(Jobs.api.find("photos", "caption", caption).get(0));
        }
    }

    /** Spots on the photo as shares of its width and height, where Qian Mei (no friend), Wang Fang and Zhao Lei (by the bottom-right corner) are tagged. */
    static final float[][] SPOTS = {{0.3f, 0.25f}, {0.5f, 0.5f}, {0.9f, 0.93f}, {0.5f, 0.9f}};

    /** The point of the tag page's photo at the spot, in the page's pixels. */
    static float[] at(android.view.ViewGroup people, float[] spot) {
        android.widget.ImageView photo = (android.widget.ImageView) people.getChildAt(0);
        float[] p = {spot[0] * photo.getDrawable().getIntrinsicWidth(), spot[1] * photo.getDrawable().getIntrinsicHeight()};
        photo.getImageMatrix().mapPoints(p);
        return p;
    }

    /** The editor's tag page, opened by a finger. */
    static com.meltavex.mobile.android.ui.effect.CirclePeopleActivity tags(android.app.Activity effect) throws Exception {
        Jobs.tap(effect.findViewById(R.id.photo_circle_people));
        return Jobs.next(effect, com.meltavex.mobile.android.ui.effect.CirclePeopleActivity.class);
    }

    /** Done on the tag page; the editor gets its tags. */
    static void done(android.app.Activity effect, android.app.Activity tag) throws Exception {
        Jobs.tap(tag.findViewById(R.id.done));
        assertTrue(tag.isFinishing());
        shadowOf(effect).receiveResult(tag.getIntent(), android.app.Activity.RESULT_OK, shadowOf(tag).getResultIntent());
    }

    /** Types "Qian Mei" at the first spot, picks Wang Fang after "wa" at the second and Zhao Lei after "zh" at the third,
     *  each next touch adding the open tag; the fourth is left blank; Done. The reopened page draws the three where touched; Done. */
    static void tagThree(android.app.Activity effect, String png) throws Exception {
        com.meltavex.mobile.android.ui.effect.CirclePeopleActivity tag = tags(effect);
        android.view.ViewGroup people = (android.view.ViewGroup) tag.findViewById(R.id.circle_people_view);
        EditText name = (EditText) people.getChildAt(1);
        String[] typed = {"Qian Mei", "wa", "zh", ""};
        for (int i = 0; i < 4; i++) {
            float[] p = at(people, SPOTS[i]);
            Jobs.tap(people.getChildAt(0), p[0], p[1]);
            name.setText(typed[i]);
            Jobs.idle(300, null);
            assertTrue("name field " + name.getWidth() + " px", name.getWidth() > name.getPaint().measureText("Qian Mei"));
            if (i == 1 || i == 2) {
                Jobs.png(tag, png + (i == 1 ? "" : "-corner")); // the friends matching "wa" under the name field, "zh" above it
                for (View open : new View[] {name, people.getChildAt(2)}) { // the field and list whole in the window
                    android.graphics.Rect shown = new android.graphics.Rect();
                    boolean whole = open.getGlobalVisibleRect(shown) && shown.width() >= open.getWidth() && shown.height() >= open.getHeight();
                    assertTrue(open.getClass().getSimpleName() + " " + open.getWidth() + "x" + open.getHeight() + " shown " + shown, whole);
                }
                Jobs.tap(Jobs.find(people, i == 1 ? "Wang Fang" : "Zhao Lei"));
            }
        }
        done(effect, tag);
        tag = tags(effect);
        people = (android.view.ViewGroup) tag.findViewById(R.id.circle_people_view);
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(people.getWidth(), people.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        people.draw(new android.graphics.Canvas(shown));
        for (int i = 0; i < 3; i++) {
            float[] p = at(people, SPOTS[i]);
            assertEquals("circle of tag " + i, android.graphics.Color.WHITE, shown.getPixel((int) p[0], (int) p[1])); // where it was touched
        }
        Jobs.png(tag, png + "-again");
        done(effect, tag);
    }

    /** The photo's three tags in the stand-in, at the spots in the sent photo's pixels; the friends with their ids. */
    static void assertThree(JsonObject photo) throws Exception {
        com.meltavex.mobile.utils.json.JsonArray list = photo.getJsonObject("photo_tag_list").getJsonArray("tag_list");
        assertEquals(3, list.size());
        android.graphics.BitmapFactory.Options sent = PhotoPublishJobsTest.size(photo);
        String[] names = {"Qian Mei", "Wang Fang", "Zhao Lei"};
        long[] ids = {0, 200002, 200003};
        for (int i = 0; i < 3; i++) {
            JsonObject at = (JsonObject) list.get(i);
            assertEquals(names[i], at.getString("target_name"));
            assertEquals(ids[i], at.getNum("target_id"));
            assertEquals(SPOTS[i][0] * sent.outWidth, at.getNum("left_to_photo"), 2);
            assertEquals(SPOTS[i][1] * sent.outHeight, at.getNum("top_to_photo"), 2);
        }
    }

    @Test
    public void takeAPhotoWithTheCameraChooseAFilterAndPublishIt() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        com.meltavex.mobile.android.publisher.UploadPhotoEffect effect = shoot();
        com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList filters = (com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList) effect.findViewById(R.id.filter_list);
        Jobs.tap(filters.getChildAt(2)); // the choice runs; its pixels need OpenGL, which the host cannot draw
        Jobs.idle(3000, () -> !busy(effect));
        assertEquals("Rise", filters.getSelectedFilter().label);
        Jobs.tap(filters.getChildAt(0));
        Jobs.idle(3000, () -> !busy(effect));
        Jobs.tap(effect.findViewById(R.id.edit_photo_done));
        Jobs.idle(5000, () -> shadowOf(effect).peekNextStartedActivity() != null);
        com.meltavex.mobile.android.publisher.InputPublisherActivity publisher = Jobs.next(effect, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
        ((EditText) publisher.findViewById(R.id.input_editor)).setText("sunny day");
        Jobs.tap(publisher.findViewById(R.id.publish_head_send));
        Jobs.idle(6000, () -> !Jobs.api.find("photos", "caption", "sunny day").isEmpty());
        assertEquals(1, Jobs.api.find("photos", "caption", "sunny day").size());
        assertEquals(1, Jobs.api.find("feed", "title", "sunny day").size()); // and it is in the feed
        org.junit.Assert.assertTrue(publisher.isFinishing());
    }

    @Test
    public void chooseAWatermarkWithOwnWordsOnTheCameraPhotoAndPublishIt() throws Exception {
        java.lang.reflect.Field queue = com.meltavex.mobile.android.queue.QueueManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null); // a new application gets a new upload queue
        Jobs.desktop();
        com.meltavex.mobile.android.publisher.UploadPhotoEffect effect = shoot();
        Jobs.tap(effect.findViewById(R.id.edit_photo_watermark));
        PhotoPublishJobsTest.watermark(effect, "Hello sea");
        Jobs.tap(effect.findViewById(R.id.edit_photo_done));
        Jobs.idle(5000, () -> shadowOf(effect).peekNextStartedActivity() != null);
        com.meltavex.mobile.android.publisher.InputPublisherActivity publisher = Jobs.next(effect, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
        ((EditText) publisher.findViewById(R.id.input_editor)).setText("by the sea");
        Jobs.tap(publisher.findViewById(R.id.publish_head_send));
        Jobs.idle(6000, () -> !Jobs.api.find("photos", "caption", "by the sea").isEmpty());
        assertEquals("5\nHello sea", Jobs.api.find("photos", "caption", "by the sea").get(0).getString("watermask"));
    }

    /** Whether the editor is still working on the photo. */
    static boolean busy(android.app.Activity effect) throws Exception {
        java.lang.reflect.Field processing = effect.getClass().getDeclaredField("processing");
        processing.setAccessible(true);
        return processing.getBoolean(effect);
    }
}
