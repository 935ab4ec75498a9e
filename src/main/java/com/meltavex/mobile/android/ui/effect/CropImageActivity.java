/*
 * Crop screen launched for a result with an image Uri extra. onCreate reads the extras and binds
 * both buttons to CropImageActivity$1. The real setup waits for the first window focus change,
 * when the crop view has been measured. It then decodes and EXIF-rotates the bitmap, picks an
 * output shape, sizes a centred rectangular frame to fit the view, and only then hands over the
 * bitmap so the view's zoom limits use the new frame.
 */
package com.meltavex.mobile.android.ui.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.gallery.MultiImageManager;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

import java.io.File;

public class CropImageActivity extends BaseActivity {

	private static int REQUEST_CODE = 1201;
	private static String IMAGE_URI_KEY = "extra_image_uri";
	private static String EXPECTED_WIDTH_KEY = "extra_expected_crop_image_width";

	private static int DEFAULT_WIDTH = 640;
	private static int DEFAULT_HEIGHT = 480;

	private Uri imageUri;
	private Button saveButton;
	private Button cancelButton;
	ScaleImageView cropView;
	/**
	 * Output width in pixels for the saved crop, read directly by the click handler;
	 * onWindowFocusChanged sets it from the bitmap's orientation except in square mode.
	 */
	int cropWidth = 640;
	private int cropHeight = 640;
	private boolean unusedFlag;
	private boolean initialized = false;
	private Bitmap bitmap;
	/**
	 * Set from the "is_square_rect" extra; square mode keeps the default 640 size and uses a
	 * square frame.
	 */
	private boolean squareRect;
	
	private android.view.View.OnClickListener clickListener =  new CropImageActivity$1(this);
	/**
	 * Launches with a fixed request code, so the result arrives in the caller's onActivityResult.
	 */
	public static void start(Activity activity, Uri imageUri) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra(IMAGE_URI_KEY, imageUri);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	private static void startWithWidth(Activity activity, Uri imageUri,
			int requestCode, int expectedWidth) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra(IMAGE_URI_KEY, imageUri);
		if (expectedWidth < 100) {
			expectedWidth = 640;
		}
		intent.putExtra(EXPECTED_WIDTH_KEY, expectedWidth);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Launches in square mode with request code 105.
	 */
	public static void startSquare(Activity activity, Uri imageUri, boolean flag, int flag2) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra(IMAGE_URI_KEY, imageUri);
		intent.putExtra("is_square_rect", true);
		activity.startActivityForResult(intent, 105);
	}

	private void readIntent(Intent intent) {
		imageUri = (Uri) intent.getParcelableExtra(IMAGE_URI_KEY);
		System.out.println("imgUri--------->"+imageUri);
		squareRect = intent.getBooleanExtra("is_square_rect", false);
		if (imageUri == null) {
			finish();
		}
	}

	private void initViews() {
		cropView = (ScaleImageView) findViewById(R.id.crop_imageview);
		cancelButton = (Button) findViewById(R.id.crop_button_cancel);
		cancelButton.setOnClickListener(clickListener);
		saveButton = (Button) findViewById(R.id.crop_button_save);
		saveButton.setOnClickListener(clickListener);
	}

	private void loadBitmap() {
		try {
			String path = Methods.getRealPathFromUri(this, imageUri);
			bitmap = ImageUtil.loadBitmap(path, false);
			bitmap = ImageUtil.rotateByExif(path, bitmap);
			if (!squareRect) {
				if (bitmap.getWidth() > bitmap.getHeight()) {
					cropWidth = 640;
					cropHeight = 480;
				} else {
					cropWidth = 480;
					cropHeight = 640;
				}
			}
		} catch (OutOfMemoryError e) {
		}
	}

	private void saveCropResult() {
		String outputPath = MultiImageManager.getImageCacheDir() + "crop_"
				+ System.currentTimeMillis() + ".jpg";
		Methods.recordWarning("path:" + outputPath);
		if (cropView.saveCroppedImage(outputPath, cropWidth)) {
			Intent intent = new Intent();
			intent.putExtra(IMAGE_URI_KEY, Uri.fromFile(new File(outputPath)));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Finishes when no Uri was passed; finish only schedules the close, so the views below are
	 * still bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		Intent intent =  getIntent();
		imageUri = (Uri) intent.getParcelableExtra(IMAGE_URI_KEY);
		System.out.println("imgUri--------->"+imageUri);
		squareRect = intent.getBooleanExtra("is_square_rect", false);
		if (imageUri == null) {
			finish();
		}
		
		cropView = (ScaleImageView) findViewById(R.id.crop_imageview);
		cancelButton = (Button) findViewById(R.id.crop_button_cancel);
		cancelButton.setOnClickListener(clickListener);
		saveButton = (Button) findViewById(R.id.crop_button_save);
		saveButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs its setup once, on the first focus change, when the crop view already has a measured
	 * size; later calls only print.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		System.out.println("imgUri------sss--->"+imageUri);
		// The view size is only known once the window has focus
		if (!initialized) {
			System.out.println("iamgeUrkk--------->"+imageUri);
		    Uri uri = imageUri;
			try {
				String path = Methods.getRealPathFromUri(this, imageUri);
				bitmap = ImageUtil.loadBitmap(path, false);
				bitmap = ImageUtil.rotateByExif(path, bitmap);
				// Sets the output size: 640x480 for landscape and 480x640 otherwise. A decode
				// failure leaves bitmap null, and the default size is kept.
				if (!squareRect && bitmap != null) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						cropWidth = 640;
						cropHeight = 480;
					} else {
						cropWidth = 480;
						cropHeight = 640;
					}
				}
			} catch (OutOfMemoryError e) {
			}
			initialized = true;
			// The square frame takes the shorter view side less one pixel, so a 1080x1500 view
			// gets 1079x1079.
			if (squareRect) {
				int min = Math.min(cropView.getWidth() - 1,
						cropView.getHeight() - 1);
				cropView.setRect(min, min);
			} else {
				// Fit the crop rectangle's aspect ratio into the view
				int cropHeight = 0;
				int cropWidth = 0;
				// Cross-multiplies to compare aspect ratios without dividing. Example: output
				// 640x480 in a 1080x1500 view gives 960000 > 518400, so the frame is 1080 wide and
				// 1080 * 480 / 640 = 810 tall, passed as 1079x809.
				if (this.cropWidth * cropView.getHeight() > this.cropHeight
						* cropView.getWidth()) {
					cropHeight = cropView.getWidth() * this.cropHeight
							/ this.cropWidth;
					cropWidth = cropView.getWidth();
				} else {
					cropWidth = cropView.getHeight() * this.cropWidth
							/ this.cropHeight;
					cropHeight = cropView.getHeight();
				}
				cropView.setRect(cropWidth - 1, cropHeight - 1);
				Toast.makeText(this, R.string.crop_image_drag_hint, Toast.LENGTH_SHORT).show();
			}
			// Comes after setRect so the view's setupImage computes zoom limits for the new frame;
			// a null bitmap leaves the view with no image.
			cropView.setImageBitmap(bitmap);
			initialized = true;
		}
	}
}
