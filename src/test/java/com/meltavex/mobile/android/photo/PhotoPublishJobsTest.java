package com.meltavex.mobile.android.photo;

import static com.meltavex.mobile.android.Jobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.camera.OneClickCameraActivity;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.publisher.UploadPhotoEffect;
import com.meltavex.mobile.android.ui.effect.CropImageActivity;
import com.meltavex.mobile.android.ui.effect.InputTextActivity;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList;
import com.meltavex.mobile.android.ui.effect.WatermaskActivity;
import com.meltavex.mobile.utils.json.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Photo jobs: a photo published from the desktop head's camera button, and a shot of the camera screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPublishJobsTest {
    @Before
    public void start() throws Exception {
        java.lang.reflect.Field queue = com.meltavex.mobile.android.queue.QueueManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null); // a new application gets a new upload queue
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PhotoJobsTest.Media.class, "media");
    }

    @After
    public void stop() throws Exception {
        Jobs.stop();
        PhotoJobsTest.Media.paths.clear();
    }

    /** The feed row that shows text (e.g. its author's name), or null. */
    static com.meltavex.mobile.android.newsfeed.NewsfeedHolder row(android.widget.ListView feed, String text) {
        for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
            android.view.View row = feed.getAdapter().getView(i, null, feed);
            if (row.getTag() instanceof com.meltavex.mobile.android.newsfeed.NewsfeedHolder && Jobs.find(row, text) != null) {
                return (com.meltavex.mobile.android.newsfeed.NewsfeedHolder) row.getTag();
            }
        }
        return null;
    }

    /** Taps the filter Rise, then Normal (a filter's pixels need OpenGL, which the host cannot draw). */
    static void filter(UploadPhotoEffect effect) throws Exception {
        UploadPhotoFilterList filters = (UploadPhotoFilterList) effect.findViewById(R.id.filter_list);
        Jobs.tap(filters.getChildAt(2));
        Jobs.idle(3000, () -> !PhotoMoreJobsTest.busy(effect));
        assertEquals("Rise", filters.getSelectedFilter().label);
        Jobs.tap(filters.getChildAt(0));
        Jobs.idle(3000, () -> !PhotoMoreJobsTest.busy(effect));
    }

    /** Saves the crop that the editor opens for a photo outside 3:4 to 4:3 and hands it back. */
    static void crop(UploadPhotoEffect effect) throws Exception {
        CropImageActivity crop = Jobs.next(effect, CropImageActivity.class);
        crop.onWindowFocusChanged(true);
        Jobs.idle(500, null);
        Jobs.tap(crop.findViewById(R.id.crop_button_save));
        Jobs.idle(3000, () -> shadowOf(crop).getResultIntent() != null);
        shadowOf(effect).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The width and height of the photo the stand-in serves. */
    static BitmapFactory.Options size(JsonObject photo) throws Exception {
        byte[] jpeg = new java.net.URL(photo.getString("img_large")).openStream().readAllBytes();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        return size;
    }

    /** A 9:4 photo as a camera leaves it. */
    static void wide(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap wide = Bitmap.createBitmap(900, 400, Bitmap.Config.ARGB_8888);
        wide.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Opens the watermark editor (after crop, when the editor asks for one), writes words on the message mask and keeps it. */
    static void watermark(UploadPhotoEffect effect, String text) throws Exception {
        WatermaskActivity mask = Jobs.next(effect, WatermaskActivity.class);
        mask.onWindowFocusChanged(true);
        Jobs.idle(500, null); // the editor shows its first mask, the weather's
        android.widget.Gallery masks = (android.widget.Gallery) mask.findViewById(R.id.gallery);
        // The page tells a tap by the wall clock (under 200 ms): on a loaded machine one may take longer, so tap again.
        for (int i = 0; i < 3 && shadowOf(mask).peekNextStartedActivity() == null; i++) {
            masks.setSelection(5); // the message mask, whose words can be edited
            Jobs.idle(500, null);
            masks.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            masks.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        InputTextActivity words = Jobs.next(mask, InputTextActivity.class);
        ((EditText) words.findViewById(R.id.image_input)).setText(text);
        png(words, "watermark-words");
        Jobs.tap(words.findViewById(R.id.image_confirm));
        shadowOf(mask).receiveResult(words.getIntent(), Activity.RESULT_OK, shadowOf(words).getResultIntent());
        Jobs.tap(mask.findViewById(R.id.watermask_btn));
        shadowOf(effect).receiveResult(mask.getIntent(), Activity.RESULT_OK, shadowOf(mask).getResultIntent());
        Jobs.idle(3000, () -> !PhotoMoreJobsTest.busy(effect));
    }

    /** Confirms the editor, writes the caption in the publisher and sends; returns the stand-in's photo. */
    static JsonObject publish(UploadPhotoEffect effect, String caption, String png) throws Exception {
        Jobs.idle(1000, null);
        png(effect, png + "-editor");
        Jobs.tap(effect.findViewById(R.id.edit_photo_done));
        Jobs.idle(5000, () -> shadowOf(effect).peekNextStartedActivity() != null);
        InputPublisherActivity publisher = Jobs.next(effect, InputPublisherActivity.class);
        ((EditText) publisher.findViewById(R.id.input_editor)).setText(caption);
        png(publisher, png + "-publisher");
        Jobs.tap(publisher.findViewById(R.id.publish_head_send));
        Jobs.idle(8000, () -> !Jobs.api.find("photos", "caption", caption).isEmpty());
        assertEquals(1, Jobs.api.find("feed", "title", caption).size()); // and it is in the feed
        return Jobs.api.find("photos", "caption", caption).get(0);
    }

    @Test
    public void pickFilterWatermarkTagAndPublishFromTheDesktopHead() throws Exception {
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/d1.jpg");
        wide(shot, Color.GREEN);
        PhotoJobsTest.Media.paths.add(shot.getPath());
        DesktopActivity desktop = Jobs.desktop();
        for (JsonObject city : Jobs.api.list("weather")) {
            city.put("weather", "37"); // a thunderstorm: the watermarks have its icon but no words for it
        }
        // The host's native graphics sets itself up once, unsafely when worker threads get there first
        // (the picker's three thumbnail loaders): its main thread does it before, as the device needs no one to.
        MediaStore.Images.Thumbnails.getThumbnail(desktop.getContentResolver(), 1, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        Jobs.tap(desktop.findViewById(R.id.flipper_head_camera));
        GalleryActivity gallery = Jobs.next(desktop, GalleryActivity.class);
        Jobs.idle(2000, null);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_image_gridview);
        Jobs.tap(((ViewGroup) grid.getChildAt(0)).getChildAt(1));
        Jobs.idle(300, null);
        Jobs.tap(gallery.findViewById(R.id.gallery_tobe_done));
        Jobs.idle(5000, () -> shadowOf(gallery).getResultIntent() != null);
        shadowOf(desktop).receiveResult(shadowOf(desktop).getNextStartedActivityForResult().intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        UploadPhotoEffect effect = Jobs.next(desktop, UploadPhotoEffect.class);
        Jobs.idle(5000, () -> !PhotoMoreJobsTest.busy(effect));
        filter(effect);
        Jobs.tap(effect.findViewById(R.id.edit_photo_watermark));
        crop(effect);
        watermark(effect, "Green hills");

        Activity tag = PhotoMoreJobsTest.tags(effect); // the album's cropped photo reaches the tag page
        ViewGroup people = (ViewGroup) tag.findViewById(R.id.circle_people_view);
        Jobs.tap(people.getChildAt(0)); // a tag at its middle
        ((EditText) people.getChildAt(1)).setText("Wang Fang");
        PhotoMoreJobsTest.done(effect, tag);

        publish(effect, "green hills", "desktop-photo");
        Jobs.idle(3000, () -> Jobs.api.find("photos", "caption", "green hills").get(0).getJsonObject("photo_tag_list").getNum("count") > 0);
        JsonObject photo = Jobs.api.find("photos", "caption", "green hills").get(0);
        assertEquals("5\nGreen hills", photo.getString("watermask"));
        assertEquals("Wang Fang", ((JsonObject) photo.getJsonObject("photo_tag_list").getJsonArray("tag_list").get(0)).getString("target_name"));
        assertEquals(4 * size(photo).outHeight, 3 * size(photo).outWidth); // the cropped 4:3 photo, not the 9:4 one
        // My feed shows it, and my own row offers no friend request.
        Jobs.menu(desktop, "新鲜事");
        com.meltavex.mobile.android.view.ScrollOverListView feed = (com.meltavex.mobile.android.view.ScrollOverListView) desktop.findViewById(R.id.newsfeed_content_listview);
        feed.startRefresh(); // what a pull on the list does
        Jobs.idle(4000, () -> row(feed, "Lin Tao") != null);
        assertEquals(android.view.View.GONE, row(feed, "Lin Tao").followButton.getVisibility());
        png(desktop, "desktop-photo-feed");
    }

    /** The status publisher's photo button shows its panel: its album entry picks the album, its add item the gallery's picture, which the status sends there. */
    @Test
    public void aStatusSendsAPictureChosenByTouchIntoTheAlbumChosen() throws Exception {
        PhotoJobsTest.Media.paths.add(PhotoJobsTest.picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/s1.jpg"), Color.GREEN).getPath());
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000); // room on the card
        DesktopActivity desktop = Jobs.desktop();
        MediaStore.Images.Thumbnails.getThumbnail(desktop.getContentResolver(), 1, MediaStore.Images.Thumbnails.MICRO_KIND, null); // see above
        com.meltavex.mobile.android.service.ServiceProvider.createAlbum("Summer", 99, null, "", null, null, false);
        Jobs.tap(desktop.findViewById(R.id.desktop_secondary_bar_status));
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        Jobs.tap(publisher.findViewById(R.id.image_btn));
        Jobs.tap(publisher.findViewById(R.id.photo_preview_select_album_layout));
        Activity albums = Jobs.next(publisher, com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo.class);
        Jobs.idle(3000, () -> Jobs.find(albums.getWindow().getDecorView(), "Summer") != null);
        Jobs.tap(Jobs.find(albums.getWindow().getDecorView(), "Summer"));
        shadowOf(publisher).receiveResult(albums.getIntent(), shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        Jobs.tap(((ViewGroup) publisher.findViewById(R.id.photoshow_list)).getChildAt(0)); // the add item
        GalleryActivity gallery = Jobs.next(publisher, GalleryActivity.class);
        Jobs.idle(2000, null);
        Jobs.tap(((ViewGroup) ((GridView) gallery.findViewById(R.id.gallery_image_gridview)).getChildAt(0)).getChildAt(1)); // the picture's check
        Jobs.tap(gallery.findViewById(R.id.gallery_tobe_done));
        Jobs.idle(5000, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        UploadPhotoEffect effect = Jobs.next(gallery, UploadPhotoEffect.class);
        Jobs.idle(5000, () -> !PhotoMoreJobsTest.busy(effect));
        Jobs.tap(effect.findViewById(R.id.edit_photo_done));
        Jobs.idle(5000, () -> shadowOf(effect).getResultIntent() != null);
        shadowOf(gallery).receiveResult(effect.getIntent(), shadowOf(effect).getResultCode(), shadowOf(effect).getResultIntent());
        shadowOf(publisher).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Jobs.idle(3000, () -> ((ViewGroup) publisher.findViewById(R.id.photoshow_list)).getChildCount() == 2); // the picture before the add item
        ((EditText) publisher.findViewById(R.id.input_editor)).setText("Green field");
        png(publisher, "status-picture-publisher");
        Jobs.tap(publisher.findViewById(R.id.publish_head_send));
        Jobs.idle(8000, () -> !Jobs.api.find("photos", "caption", "Green field").isEmpty());
        assertEquals(Jobs.api.find("albums", "title", "Summer").get(0).getNum("id"), Jobs.api.find("photos", "caption", "Green field").get(0).getNum("album_id"));
    }

    /** The album picker's new album, chosen to be seen with a password, reaches the server as a password album. */
    @Test
    public void aNewAlbumWithAPasswordIsMadeAPasswordAlbum() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        Jobs.tap(desktop.findViewById(R.id.desktop_secondary_bar_status));
        InputPublisherActivity publisher = Jobs.next(desktop, InputPublisherActivity.class);
        Jobs.tap(publisher.findViewById(R.id.image_btn));
        Jobs.tap(publisher.findViewById(R.id.photo_preview_select_album_layout));
        Activity albums = Jobs.next(publisher, com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo.class);
        Jobs.tap(Jobs.find(albums.getWindow().getDecorView(), albums.getString(R.string.create_new_album)));
        ((EditText) albums.findViewById(R.id.album_title_edit)).setText("Secret");
        Jobs.tap(albums.findViewById(R.id.album_type_text));
        android.app.AlertDialog types = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        Jobs.tap(Jobs.find(types.getListView(), albums.getString(R.string.album_playbook_create_privacy_password)));
        Jobs.tap(types.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        ((EditText) albums.findViewById(R.id.album_password_edit)).setText("1234");
        Jobs.tap(albums.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));
        Jobs.idle(5000, () -> !Jobs.api.find("albums", "title", "Secret").isEmpty());
        assertEquals(4, Jobs.api.find("albums", "title", "Secret").get(0).getNum("visible")); // not 99, an open album
    }

    @Test
    public void theDesktopBackgroundsLastEntrySetsAPhotoOfMineAsTheBackground() throws Exception {
        File shot = PhotoJobsTest.picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/b1.jpg"), Color.RED);
        PhotoJobsTest.Media.paths.add(shot.getPath());
        DesktopActivity desktop = Jobs.desktop();
        MediaStore.Images.Thumbnails.getThumbnail(desktop.getContentResolver(), 1, MediaStore.Images.Thumbnails.MICRO_KIND, null); // see above
        com.meltavex.mobile.android.background.SetBackground screen = Robolectric.buildActivity(com.meltavex.mobile.android.background.SetBackground.class).setup().get();
        GridView backgrounds = (GridView) screen.findViewById(R.id.gridView);
        Jobs.tap(backgrounds.getChildAt(3)); // "add your own"
        GalleryActivity gallery = Jobs.next(screen, GalleryActivity.class);
        Jobs.idle(2000, null);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_image_gridview);
        Jobs.tap(grid.getChildAt(0)); // the photo itself
        Jobs.idle(300, null);
        Jobs.tap(gallery.findViewById(R.id.gallery_tobe_done));
        Jobs.idle(5000, () -> !"".equals(gallery.getSharedPreferences("setback", 0).getString("back_url", "")));
        assertEquals(shot.getPath(), gallery.getSharedPreferences("setback", 0).getString("back_url", ""));
        assertEquals(DesktopActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShotOfTheCameraScreenIsFilteredAndPublished() throws Exception {
        Jobs.desktop();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OneClickCameraActivity camera = Robolectric.buildActivity(OneClickCameraActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult shoot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).getNextStartedActivity().getAction()); // the camera has come back
        java.lang.reflect.Field file = camera.getClass().getDeclaredField("imageFile");
        file.setAccessible(true);
        PhotoJobsTest.picture((File) file.get(camera), Color.BLUE); // the camera writes its shot there
        shadowOf(camera).receiveResult(shoot.intent, Activity.RESULT_OK, new Intent());
        UploadPhotoEffect effect = Jobs.next(camera, UploadPhotoEffect.class);
        Jobs.idle(5000, () -> !PhotoMoreJobsTest.busy(effect));
        filter(effect);
        JsonObject photo = publish(effect, "blue sky", "camera-photo");
        byte[] jpeg = new java.net.URL(photo.getString("img_large")).openStream().readAllBytes();
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int middle = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.blue(middle) > 200 && Color.red(middle) < 50 && Color.green(middle) < 50); // the last filter chosen (Normal) left the shot's blue
    }
}
