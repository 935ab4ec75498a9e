package com.meltavex.mobile.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.publisher.UploadPhotoEffect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The launcher's one-tap camera shortcut: the system camera takes a photo that goes on to the upload screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CameraJobsTest {
	private OneClickCameraActivity camera;
	private ShadowActivity.IntentForResult shot;
	private final List<String> indexed = new ArrayList<String>();

	@Before
	public void openFromTheShortcut() throws Exception {
		Jobs.standIns();
		// Set before the activity is built, because setup() runs its whole launch, which already
		// starts the capture request read below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera = Robolectric.buildActivity(OneClickCameraActivity.class,
				new Intent(Intent.ACTION_VIEW).setClassName("com.meltavex.mobile.android", OneClickCameraActivity.class.getName()))
				.setup().get();
		// The shadow records started-for-result and plain starts separately, so the same capture
		// intent is seen here with its request code and again below for its action.
		shot = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).getNextStartedActivity().getAction());
		// the media index of the devices the app was made for, which takes the file path (_data)
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			// Only insert records anything: it keeps the _data value of each row and returns the
			// given Uri; the other operations report nothing done.
			public Uri insert(Uri u, ContentValues v) { indexed.add(v.getAsString(MediaStore.Images.Media.DATA)); return u; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
	}

	@org.junit.After
	public void leave() throws Exception {
		// the screens this test built are ended as Android does, and leave the process-wide stack that WelcomeScreen reopens
		Jobs.stop();
	}

	@Test
	public void photoTakenGoesToTheUploadScreen() throws Exception {
		// The file the screen asked the camera to fill; the test plays the camera by writing into
		// it before returning the result.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
		}
		// The result goes back for the same intent, so the shadow can match it to the pending
		// request code.
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		Intent upload = shadowOf(camera).getNextStartedActivity();
		assertEquals(UploadPhotoEffect.class.getName(), upload.getComponent().getClassName());
		assertEquals(output, upload.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(output.getPath(), indexed.get(0));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void cancelledCameraClosesWithoutUpload() {
		// A cancelled capture comes back with null data.
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertEquals(null, shadowOf(camera).getNextStartedActivity());
		assertTrue(camera.isFinishing());
	}
}
