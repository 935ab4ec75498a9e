/*
 * Drives the choice and upload of a profile cover image. It starts the gallery or the camera,
 * receives the result in onActivityResult and passes the picked file path to the
 * OnGetCoverListener. Upload and save calls go through ServiceProvider; on success they broadcast
 * ProfileHeadView.ACTION_UPDATE_COVER and write the cover to the local cover table on a background
 * thread, and on failure they reload the cover view on the UI thread. The idle flag, guarded by
 * lock, stops a second gallery launch until onActivityResult sets it back to true.
 */
package com.meltavex.mobile.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.ProfileCoverDAO;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.ProfileHeadView;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.CoverView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.File;
import java.util.ArrayList;

public class ProfileUpload implements PreferenceManager.OnActivityResultListener {

	/**
	 * isChoose is true for a gallery pick and false for a camera shot; takeCoverLocal comes from
	 * the gallery result and is always false for the camera.
	 */
	public interface OnGetCoverListener {
		public void onCoverPicked(String path, boolean isChoose,
				boolean takeCoverLocal);
	}
	/**
	 * photoId, largeImageUrl, caption, special and the crop values are filled in saveLoadingCover
	 * and read later by its response listener.
	 */
	long photoId;

	String largeImageUrl;
	String caption;
	String special;

	// Cover position and size info
	double cropX, cropY, cropWidth, cropHeight, cropScale;

	private OnGetCoverListener coverListener;

	/**
	 * idle is true when no gallery request started by openGalleryIfIdle is waiting for a result.
	 */
	private Object lock = new Object();
	private boolean idle = true;

	private Uri selectedUri;
	BaseActivity activity;
	/**
	 * uploadFrom is compared with REQUEST_CAMERA and is also sent to the gallery as the
	 * "upload_from" extra.
	 */
	private static int REQUEST_GALLERY = 404;
	private static int REQUEST_CAMERA = 304;
	/**
	 * Static, so it is shared by all instances; onActivityResult reads the URI that the most
	 * recent takePhoto call set.
	 */
	private static Uri cameraUri;
	private int uploadFrom;

	public ProfileUpload(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	// Stores the cover position in the local cover table on a background thread
	private void uploadCover(final double cropX, final double cropY,
			final double cropWidth, final double cropHeight,
			final double cropScale, final long photoId,
			final String caption, final String special,
			final long uid) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					DAOFactory.getInstance().getDAO(DAOTYPE.PROFILE_COVER);
					ProfileCoverDAO.updateCover(activity, cropX, cropY,
							cropWidth, cropHeight, cropScale, photoId,
							caption, special, uid);

				} catch (Exception e) {
					// A failed write is only printed; the caller is not told.
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	
	private void openGallery(int requestCode) {
		checkStorage();
		synchronized (lock) {
			if (idle) {
				idle = false;
				Intent intent = new Intent(activity,
						GalleryActivity.class);
				intent.putExtra("upload_from",
						uploadFrom);
				intent.putExtra("is_single_photo", true);
				activity.startActivityForResult(intent,REQUEST_GALLERY);
			}
		}
	}

	private File cameraFile;

	/**
	 * Only shows a toast when external storage is not mounted; callers carry on either way.
	 */
	private void checkStorage() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Methods.showToast(activity.getResources().getString(
					R.string.boot_tips_4),
					true);
		}
	}

	/**
	 * Does nothing unless setUploadSourceCamera ran first, because uploadFrom starts at 0.
	 */
	public final void openGalleryIfIdle() {
		if (uploadFrom == REQUEST_CAMERA) {
			checkStorage();
			synchronized (lock) {
				// idle is cleared under the lock before the gallery starts, so a second call made
				// before onActivityResult is ignored.
				if (idle) {
					idle = false;
					Intent intent = new Intent(activity,
							GalleryActivity.class);
					intent.putExtra("upload_from",
							uploadFrom);
					intent.putExtra("is_single_photo", true);
					activity.startActivityForResult(intent,REQUEST_GALLERY);
				}
			}
		}
	}

	public final void setUploadSourceCamera(int uploadFrom) {
		this.uploadFrom = REQUEST_CAMERA;
	}

	public final void setCoverListener(OnGetCoverListener coverListener) {
		this.coverListener = coverListener;
	}

	/**
	 * Sends the current crop of the view together with the stored cover for uid. With no stored
	 * cover, the view just reloads its cover and no request is made.
	 */
	public final void saveLoadingCover(final CoverView view, final long uid) {
		try {
			CoverModel model = view.buildCoverModel();

			DAOFactory.getInstance().getDAO(DAOTYPE.PROFILE_COVER);
			JsonObject saveCover = ProfileCoverDAO.loadCover(activity,
					uid);

			if (saveCover == null) {
				view.loadProfileCover(activity, uid);
				return;
			}
			// The photo id, URL, caption and special come from the stored row, while the crop
			// comes from the view; cropScale holds thumbWidth. All of them go into fields so the
			// listener can read them later.
			photoId = saveCover.getLong("photo_id");
			largeImageUrl = saveCover.getString("img_large");
			caption = saveCover.getString("caption");
			special = saveCover.getString("special");
			cropX = model.xScale;
			cropY = model.yScale;
			cropWidth = model.widthScale;
			cropHeight = model.heightScale;
			cropScale = model.thumbWidth;
			// Responses that are not a JsonObject are ignored; a true result from
			// handleRequestError is treated as success.
			INetResponse listener = new INetResponse() {

				@Override
				public final void onResponse(INetRequest request,
						JsonValue value) {
					if (value instanceof JsonObject) {
						if (Methods.handleRequestError(request,
								(JsonObject) value)) {
							Methods.showToast(
									activity.getResources()
											.getString(
													R.string.save_cover_success),
									false);

							// The broadcast carries the large image URL and the y crop; the local
							// table is updated after the broadcast.
							Intent intent = new Intent();
							intent.setAction(ProfileHeadView.ACTION_UPDATE_COVER);
							intent.putExtra("img_large",
									largeImageUrl);
							intent.putExtra("y_scale", cropY);
							activity.sendBroadcast(intent);
							uploadCover(cropX, cropY, cropWidth, cropHeight,
									cropScale, photoId, caption, special, uid);
						} else {
							Methods.showToast(
									activity.getResources()
											.getString(
													R.string.save_cover_fail),
									false);
							// Posted with runOnUiThread so that the view reload runs on the main
							// thread, whichever thread delivers the response.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadProfileCover(activity, uid);
								}
							});
						}
					}
				}
			};

			ServiceProvider.saveProfileCover(listener, cropX, cropY,
					cropWidth, cropHeight, cropScale, photoId,
					caption, special);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On one background thread, first deletes the stored cover for uid and then inserts coverJson,
	 * so the insert always follows the delete.
	 */
	public final void saveCoverInfo(final JsonObject coverJson, final long uid) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					DAOFactory.getInstance().getDAO(DAOTYPE.PROFILE_COVER);
					ProfileCoverDAO.deleteByUid(activity, uid);

					DAOFactory.getInstance().getDAO(DAOTYPE.PROFILE_COVER);
					ProfileCoverDAO.insertCover(coverJson, activity,
							uid);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * When saveCover is false, a successful upload only shows the toast, with no view update,
	 * broadcast or local save.
	 */
	public final void uploadCoverBytes(final byte[] data,
			final boolean saveCover, final CoverView view, final long uid) {

		final INetResponse listener = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue value) {
				if (value instanceof JsonObject) {
					JsonObject result = (JsonObject) value;

					if (Methods.handleRequestError(request, result)) {
						Methods.showToast(activity.getResources().getString(
								R.string.upload_cover_success),
								false);
						// On success the view, the broadcast and the local table all use the
						// values returned in the response, not the crop that was sent.
						if (saveCover) {
							CoverModel model = new CoverModel(result);
							view.setCoverInfo(model);
							Intent intent = new Intent();
							intent.setAction(ProfileHeadView.ACTION_UPDATE_COVER);
							intent.putExtra("img_large",
									result.getString("img_large"));
							intent.putExtra("y_scale",
									result.getDouble("y_scale"));
							activity.sendBroadcast(intent);

							saveCoverInfo(result, uid);
						}
					} else {
						Methods.showToast(activity.getResources().getString(
								R.string.upload_cover_fail),
								false);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								view.loadProfileCover(activity, uid);
							}
						});
					}
				}
			}
		};

		Methods.showToast(activity.getResources().getString(
				R.string.please_wait),
				false);
		// Internal uids upload with all crop values at 0.0; any other uid sends the view's current
		// crop.
		if (Methods.isInternalUid(uid)) {
			ServiceProvider.uploadProfileCover(data, 0.0, 0.0, 0.0, 0.0, 0.0, listener);
		} else {
			CoverModel coverInfo = view.buildCoverModel();
			ServiceProvider.uploadProfileCover(data, coverInfo.xScale,
					coverInfo.yScale, coverInfo.widthScale,
					coverInfo.heightScale, coverInfo.thumbWidth, listener);
		}
	}

	/**
	 * checkStorage only warns, so the directory may fail to be created; this call does not touch
	 * idle.
	 */
	public final void takePhoto() {
		checkStorage();
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File dir = new File(Environment
				.getExternalStorageDirectory()
				+ "/Snapfolio/UploadImage/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name holds the current time in milliseconds, for example
		// snapfolio_<millis>.jpg, and the camera writes its image to this URI.
		cameraFile = new File(dir, "snapfolio_"
				+ String.valueOf(System.currentTimeMillis()) + ".jpg");
		cameraUri=Uri.fromFile(cameraFile);
		i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		activity.startActivityForResult(i,REQUEST_CAMERA);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// idle is reset for every request code, including ones this class did not start.
		idle = true;
		if (requestCode == REQUEST_GALLERY) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null) {
					ArrayList<String> selectedPaths = data
							.getStringArrayListExtra("photo_list");
					boolean takeCoverLocal = data.getBooleanExtra("take_cover_local", false);
					if (selectedPaths != null && selectedPaths.size() == 1) {
						selectedUri = Uri.parse("file://"
								+ selectedPaths.get(0));
						if (coverListener != null) {
							coverListener.onCoverPicked(
									selectedUri.getPath(), true, takeCoverLocal);
						}
					}
				} else {
					return false;
				}
				break;

			}
		}
		// A camera result uses the static cameraUri from the last takePhoto call.
		if (requestCode == REQUEST_CAMERA) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (cameraUri != null) {
					if (coverListener != null) {
						coverListener.onCoverPicked(
								cameraUri.getPath(), false, false);
					}
				}
			default:
				break;
			}
		}
		// Returns false in every case, including after a result has been handled.
		return false;
	}
}
