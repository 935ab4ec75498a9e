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

/** More photo jobs of issue 8 (a password album, recent photos), from the desktop against the API stand-in. */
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
            Jobs.tap(effect.findViewById(R.id.photo_circle_people));
            com.meltavex.mobile.android.ui.effect.CirclePeopleActivity tag = Jobs.next(effect, com.meltavex.mobile.android.ui.effect.CirclePeopleActivity.class);
            android.view.ViewGroup people = (android.view.ViewGroup) tag.findViewById(R.id.circle_people_view);
            Jobs.tap(people); // a finger on the middle of the photo
            ((EditText) people.getChildAt(1)).setText("Wang Fang"); // the touch opened a tag; it is named
            Jobs.png(tag, "photo-tag-" + shot[0]); // the tag opened where the finger was
            Jobs.tap(tag.findViewById(R.id.done)); // a finger closes the tag page
            assertTrue(tag.isFinishing());
            shadowOf(effect).receiveResult(tag.getIntent(), android.app.Activity.RESULT_OK, shadowOf(tag).getResultIntent());
            Jobs.tap(effect.findViewById(R.id.edit_photo_done));
            Jobs.idle(5000, () -> shadowOf(effect).peekNextStartedActivity() != null);
            com.meltavex.mobile.android.publisher.InputPublisherActivity publisher = Jobs.next(effect, com.meltavex.mobile.android.publisher.InputPublisherActivity.class);
            ((EditText) publisher.findViewById(R.id.input_editor)).setText(caption);
            Jobs.tap(publisher.findViewById(R.id.publish_head_send));
            Jobs.idle(6000, () -> !Jobs.api.find("photos", "caption", caption).isEmpty() // the stand-in stores the photo, then its tags
                    && Jobs.api.find("photos", "caption", caption).get(0).getJsonObject("photo_tag_list").getNum("count") > 0);
            JsonObject photo = Jobs.api.find("photos", "caption", caption).get(0);
            JsonObject tags = photo.getJsonObject("photo_tag_list");
            assertEquals(1, tags.getNum("count"));
            JsonObject at = (JsonObject) tags.getJsonArray("tag_list").get(0);
            assertEquals("Wang Fang", at.getString("target_name"));
            android.graphics.BitmapFactory.Options sent = PhotoPublishJobsTest.size(photo); // the point touched, in the sent photo's pixels
            assertEquals(sent.outWidth / 2, at.getNum("left_to_photo"), 1);
            assertEquals(sent.outHeight / 2, at.getNum("top_to_photo"), 1);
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
