/*
 * Photo picker screen that lists the device's pictures in a grid and returns the chosen ones to
 * its caller. onCreate reads the launch extras into parallel lists (ids, paths, filters, EXIF,
 * coordinates, watermarks) and starts the background load, after which the adapter's click
 * handlers edit those lists. The done and camera flows compress the chosen pictures, then hand the
 * lists back through setResult or an effect screen, or set a new background. onActivityResult
 * handles camera captures, effect results and album picker results, and a return from the album
 * picker reloads the grid from scratch. Orientation selects 3 or 5 columns and the cell width.
 */
package com.meltavex.mobile.android.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.publisher.UploadPhotoEffect;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.FLoatTextFrameLayout;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.effect.WatermaskInfo;
import com.meltavex.mobile.android.ui.emotion.privacyimage.FileUtil;
import com.meltavex.mobile.android.utils.ExifHelper;
import com.meltavex.mobile.android.utils.ExifUtil;
import com.meltavex.mobile.android.utils.Methods;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class GalleryActivity extends BaseActivity {

	/**
	 * Grid content in display order, rebuilt by each load task; the adapter reads it by position.
	 */
	LinkedList imageItems;
	private ImageView overlayView;

	FLoatTextFrameLayout floatTextLayout;
	TextView dateView;
	TextView countView;
	/**
	 * Albums keyed by bucket id, in the order they were first met while loading.
	 */
	LinkedHashMap albumMap;
	ImageView cameraButton;
	Button doneButton;
	LinearLayout emptyLayout;

	private File captureFile;
	/**
	 * Bucket ids of albums hidden from the grid, read from preferences under
	 * unselected_album_id_set. An empty list at launch marks a first run.
	 */
	ArrayList unselectedAlbumIds;
	private GalleryActivity$MediaReceiver mReceiver;
	/**
	 * In single-photo mode, these track the selected item and its checkbox view so that a new pick
	 * can uncheck them.
	 */
	GalleryItem selectedItem;
	ImageView selectedView;

	/**
	 * Target URI of the last camera launch, read back in onActivityResult for request code 102.
	 * Because it is static, all instances share it.
	 */
	private static Uri photoUri;
	GalleryActivity$ImageAdapter adapter;
	MultiImageManager imageManager;
	ProgressDialog progressDialog;
	ProgressDialog loadingDialog;
	public LinkedList imageIds;
	/**
	 * Number of pictures the last load put in the grid; the scroll lock applies only above 20.
	 */
	int imageCount;

	/**
	 * selectedIds, selectedPaths and filterList are parallel, with one index describing one
	 * picture. loadExifInfo appends one entry per path to the EXIF and coordinate lists.
	 */
	ArrayList selectedPaths = new ArrayList();
	ArrayList originalPaths = new ArrayList();
	ArrayList selectedIds = new ArrayList();
	ArrayList uploadedIds = new ArrayList();
	ArrayList filterList = new ArrayList();
	ArrayList exifList = new ArrayList();
	ArrayList latList = new ArrayList();
	ArrayList lonList = new ArrayList();
	ArrayList lonLatSourceList = new ArrayList();
	ArrayList watermaskList = new ArrayList();
	GridView gridView = null;
	/**
	 * Cap on a multi-photo selection. readIntentExtras resets it to 9 unless uploadFrom is 20,
	 * which keeps the current value.
	 */
	public int maxPhotoCount = 9;
	boolean singlePhoto = false;
	boolean fromPublisher = false;
	boolean cameraDisabled = false;
	/**
	 * Cleared by the count runnable once the selection reaches maxPhotoCount. It is checked before
	 * a picture is added and before the camera opens.
	 */
	boolean canAddMore = true;
	int uploadFrom = 0;
	static int uploadEffectRequestCode = 10;
	public static int albumRequestCode = 1225;
	/**
	 * Request code taken from the launch extras; it is compared against 100, -100 and 108 in the
	 * flows below.
	 */
	int requestCode = 0;
	/**
	 * Pixel width of a square cell, computed in onStart from the screen width and the column
	 * count.
	 */
	int itemWidth;
	/**
	 * firstIn marks a run with no stored unselected albums. firstInAllChecked is set when that run
	 * hid every picture and the cached list was shown instead.
	 */
	boolean firstIn = false;
	boolean firstInAllChecked = false;
	boolean albumEnabled = true;
	private boolean resumed = false; // onCreate 后为 true，onPause 后为 false

	private ArrayList pendingTags;
	private ArrayList pendingLabels;

	String text;

	/**
	 * dp to px
	 */
	private int dpToPx(float px) {
		float scale = getResources().getDisplayMetrics().density;
		String string = "dipValue * scale + 0.5f:" + (px * scale + 0.5f);
		// Adding 0.5 before truncation rounds to the nearest pixel; for example, 2 dp at density
		// 3.0 gives 6.5, which becomes 6.
		return (int) (px * scale + 0.5f);
	}

	/**
	 * Copies the launch extras into fields and normalises the selection lists. Any list missing
	 * from the intent stays null unless a branch below replaces it.
	 */
	private final void readIntentExtras(Intent intent) {
		singlePhoto = intent.getBooleanExtra("is_single_photo", false);
		cameraDisabled = intent.getBooleanExtra("disable_camera", false);
		fromPublisher = intent.getBooleanExtra("is_from_publisher", false);
		selectedPaths = intent.getStringArrayListExtra("photo_list");
		intent.getStringArrayListExtra("tag_list");
		intent.getIntegerArrayListExtra("has_tag");
		selectedIds = intent.getStringArrayListExtra("photo_id_list");
		exifList = intent.getStringArrayListExtra("exif_list");
		latList = intent.getStringArrayListExtra("lat_list");
		lonList = intent.getStringArrayListExtra("lon_list");
		lonLatSourceList = intent.getStringArrayListExtra("lon_lat_source_list");
		filterList = intent.getStringArrayListExtra("filter_list");
		watermaskList = intent
				.getParcelableArrayListExtra("watermask_info_list");
		uploadFrom = intent.getIntExtra("upload_from", 0);
		String uploadFromText = "uploadFrom:" + uploadFrom;
		requestCode = intent.getIntExtra("request_code", 0);
		text = intent.getStringExtra("text");
		Methods.recordWarning("content:" + text);
		// Only uploadFrom 20 keeps maxPhotoCount unchanged and disables the camera. Every other
		// value enables the camera with a cap of 9.
		if (uploadFrom == 20) {
			cameraDisabled = true;
			final String maxPhotoCountText2 = "PHOTO_MAX_NUM:" + uploadFrom
					+ ";" + maxPhotoCount;
		} else if (uploadFrom == 10) {
			cameraDisabled = false;
			maxPhotoCount = 9;
			final String maxPhotoCountText2 = "PHOTO_MAX_NUM:" + uploadFrom
					+ ";" + maxPhotoCount;
		} else {
			cameraDisabled = false;
			maxPhotoCount = 9;
			final String maxPhotoCountText2 = "PHOTO_MAX_NUM:" + uploadFrom
					+ ";" + maxPhotoCount;
		}

		// When both lists arrive, each id of -1 is resolved from its path through the media store.
		// Every incoming path is kept in originalPaths, so the discard dialog leaves those files
		// in place.
		if (selectedIds != null && selectedPaths != null) {
			for (int i = 0; i < selectedIds.size(); i++) {
				int imageId = Integer.parseInt((String) selectedIds.get(i));
				String imagePath = (String) selectedPaths.get(i);
				originalPaths.add(imagePath);
				if (imageId == -1) {
					imageId = MultiImageManager.getImageId(this, imagePath);
				}
				selectedIds.set(i, String.valueOf(imageId));
			}

		} else if (singlePhoto && selectedPaths != null) {
			// A single-photo launch that has paths but no ids resolves the first path's id and
			// starts new id and filter lists. This branch needs at least one path.
			String path = (String) selectedPaths.get(0);
			originalPaths.add(path);
			int imageId = MultiImageManager.getImageId(this, path);
			selectedIds = new ArrayList();
			filterList = new ArrayList();
			selectedIds.add(String.valueOf(imageId));
		} else {
			// With no usable input every list starts empty, so later code can append without null
			// checks.
			selectedIds = new ArrayList();
			selectedPaths = new ArrayList();
			filterList = new ArrayList();
			exifList = new ArrayList();
			latList = new ArrayList();
			lonList = new ArrayList();
			lonLatSourceList = new ArrayList();
			watermaskList = new ArrayList();
		}

		// An empty stored list means a first run, in which the load task hides albums outside the
		// DCIM folder.
		unselectedAlbumIds = Methods.getStringList(this,
				"unselected_album_id_set");
		if (unselectedAlbumIds.size() <= 0) {
			firstIn = true;
		} else {
			firstIn = false;
		}
	}

	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback and removing
	 * the children of every group that is not an AdapterView. onDestroy calls it after the super
	 * call.
	 */
	private final void scrollToTop(final View mController) {
		Drawable d = mController.getBackground();
		if (d != null) {
			d.setCallback(null);
		}
		if (mController instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) mController).getChildCount(); i++) {
				scrollToTop(((ViewGroup) mController).getChildAt(i));
			}
			// AdapterView does not support removeAllViews, so its children are left in place.
			if (!(mController instanceof AdapterView)) {
				((ViewGroup) mController).removeAllViews();
			}
		}
	}

	/**
	 * Appends one entry per path to the EXIF, latitude, longitude and source lists, creating them
	 * when exifList is null, and pads watermaskList to cover each index. The done and camera flows
	 * call it before compressing, so it reads the files the user chose.
	 */
	final void loadExifInfo(ArrayList pathList) {
		if (exifList == null) {
			exifList = new ArrayList();
			latList = new ArrayList();
			lonList = new ArrayList();
			lonLatSourceList = new ArrayList();
			watermaskList = new ArrayList();
		}

		long longitude;
		long latitude;
		int longitudeRef;
		String deviceInfo;
		String filePath;
		ExifUtil exifUtil;
		for (int i = 0; i < pathList.size(); i++) {
			// Each path starts both coordinates at the sentinel 255000000, and the file's
			// coordinates are read only when uploadFrom is not 1.
			latitude = 255000000L;
			longitude = 255000000L;
			deviceInfo = "";
			longitudeRef = 0;
			filePath = (String) pathList.get(i);
			if (Methods.isSdkAtLeast(5) && !TextUtils.isEmpty(filePath)) {
				exifUtil = new ExifUtil(filePath);
				if (uploadFrom != 1) {
					latitude = exifUtil.getLatitude();
					longitude = exifUtil.getLongitude();
				}
				deviceInfo = exifUtil.getExifData().toString();
			}

			// If either coordinate is still the sentinel, both are forced to it and the source
			// flag becomes 1, so a half-read location is never stored.
			if (latitude == 255000000L || longitude == 255000000L) {
				latitude = 255000000L;
				longitude = 255000000L;
				longitudeRef = 1;
			}

			exifList.add(deviceInfo);
			latList.add("" + latitude);
			lonList.add("" + longitude);
			lonLatSourceList.add("" + longitudeRef);

			// A null watermaskList is replaced with a one-item list. Otherwise a default entry is
			// added only while the list is no longer than i, so existing watermarks are kept.
			if (watermaskList == null) {
				watermaskList = new ArrayList();
				watermaskList.add(new WatermaskInfo());
			} else {
				if (watermaskList.size() <= i) {
					watermaskList.add(new WatermaskInfo());
				}
			}
		}

	}

	/**
	 * Posts the count to the UI thread, so the load task can call this from its worker thread.
	 */
	final void updateSelectedCount(final int count) {
		runOnUiThread(new GalleryActivity$4(this, count));
	}

	/**
	 * Ends the picking flow in one of four ways, tried in order: set a desktop background, open
	 * the effect screen, cancel, or return the lists to the caller.
	 */
	final void finishWithResult(String imagePath) {
		if (filterList == null) {
			filterList = new ArrayList();
		}
		// Pads filterList with "0" up to the length of selectedPaths, so the extras stay parallel;
		// for example, 1 filter and 3 paths become 3 filters.
		for (int i = filterList.size(); i < selectedPaths.size(); i++) {
			filterList.add("0");
		}
		// With uploadFrom 20 and exactly one picture, imagePath is saved as the background URL,
		// drawn onto the desktop layout, and the desktop is started. finish runs even after an
		// out-of-memory error.
		if (uploadFrom == 20
				&& selectedPaths.size() == 1) {
			SharedPreferences preferences = this.getSharedPreferences(
					"setback", MODE_PRIVATE);
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putString("back_url", imagePath);
			editor.remove("back_id");
			editor.commit();
			try {
				ImageUtil.prepareBitmap(ImageUtil.loadBitmap(imagePath));
				BitmapDrawable bitmapDrawable = ImageUtil.toDrawable(ImageUtil
						.loadBitmap(imagePath));
				DesktopActivityManager.getInstance()
						.getDesktopActivity().initLayout()
						.setBackgroundDrawable(bitmapDrawable);
				Toast.makeText(GalleryActivity.this, "修改背景成功",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(GalleryActivity.this,
						DesktopActivity.class));
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				finish();
			}
		} else if (selectedPaths.size() == 1 && requestCode == -100) {
			// A single pick under launch request code -100 goes to the effect screen. Its result
			// is passed on from onActivityResult under uploadEffectRequestCode.
			Intent intent = new Intent(this, UploadPhotoEffect.class);
			intent.putExtra("photo_id_list", selectedIds);
			intent.putExtra("photo_list", selectedPaths);
			intent.putExtra("exif_list", exifList);
			intent.putExtra("lat_list", latList);
			intent.putExtra("lon_list", lonList);
			intent.putExtra("lon_lat_source_list", lonLatSourceList);
			intent.putParcelableArrayListExtra("watermask_info_list",
					watermaskList);
			intent.putExtra("filter_list", filterList);
			intent.putExtra("upload_from", uploadFrom);
			intent.putExtra("request_code", requestCode);
			intent.putExtra("text", text);
			startActivityForResult(intent, uploadEffectRequestCode);
		} else if (selectedPaths.size() <= 0 && requestCode != -100) {
			// An empty selection outside the -100 flow cancels.
			setResult(Activity.RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
		} else {
			// Every other case, including an empty or multi-picture -100 selection, returns the
			// lists with RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra("photo_id_list", selectedIds);
			intent.putExtra("photo_list", selectedPaths);
			intent.putExtra("exif_list", exifList);
			intent.putExtra("lat_list", latList);
			intent.putExtra("lon_list", lonList);
			intent.putExtra("lon_lat_source_list", lonLatSourceList);
			intent.putParcelableArrayListExtra("watermask_info_list",
					watermaskList);
			intent.putExtra("filter_list", filterList);
			intent.putExtra("upload_from", uploadFrom);
			intent.putExtra("text", text);

			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
		}
	}

	/**
	 * Runs when the camera button is tapped. In single-photo mode any previous pick is dropped
	 * before the camera opens. In multi-photo mode existing picks are compressed first, and
	 * GalleryActivity$5 opens the camera on success. At the limit only a toast is shown.
	 */
	final void selectPhotos(int requestCode) {
		if (canAddMore) {
			if (singlePhoto) {
				// replace previous picutre
				if (selectedItem != null) {
					// Unchecking the old item and its checkbox here keeps the grid consistent with
					// the emptied lists.
					selectedItem.setChecked(false);
					if (selectedView != null) {
						selectedView
								.setImageResource(R.drawable.v5_7_gallery_unchecked);
					}
					selectedPaths.clear();
					selectedIds.clear();
					filterList.clear();
					if (watermaskList != null) {
						watermaskList.clear();
					}
				}
				openCamera(requestCode);
			} else {
				// When storage is low, the screen finishes and no compression is started.
				if (selectedPaths.size() > 0) {
					if (!MultiImageManager.hasEnoughStorage()) {
						Methods.showToast(getString(R.string.gallery_not_enough_storage),
								false);
						finish();
						overridePendingTransition(
								R.anim.still_when_down, R.anim.roll_down);
						return;
					}
					// A new progress dialog replaces the one created in onPreExecute for this
					// flow.
					progressDialog = new ProgressDialog(GalleryActivity.this);
					progressDialog.setMessage(getResources().getString(
							R.string.gallery_processing_photos));
					progressDialog.setCancelable(false);
					progressDialog.setIndeterminate(true);
					progressDialog.show();
					adapter.setScrollLocked(true);

					imageManager.setCallback(new GalleryActivity$5(this, requestCode));
					// EXIF data is read before compressImages, while selectedPaths still holds the
					// chosen files rather than cache paths.
					loadExifInfo(selectedPaths);
					imageManager.compressImages(selectedIds, selectedPaths);
				} else {
					openCamera(requestCode);
				}
			}
		} else {
			Methods.showToast(String.format(getString(R.string.gallery_max_photo_count),
					Integer.valueOf(maxPhotoCount)), false);
		}
	}

	/**
	 * Launches the system camera to write into a new timestamped JPEG on external storage, keeping
	 * its URI in photoUri for onActivityResult. Without mounted storage it only shows a toast.
	 */
	final void openCamera(int requestCode) {
		// Refreshes the count and canAddMore before leaving the screen.
		updateSelectedCount(selectedPaths.size());
		boolean ok = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (ok) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String path = Environment.getExternalStorageDirectory()
					+ "/Kestrel/UploadImage/";
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			captureFile = new File(f, "kestrel_" + String.valueOf(System.currentTimeMillis())
					+ ".jpg");
			photoUri = Uri.fromFile(captureFile);
			i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(i, requestCode);
		} else {
			Methods.showToastByIdDefault(R.string.gallery_no_camera);
		}
	}

	/**
	 * Rebuilds the same header mode that onCreate sets: the albums button on the right and the
	 * back action on the left.
	 */
	private void warnUnimplemented() {
		BaseFlipperHead parentLayout = (BaseFlipperHead) findViewById(R.id.gallery_linearlayout_parent);
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
				.setLeftType(1)
				.setTitle(this.getString(R.string.gallery_title))
				.setTitleClickable(false)
				.setRightVisible(true)
				.setRightText(this.getString(R.string.gallery_albums_button))
				.setRightClickListener(new GalleryActivity$2(this)).setRightIconVisible(false).build();
		mode.showLeftAction = true;
		mode.leftClickListener = new GalleryActivity$3(this);
		parentLayout.setMode(mode);
	}

	// 弹出对话框确认是否放弃当前选择
	final void unregisterAllReceivers() {
		// Called from the back key and from the header's left button when photos are picked. The
		// positive button clears the selection and closes the screen through GalleryActivity$8;
		// the negative button does nothing.
		new AlertDialog.Builder(this).setMessage(
				getResources().getString(R.string.gallery_discard_confirm))
				.setPositiveButton(
						getResources().getString(R.string.gallery_discard_ok),
						new GalleryActivity$8(this))
				.setNegativeButton(
						getResources().getString(R.string.gallery_discard_cancel),
						new GalleryActivity$7(this)).create().show();
	}

	/**
	 * Counts a position as visible when the grid is shown and the position lies within 6 cells of
	 * the visible range, with the last visible position raised to at least 15. For example, first
	 * 0 and last 8 accept positions 0 to 20.
	 */
	final boolean isPositionVisible(final int position) {
		int first = gridView.getFirstVisiblePosition();
		int last = gridView.getLastVisiblePosition();
		if (last < 15) {
			last = 15;
		}
		if (gridView.getVisibility() == View.VISIBLE
				&& (position > (first - 6) && position < (last + 6))) {
			String message = "position " + position + " is visiable";
			return true;
		}
		String message = "position " + position + " is invisiable";
		return false;

	}

	/**
	 * Handles four request codes: 102 for a camera capture, 101 for the effect screen opened after
	 * a capture, uploadEffectRequestCode for the effect screen opened from finishWithResult, and
	 * albumRequestCode for the album picker.
	 */
	@Override
	public final void onActivityResult(final int requestCode,
			int resultCode, final Intent data) {
		Methods.recordWarning("requestCode:" + requestCode + " resultCode:"
				+ resultCode + " data:" + (data == null ? "" : data.getExtras()));
		// Null lists are replaced and filterList is padded with "0" first, so every branch can
		// append to the lists in parallel.
		if (filterList == null) {
			filterList = new ArrayList();
		}
		if (selectedPaths == null) {
			selectedPaths = new ArrayList();
		}
		for (int i = filterList.size(); i < selectedPaths.size(); i++) {
			filterList.add("0");
		}
		if (requestCode == 102) {
			switch (resultCode) {
			case RESULT_OK:
				ContentValues values = new ContentValues();
				// The capture is inserted into the media store under its file path, with the
				// current time as the date taken.
				if (photoUri != null) {
					values.put(MediaStore.Images.Media.DATA,
							photoUri.getPath());
					values.put(MediaStore.Images.Media.DESCRIPTION,
							"Image from kestrel_android");
					values.put(MediaStore.Images.Media.MIME_TYPE,
							"image/jpeg");
					values.put(MediaStore.Images.Media.DATE_TAKEN,
							System.currentTimeMillis());

					getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

					SharedPreferences pref = PreferenceManager
							.getDefaultSharedPreferences(this);
					String capturePath = photoUri.getPath();
					File captureFile = new File(capturePath);

					// Only a non-empty capture file continues. Otherwise an existing empty file is
					// deleted and the screen stays open.
					if (captureFile.exists() && captureFile.length() > 0) {
						// The screen is hidden here because every branch below either finishes or
						// opens the effect screen.
						setVisible(false);
						Intent refreshIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.fromFile(captureFile));
						sendBroadcast(refreshIntent);
						// If the album id stored in the default preferences is on the unselected
						// list, it is removed and the list is saved, so that album shows again on
						// the next load.
						String selectAlbum = pref.getString("album_renren",
								null);
						ArrayList unselectedAlbums = Methods.getStringList(
								this, "unselected_album_id_set");

						if (selectAlbum != null
								&& unselectedAlbums != null
								&& unselectedAlbums.contains(selectAlbum)) {
							unselectedAlbums.remove(selectAlbum);
							Methods.saveStringList(this,
									"unselected_album_id_set",
									unselectedAlbums, true);
						}
						int imageId = MultiImageManager.getImageId(this,
								capturePath);
						// Branches are tried in order: uploadFrom 5, launch request code 108, and
						// uploadFrom 304, 13 and 14 each finish with RESULT_OK and the capture
						// appended, with 108 and 14 returning only photo_list. Any other source
						// goes to the effect screen.
						if (uploadFrom == 5) {
							Methods.recordWarning("mWatermaskList Size:"
									+ (watermaskList == null ? -1
											: watermaskList.size()));
							selectedIds.add(String.valueOf(imageId));
							selectedPaths.add(capturePath);
							filterList.add("0");
							Intent intent = new Intent();
							intent.putExtra("photo_list", selectedPaths);
							intent.putExtra("exif_list", exifList);
							intent.putExtra("lat_list", latList);
							intent.putExtra("lon_list", lonList);
							intent.putExtra("text", text);
							intent.putExtra("lon_lat_source_list",
									lonLatSourceList);
							intent.putParcelableArrayListExtra(
									"watermask_info_list", watermaskList);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else if (this.requestCode == 108) {
							selectedPaths.add(capturePath);
							Intent intent = new Intent();
							intent.putExtra("photo_list", selectedPaths);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else if (uploadFrom == 304) {
							selectedIds.add(String.valueOf(imageId));
							selectedPaths.add(capturePath);
							filterList.add("0");
							Intent intent = new Intent();
							intent.putExtra("photo_list", selectedPaths);
							intent.putExtra("exif_list", exifList);
							intent.putExtra("lat_list", latList);
							intent.putExtra("lon_list", lonList);
							intent.putExtra("text", text);
							intent.putExtra("lon_lat_source_list",
									lonLatSourceList);
							intent.putExtra("take_cover_local", true);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else if (uploadFrom == 13) {
							Methods.recordWarning("mWatermaskList Size:"
									+ (watermaskList == null ? -1
											: watermaskList.size()));
							selectedIds.add(String.valueOf(imageId));
							selectedPaths.add(capturePath);
							filterList.add("0");
							Intent intent = new Intent();
							intent.putExtra("photo_list", selectedPaths);
							intent.putExtra("exif_list", exifList);
							intent.putExtra("lat_list", latList);
							intent.putExtra("lon_list", lonList);
							intent.putExtra("text", text);
							intent.putExtra("lon_lat_source_list",
									lonLatSourceList);
							intent.putParcelableArrayListExtra(
									"watermask_info_list", watermaskList);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}else if(uploadFrom == 14){
							selectedPaths.add(capturePath);
							Intent intent = new Intent();
							intent.putExtra("photo_list", selectedPaths);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
						else {
							Methods.recordWarning("mWatermaskList Size2:"
									+ (watermaskList == null ? -1
											: watermaskList.size()));
							// A copy of the capture, with "exif" appended to its name, is made,
							// and its path is stored in ExifHelper.label.
							String label_path = capturePath + "exif";
							FileUtil.getInstance();
							FileUtil.copyFile(capturePath, label_path);
							ExifHelper.label = label_path;

							// Here the capture is not added to the lists; it travels as
							// takepicture_url, and GalleryActivity$6 launches the effect screen
							// 300 ms later.
							final Intent intent = new Intent(this,
									UploadPhotoEffect.class);
							intent.putExtra("upload_from", uploadFrom);
							intent.putExtra("photo_id_list", selectedIds);
							intent.putExtra("photo_list", selectedPaths);
							intent.putExtra("exif_list", exifList);
							intent.putExtra("lat_list", latList);
							intent.putExtra("lon_list", lonList);
							intent.putExtra("lon_lat_source_list",
									lonLatSourceList);
							intent.putExtra("filter_list", filterList);
							intent.putParcelableArrayListExtra(
									"watermask_info_list", watermaskList);
							intent.putExtra("request_code", this.requestCode);
							intent.putExtra("takepicture_url", capturePath);
							intent.putExtra("text", text);
							Methods.recordWarning("Content:" + text);
							String imagePathText = "requestCode" + requestCode;

							RenrenApplication.getMainHandler().postDelayed(
									new GalleryActivity$6(this, intent), 300L);
						}
					} else {
						if (captureFile.exists()) {
							captureFile.delete();
						}
					}
				}
				break;
			case RESULT_CANCELED:

				break;
			// Any result other than OK or cancelled shows a failure toast.
			default:
				Methods.showToast(getString(R.string.gallery_get_photo_failed),
						false);
				break;
			}
		} else if (requestCode == 101) {
			// Result of the effect screen opened after a capture. Its lists replace this screen's
			// own and are returned to the caller unchanged.
			switch (resultCode) {
			case RESULT_OK:

				// data must be present with RESULT_OK, because every list is taken from it.
				selectedPaths = data.getStringArrayListExtra("photo_list");
				Methods.recordWarning("List Size:"
						+ (selectedPaths == null ? 0 : selectedPaths.size()));
				selectedIds = data.getStringArrayListExtra("photo_id_list");
				exifList = data.getStringArrayListExtra("exif_list");
				latList = data.getStringArrayListExtra("lat_list");
				lonList = data.getStringArrayListExtra("lon_list");
				lonLatSourceList = data
						.getStringArrayListExtra("lon_lat_source_list");
				watermaskList = data
						.getParcelableArrayListExtra("watermask_info_list");
				filterList = data.getStringArrayListExtra("filter_list");
				uploadFrom = data.getIntExtra("upload_from", 0);
				text = data.getStringExtra("text");

				Intent intent = new Intent();
				intent.putExtra("photo_id_list", selectedIds);
				intent.putExtra("photo_list", selectedPaths);
				intent.putExtra("exif_list", exifList);
				intent.putExtra("lat_list", latList);
				intent.putExtra("lon_list", lonList);
				intent.putExtra("lon_lat_source_list", lonLatSourceList);
				intent.putParcelableArrayListExtra("watermask_info_list",
						watermaskList);
				intent.putExtra("filter_list", filterList);
				intent.putExtra("upload_from", uploadFrom);
				intent.putExtra("text", text);
				setResult(Activity.RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
				break;
			default:
				break;
			}

		}
		// 上传特效界面的返回结果直接作为本界面的结果返回上层.
		else if (requestCode == uploadEffectRequestCode) {
			switch (resultCode) {
			case RESULT_OK:

				Intent intent = new Intent();
				intent.putExtra("photo_id_list", selectedIds);
				intent.putExtra("photo_list", selectedPaths);
				watermaskList = data
						.getParcelableArrayListExtra("watermask_info_list");
				intent.putExtra("exif_list", exifList);
				intent.putExtra("lat_list", latList);
				intent.putExtra("lon_list", lonList);
				intent.putExtra("lon_lat_source_list", lonLatSourceList);
				data.putParcelableArrayListExtra("watermask_info_list",
						watermaskList);
				intent.putExtra("filter_list", filterList);
				intent.putExtra("upload_from", uploadFrom);
				intent.putExtra("text", text);
				setResult(Activity.RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
				break;

			default:
				break;
			}
		} else if (requestCode == albumRequestCode) {
			// 由AlbumActivity返回的结果，被选择的图片，根据resultCode相应的处理，
			// 主要流程是，根据selectedIds和imageId，保留被选中的图片，其余删除；
			switch (resultCode) {
			case RESULT_OK:
				// The reload runs only when resumed is false. That holds once onPause has run
				// after onCreate, as it does while the album picker is shown.
				if (data != null && !resumed) {
					unselectedAlbumIds = Methods.getStringList(this,
							"unselected_album_id_set");
					ArrayList<String> newIds = data
							.getStringArrayListExtra("photo_id_list");
					ArrayList newPaths = new ArrayList();
					ArrayList keptIds = new ArrayList();
					ArrayList newFilters = new ArrayList();
					// Ids returned by the picker are matched against selectedIds, and only ids
					// found there keep their path and filter, in the picker's order. For example,
					// selected ids [7, 9] and returned ids [9, 4] leave only id 9 and its path.
					for (int i = 0; i < newIds.size(); i++) {
						int index = selectedIds.indexOf(newIds.get(i));
						if (index >= 0 && index < selectedPaths.size()) {
							keptIds.add(newIds.get(i));
							newPaths.add(selectedPaths.get(index));
							newFilters.add(filterList.get(index));
						}
					}
					selectedIds = keptIds;
					selectedPaths = newPaths;
					filterList = newFilters;
					Methods.recordWarning("List Size:"
							+ (selectedPaths == null ? 0 : selectedPaths
									.size()));
					// All grid state and the EXIF lists are dropped and a new load task starts.
					// The task's constructor creates fresh imageIds, imageItems and albumMap, so
					// the nulls set here are replaced before use.
					gridView.destroyDrawingCache();
					adapter = null;
					// firstIn is cleared so the reload applies the stored unselected albums
					// instead of the first-run rule.
					firstIn = false;
					imageIds.clear();
					imageIds = null;
					if (exifList != null) {
						exifList.clear();
						latList.clear();
						lonList.clear();
						lonLatSourceList.clear();
						if (watermaskList != null) {
							watermaskList.clear();
						}
					}
					imageItems.clear();
					imageItems = null;
					albumMap.clear();
					albumMap = null;
					imageCount = 0;
					new GalleryActivity$LoadImageGalleryTask(this).execute();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * On rotation the column count and the title margin change: 5 columns in landscape, 3 in
	 * portrait. itemWidth is recomputed only in onStart.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TextView title = (TextView) findViewById(R.id.gallery_textview_title);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title
				.getLayoutParams();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(5);
			params.topMargin = Methods.scaleInt(5);
			// 横排为每屏5个
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			gridView.setNumColumns(3);
			params.topMargin = Methods.scaleInt(26);
			// 竖排为每屏3个
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// The media receiver is registered before super.onCreate; onDestroy unregisters it.
		IntentFilter stateFilter = new IntentFilter();
		stateFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		stateFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		stateFilter.addDataScheme("file");

		mReceiver = new GalleryActivity$MediaReceiver(this, (byte) 0);
		registerReceiver(mReceiver, stateFilter);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_7_gallery_activity);
		BaseFlipperHead parentLayout = (BaseFlipperHead) findViewById(R.id.gallery_linearlayout_parent);
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
				.setLeftType(1)
				.setTitle(this.getString(R.string.gallery_title))
				.setTitleClickable(false)
				.setRightVisible(true)
				.setRightText(this.getString(R.string.gallery_albums_button))
				.setRightClickListener(new GalleryActivity$2(this)).setRightIconVisible(false).build();
		mode.showLeftAction = true;
		mode.leftClickListener = new GalleryActivity$3(this);
		parentLayout.setMode(mode);
		floatTextLayout = (FLoatTextFrameLayout) findViewById(R.id.gallery_flaotframelayout);
		countView = (TextView) findViewById(R.id.gallery_count);
		dateView = (TextView) findViewById(R.id.gallery_datetaken);
		Intent intent = getIntent();
		// The intent extras must be read before the load task starts, because the task checks
		// selectedIds to restore checked items.
		readIntentExtras(intent);

		emptyLayout = (LinearLayout) findViewById(R.id.gallery_linear_nocontent);
		gridView = (GridView) findViewById(R.id.gallery_image_gridview);
		cameraButton = (ImageView) findViewById(R.id.gallery_camera_button);
		doneButton = (Button) findViewById(R.id.gallery_tobe_done);
		// Binds the floating date label to the grid; the load task later attaches its scroll
		// listener through this layout.
		floatTextLayout.bind(gridView, dateView);

		// 读取本地图片，准备界面
		new GalleryActivity$LoadImageGalleryTask(this).execute();
		StatisticsManager.pageDispatchStatistics(1, "440");
		// imageManager is created after the task starts; the done and camera flows use it only on
		// later clicks.
		imageManager = new MultiImageManager();
		resumed = true;
	}

	/**
	 * Dismisses both dialogs, unregisters the receiver and shuts down the loader before the super
	 * call; scrollToTop then dismantles the view tree.
	 */
	@Override
	protected final void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (adapter != null) {
			adapter.releaseLoader();
		}
		System.gc();
		super.onDestroy();
		scrollToTop(findViewById(R.id.gallery_flaotframelayout));
	}

	/**
	 * Back follows the same three-way choice as the header's left button in GalleryActivity$3 and
	 * is always reported as handled; other keys go to the base class.
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromPublisher) {
				fromPublisher = false;
				GalleryActivity.this.finish();
			} else {
				if (uploadedIds.size() <= 0 && selectedPaths.size() > 0) {
					unregisterAllReceivers();
				} else {
					setResult(Activity.RESULT_CANCELED);
					finish();
					overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
				}
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected final void onPause() {
		// Clearing resumed here is what allows a later album result to trigger a reload.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returns the grid to its first cell 300 ms after each resume.
		gridView.postDelayed(new GalleryActivity$1(this), 300L);

	}

	/**
	 * Computes the cell width before the super call: the screen width minus four 2 dp gaps,
	 * divided by the column count. For example, 1080 px at density 3 gives (1080 - 24) / 3 = 352
	 * in portrait.
	 */
	@Override
	protected void onStart() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(5);
			itemWidth = (screenWidth - dpToPx(2) * 4) / 5;
			// 横排为每屏5个
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			gridView.setNumColumns(3);
			itemWidth = (screenWidth - dpToPx(2) * 4) / 3;
			// 竖排为每屏3个
		}
		super.onStart();
		// Clears any scroll lock left by the done or camera flow, since both lock the adapter
		// before compressing.
		if (adapter != null) {
			adapter.setScrollLocked(false);
		}
	}
}
