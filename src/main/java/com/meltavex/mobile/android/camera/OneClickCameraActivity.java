/*
 * Opens the system camera with a timestamped JPEG file on external storage as its output. On
 * success, it registers the photo with the media store and passes it to the upload effect screen;
 * every other outcome shows a toast and finishes. The target Uri survives recreation through the
 * saved-instance bundle. Capture starts on a first create or a new intent.
 */
package com.meltavex.mobile.android.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.UploadPhotoEffect;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

import java.io.File;

public class OneClickCameraActivity extends BaseActivity{

	private String source = "jm";
	private String pendingName;
	private boolean resultHandled = false;
	private static final int REQUEST_IMAGE_CAPTURE = 100;
	private Uri imageUri = null;
	private File imageFile = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only imageUri is saved; imageFile is not, so it is null after recreation.
		if (outState != null) {
			outState.putParcelable("imageUri", imageUri);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Methods.lockPortrait(OneClickCameraActivity.this);
		// After recreation the earlier camera request is still pending and its result arrives in
		// onActivityResult, so capture is not started again.
		if (savedInstanceState == null) {
			checkIfCameraAvailable();
		}
	}

	@Override 
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent starts a fresh capture with a new file name.
		checkIfCameraAvailable();
	}

	private void checkIfCameraAvailable() {
		// The camera writes to external storage, so capture is refused when storage is not
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory() + "/Renren/UploadImage/";
			File directory = new File(path);
			// An existing folder is reused; mkdirs() also creates missing parent folders.
			if (directory.exists() || directory.mkdirs()) {
				// The millisecond timestamp gives each capture its own file name.
				imageFile = new File(directory, "renren_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
				if (imageFile != null) {
					imageUri = Uri.fromFile(imageFile);
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT asks the camera app to save the full-size photo at this Uri instead
				// of returning only a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				try {
					// Starting the intent throws when no app can handle it; the user then gets a
					// toast and the screen closes.
					startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
				} catch (Exception e) {
					Methods.showToast(RenrenApplication.getInstance().getResources()
							.getString(R.string.cant_open_system_camera), false);
					finish();
				}
			} else {
				Methods.showToast(RenrenApplication.getInstance().getResources()
						.getString(R.string.cant_open_system_camera), false);
				finish();
			}

		} else {
			Methods.showToast(RenrenApplication.getInstance().getResources()
					.getString(R.string.no_sdcard_found), false);
			finish();
		}
	}

	// Same as checkIfCameraAvailable, but without checking the external storage state
	private void startCameraCapture() {
		String path = Environment.getExternalStorageDirectory() + "/Renren/UploadImage/";
		File directory = new File(path);
		if (directory.exists() || directory.mkdirs()) {
			imageFile = new File(directory, "renren_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
			if (imageFile != null) {
				imageUri = Uri.fromFile(imageFile);
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			try {
				startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
			} catch (Exception e) {
				Methods.showToast(RenrenApplication.getInstance().getResources()
						.getString(R.string.cant_open_system_camera), false);
				finish();
			}
		} else {
			Methods.showToast(RenrenApplication.getInstance().getResources()
					.getString(R.string.cant_open_system_camera), false);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_IMAGE_CAPTURE:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// After recreation imageFile is null, so this media store insert is skipped while
				// the Uri-based path below still runs.
				if (imageFile != null) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, imageFile.getPath());
					values.put(MediaStore.Images.Media.DESCRIPTION, "Image from renren_android");
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
					ContentResolver cr = getContentResolver();
					cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				Intent mIntent = new Intent(OneClickCameraActivity.this, UploadPhotoEffect.class);
				mIntent.setAction("android.intent.action.RENREN_SHOTUPLOAD");
				mIntent.putExtra("upload_type", 1);
				mIntent.putExtra("from_renren_camera", 9);
				File file = new File(imageUri.getPath());
				// A non-empty file means the camera wrote to the output Uri. The scan broadcast
				// makes the file visible to gallery apps, and the Uri is forwarded as
				// EXTRA_STREAM.
				if (file.exists() && file.length() > 0) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
					mIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					startActivity(mIntent);
					finish();
					return;
				} else {
					// A missing or empty file means no photo was written there. A zero-length file
					// is deleted, and the thumbnail Bitmap in the result's "data" extra is sent
					// instead.
					if (file.exists()) {
						file.delete();
					}
					Bitmap bitmap = null;
					if (data != null && null != data.getExtras()) {
						bitmap = (Bitmap) data.getExtras().get("data");
					}
					if (bitmap != null) {
						mIntent.putExtra("data", bitmap);
						startActivity(mIntent);
						finish();
						return;
					}
				}
				// With neither a file nor a thumbnail, control reaches the finish() after the
				// inner switch without opening the upload screen.
				break;
			case Activity.RESULT_CANCELED:
				Methods.showToast(RenrenApplication.getInstance().getResources().getString(
						R.string.cancel_system_camera_upload), false);
				break;
			default:
				Methods.showToast(RenrenApplication.getInstance().getResources().getString(
						R.string.cant_open_system_camera), false);
				break;
			}
			// Reached after a cancel, an error result or the empty OK case, so every capture
			// result ends with the activity closed.
			finish();
			break;
		default:
			// Results for any other request code also close the activity.
			finish();
			break;
		}
	}
}
