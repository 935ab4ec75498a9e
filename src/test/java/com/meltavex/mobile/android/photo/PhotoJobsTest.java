/*
 * Drives the photo screens end to end under Robolectric, with a tablet landscape configuration,
 * native graphics and a session from Jobs, using taps and idle waits to move each activity on to
 * the next. Media builds media-store rows from the static paths list. A test fills that list,
 * registers the provider under the "media" authority, and stop empties the list after each test.
 * The first test walks through the picker, the filter editor and the publisher, passing each
 * result intent on by hand. The second uploads two photos and pages the viewer, and the third
 * draws on the doodle screen and reads back its result.
 */
package com.meltavex.mobile.android.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.publisher.UploadPhotoEffect;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Photo jobs (pick, filter, publish, view), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

    /** The device's media store: the pictures on the card, in the columns the gallery asks for. */
    public static class Media extends ContentProvider {
        /**
         * Holds absolute file paths, one row each. A path's 1-based position is its _id, so query
         * and openFile both rely on this order.
         */
        static final List<String> paths = new ArrayList<String>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Builds one row per path in whatever columns the caller asks for, ignoring the selection
         * and the order. With one path stored, _data is that path, bucket_display_name is
         * "Camera", bucket_id is 7, _id is 1 and any other column is 1000.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (int i = 0; i < paths.size(); i++) {
                Object[] row = new Object[columns.length];
                for (int k = 0; k < columns.length; k++) {
                    String col = columns[k];
                    row[k] = col.equals("_data") ? paths.get(i) : col.equals("bucket_display_name") ? "Camera"
                            : col.equals("bucket_id") ? 7L : col.equals("_id") ? i + 1L : 1000L + i;
                }
                c.addRow(row);
            }
            return c;
        }

        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The last segment is read as the 1-based _id from query, so .../media/1 opens
            // paths.get(0). A non-numeric segment throws NumberFormatException, and an id past the
            // list throws IndexOutOfBoundsException.
            int id = Integer.parseInt(uri.getLastPathSegment());
            return android.os.ParcelFileDescriptor.open(new File(paths.get(id - 1)), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /** The scan Android runs on a file handed to the camera: the picture's entry. */
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Answers with the id one past the current rows, so with one path stored the Uri ends
            // in /2.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + (paths.size() + 1)));
            return out;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void stop() throws Exception {
        // paths is static, so without clearing it a later test's gallery would also list this
        // test's pictures.
        Jobs.stop();
        Media.paths.clear();
    }

    static File picture(File file, int color) throws Exception {
        return picture(file, color, 640, 480);
    }

    /**
     * Creates the parent directories, writes a single-colour width by height bitmap as a
     * quality-90 JPEG and returns the same File, so a caller can create the picture and use its
     * path in one expression.
     */
    static File picture(File file, int color, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Runs Jobs.standIns and then Jobs.login. It then clears the activities started so far, so
     * that Jobs.next sees only what the test launches, and reports external storage as mounted.
     */
    static Login loggedIn() throws Exception {
        Jobs.standIns();
        Login login = Jobs.login("lin@example.com", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return login;
    }

    @Test
    public void pickALocalPhotoChooseAFilterAndHandItToThePublisher() throws Exception {
        // The picture goes into the Camera folder of the public DCIM directory, and its path
        // becomes the only media row before the provider is registered.
        File shot = picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/p1.jpg"), Color.GREEN);
        Media.paths.add(shot.getPath());
        Robolectric.setupContentProvider(Media.class, "media");
        Login host = loggedIn();
        // The desktop's photo button calls this on its activity (source 2).
        host.startUpload(2, "");
        GalleryActivity gallery = Jobs.next(host, GalleryActivity.class);
        Jobs.idle(2000, null);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_image_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // The test expects child 1 of the first grid cell to select the picture, and the counter
        // then reads "1".
        Jobs.tap(((ViewGroup) grid.getChildAt(0)).getChildAt(1));
        assertEquals("1", String.valueOf(((TextView) gallery.findViewById(R.id.gallery_count)).getText()));
        Jobs.idle(300, null);
        Jobs.tap(gallery.findViewById(R.id.gallery_tobe_done));
        Jobs.idle(5000, () -> shadowOf(gallery).getResultIntent() != null);
        // The picker hands the compressed copy back to the screen that opened it, which opens the editor.
        Intent picked = shadowOf(gallery).getResultIntent();
        assertEquals(1, picked.getStringArrayListExtra("photo_list").size());
        // The result is delivered under the intent the host itself started for a result, so that
        // the host matches it to its own request; the gallery's code and intent are passed on
        // unchanged.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, shadowOf(gallery).getResultCode(), picked);
        UploadPhotoEffect effect = Jobs.next(host, UploadPhotoEffect.class);
        // 0 is View.VISIBLE, so this waits until the preview spinner is hidden or gone.
        Jobs.idle(3000, () -> effect.findViewById(R.id.photo_preview_progress).getVisibility() != 0);
        UploadPhotoFilterList filters = (UploadPhotoFilterList) effect.findViewById(R.id.filter_list);
        assertEquals(13, filters.getChildCount()); // twelve filters and the checkmark
        assertEquals("Rise", ((TextView) filters.getChildAt(2).findViewById(R.id.upload_photo_filter_label)).getText());
        // A filter's pixels need OpenGL, which the host cannot draw: the choice runs, then Normal is published.
        Jobs.tap(filters.getChildAt(2));
        Jobs.idle(2000, () -> effect.findViewById(R.id.photo_preview_progress).getVisibility() != 0);
        assertEquals("Rise", filters.getSelectedFilter().label);
        assertEquals(0, filters.getChildAt(2).findViewById(R.id.upload_photo_filter_checkmark).getVisibility());
        // Going back to the first entry makes the first filter the published choice, which
        // filter_list reports as index 0.
        Jobs.tap(filters.getChildAt(0));
        Jobs.idle(2000, () -> effect.findViewById(R.id.photo_preview_progress).getVisibility() != 0);
        Jobs.tap(effect.findViewById(R.id.edit_photo_done));
        Jobs.idle(3000, () -> effect.isFinishing());
        Intent publish = shadowOf(effect).getNextStartedActivity();
        assertEquals(InputPublisherActivity.class.getName(), publish.getComponent().getClassName());
        // The publisher gets the same paths that the picker returned, under a different extra
        // name, and the first file must not be empty.
        assertEquals(picked.getStringArrayListExtra("photo_list"), publish.getStringArrayListExtra("image_data_List"));
        assertEquals("[0]", String.valueOf(publish.getStringArrayListExtra("filter_list")));
        assertTrue(new File(publish.getStringArrayListExtra("image_data_List").get(0)).length() > 0);
    }

    /**
     * Compresses a 64 by 48 single-colour bitmap in memory and uploads the bytes with the caption.
     * The callback stores its JSON in a one-element array because a lambda can only capture
     * effectively final locals. If no callback arrives, got[0] stays null and getNum throws.
     */
    public static long upload(String caption, int color) throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final com.meltavex.mobile.utils.json.JsonObject[] got = new com.meltavex.mobile.utils.json.JsonObject[1];
        com.meltavex.mobile.android.service.ServiceProvider.uploadPhoto(jpeg.toByteArray(), 0, 64, caption, null, null, null,
                (r, j) -> got[0] = (com.meltavex.mobile.utils.json.JsonObject) j);
        Jobs.idle(3000, () -> got[0] != null);
        return got[0].getNum("id");
    }

    @Test
    public void viewThePhotosOfAnAlbum() throws Exception {
        Login host = loggedIn();
        upload("first", Color.RED);
        long second = upload("second", Color.BLUE);
        // Opens the viewer on the second upload's id. The test expects that photo at position 1 of
        // 2 and the earlier upload at position 2.
        PhotoNew.startPhoto(host, 200001L, "Lin Tao", 0, "", second, 0, null);
        PhotoNew viewer = Jobs.next(host, PhotoNew.class);
        Jobs.idle(3000, () -> "1 / 2".equals(String.valueOf(((TextView) viewer.findViewById(R.id.textview_photo_number)).getText())));
        assertEquals("1 / 2", String.valueOf(((TextView) viewer.findViewById(R.id.textview_photo_number)).getText()));
        assertEquals("second", String.valueOf(((TextView) viewer.findViewById(R.id.textview_photo_description_one_line)).getText()));
        // A swipe ends in the gallery selecting the next photo (the fling itself needs a running clock).
        PhotoGalleryNew gallery = (PhotoGalleryNew) viewer.findViewById(R.id.photo_new_gallery);
        assertEquals(2, gallery.getAdapter().getCount());
        // setSelection replaces the fling, and the waits below poll the counter text.
        gallery.setSelection(1);
        Jobs.idle(2000, () -> "2 / 2".equals(String.valueOf(((TextView) viewer.findViewById(R.id.textview_photo_number)).getText())));
        assertEquals("2 / 2", String.valueOf(((TextView) viewer.findViewById(R.id.textview_photo_number)).getText()));
        assertEquals("first", String.valueOf(((TextView) viewer.findViewById(R.id.textview_photo_description_one_line)).getText()));
    }

    @Test
    public void doodleAPrivacyImageAndHandItBack() throws Exception {
        // A white 640 by 480 JPEG in the app cache is the image that the doodle screen opens
        // through the doodle_path extra.
        File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.jpg"), Color.WHITE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.meltavex.mobile.android.ui.emotion.privacyimage.DoodleActivity.class);
        open.putExtra("doodle_path", photo.getPath());
        com.meltavex.mobile.android.ui.emotion.privacyimage.DoodleActivity doodle =
                Robolectric.buildActivity(com.meltavex.mobile.android.ui.emotion.privacyimage.DoodleActivity.class, open).setup().visible().get();
        android.view.View canvas = doodle.findViewById(R.id.doodle_canvas);
        // A down at (10,10), a move to (80,60) and an up there make one stroke on the canvas.
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 5, android.view.MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 9, android.view.MotionEvent.ACTION_UP, 80, 60, 0));
        // One tap must set both the label and the doodle_livetime result extra, which the test
        // expects to be 5.
        Jobs.tap(doodle.findViewById(R.id.doodle_livetime));
        assertEquals("5秒", String.valueOf(((TextView) doodle.findViewById(R.id.doodle_livetime)).getText()));
        Jobs.tap(doodle.findViewById(R.id.doodle_send));
        // Send sets the result without any idle, and that result must name a file that decodes to
        // a bitmap.
        Intent back = shadowOf(doodle).getResultIntent();
        assertEquals(5, back.getIntExtra("doodle_livetime", 0));
        assertTrue(android.graphics.BitmapFactory.decodeFile(back.getStringExtra("doodle_path")).getWidth() > 0);
        assertTrue(doodle.isFinishing());
    }
}
