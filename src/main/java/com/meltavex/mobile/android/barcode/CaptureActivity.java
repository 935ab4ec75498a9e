/*
 * Starts the camera once the preview surface exists and chains one-shot preview callbacks: each
 * frame is cropped to the framing rectangle and decoded, and a failed decode asks for the next
 * frame. The gallery path returns through onActivityResult, resolves the picked URI to a file path
 * and decodes the whole picture. handleDecode sets handled, which stops the frame chain until
 * restartPreview clears it.
 */
package com.meltavex.mobile.android.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

/**
 * The QR scan screen: decodes camera preview frames inside the viewfinder, or a picture picked from
 * the gallery (for a device whose preview gives no frames), and acts on the result: a profile code
 * opens the profile, anything else goes to ScanResultParser's dialog.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	static final int REQUEST_PICK_IMAGE = 1;
	/**
	 * One reader for every decode; it is reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	/**
	 * True while a result is being acted on; frames arriving then are not decoded and no new frame
	 * is requested.
	 */
	private boolean handled;

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, CaptureActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is passed so the process-wide CameraManager does not hold this
		// activity.
		CameraManager.init(getApplication());
		setContentView(R.layout.capture);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		findViewById(R.id.capture_from_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_PICK_IMAGE);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// If the surface survived from before, the camera can open now; otherwise surfaceCreated
		// opens it.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	public void onPause() {
		// Releases the camera on every pause; onResume opens it again.
		CameraManager.get().closeDriver();
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		if (CameraManager.get().openDriver(holder)) {
			CameraManager.get().requestPreviewFrame(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// A frame requested before handled was set can still arrive; it is dropped without
		// decoding.
		Result result = handled ? null : decode(CameraManager.get().buildLuminanceSource(data));
		if (result != null) {
			handleDecode(result);
		} else if (!handled) {
			CameraManager.get().requestPreviewFrame(this);
		}
	}

	private Result decode(LuminanceSource source) {
		try {
			// HybridBinarizer turns the luminance into black and white with local thresholds
			// before the reader looks for a code.
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// ReaderException covers no code found as well as checksum and format failures; all
			// count as no result.
			return null;
		} finally {
			reader.reset();
		}
	}

	/** Decodes the picture file at path; a picture without a code is told in a toast. */
	final void decodeFile(String path) {
		// No path or an unreadable file leads to the same toast as a picture without a code.
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		Result result = bitmap == null ? null : decode(new LocalBitmapLuminanceSource(bitmap));
		if (result == null) {
			Toast.makeText(this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
		} else {
			handleDecode(result);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			decodeFile(getPath(data.getData()));
		}
	}

	private String getPath(Uri uri) {
		// A file URI already carries the path; other URIs are looked up in the MediaStore DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives a null path, which decodeFile reports with the toast.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	final void handleDecode(Result result) {
		handled = true;
		long uid = ScanResultParser.getQrCodeId(result.getText());
		// Only a positive uid together with the profile result type opens the profile; everything
		// else goes to the result dialog.
		if (uid > 0 && "profile".equals(ScanResultParser.resultType)) {
			Bundle args = new Bundle();
			args.putLong("uid", uid);
			args.putString("name", "");
			args.putLong("initTab", -1L);
			args.putBoolean("isFromBarcode", true);
			TerminalIndependenceActivity.startFragmentWithBundle(this, ProfileContentFragment.class, args, true, false, 0);
			finish();
			return;
		}
		AlertDialog dialog = ScanResultParser.createResultDialog(this, new AlertDialog.Builder(this), result);
		// A null dialog means nothing to show, so scanning resumes at once.
		if (dialog == null) {
			restartPreview();
		} else {
			dialog.show();
		}
	}

	/** Scans again after a result was dismissed. */
	final void restartPreview() {
		handled = false;
		viewfinderView.clearResultBitmap();
		CameraManager.get().requestPreviewFrame(this);
	}
}
