/*
 * Loads one photo into an editing screen, previews it through a GPU filter in a GL surface view,
 * lets the user add a watermark overlay (cropping first when the aspect ratio is out of range) or
 * tag people, then writes the result as a JPEG and passes per-photo lists onward. onCreate copies
 * the launch extras into fields, derives a statistics code, decodes the source bitmap and, for a
 * single photo, starts a worker thread that reports back through a handler. Multi-photo launches
 * are forwarded to the photo-list publisher and the activity finishes. Watermark, re-edit, tag and
 * other child-activity results return through onActivityResult, which swaps in new lists, a mask
 * bitmap or a cropped source image. The shared state is editBitmap, maskBitmap, imageBytes,
 * savedPath and a set of parallel lists that must stay index-aligned, one entry per photo.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.GPUImage;
import com.meltavex.filter.gpuimage.RRFilter;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.gallery.MultiImageManager;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.effect.CirclePeopleData;
import com.meltavex.mobile.android.ui.effect.CommonUtil;
import com.meltavex.mobile.android.ui.effect.CropImageActivity;
import com.meltavex.mobile.android.ui.effect.TouchSurfaceView;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilter;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilterList;
import com.meltavex.mobile.android.ui.effect.WatermaskActivity;
import com.meltavex.mobile.android.ui.effect.WatermaskInfo;
import com.meltavex.mobile.android.ui.effect.WatermaskSDK;
import com.meltavex.mobile.android.utils.ExifUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity's state falls into three groups: view references, values copied from the launch
 * intent in onCreate, and edit buffers (editBitmap, maskBitmap, copiedBitmap, imageBytes) that
 * onDestroy recycles or drops.
 */
public class UploadPhotoEffect extends BaseActivity {

	private static int PHOTO_LIMIT = 20;
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * Intent extra key; when it is present, its int value goes into cameraFrom, which returnResult
	 * sends back under upload_from.
	 */
	private static String EXTRA_FROM_CAMERA = "from_renren_camera";
	private static String EXTRA_FILTER_KEY = "filter_key";

	/**
	 * Action codes compared in handleResultAction: 10 hands savedPath to the sound publisher and
	 * 12 broadcasts it for chat, while actions 5 and 13 are tested there as literals.
	 */
	private static int ACTION_SOUND_PUBLISH = 10;
	private static int ACTION_CHAT_IMAGE = 12;
	private static int ACTION_TAG_PEOPLE = 13;
	private static int ACTION_CODE_14 = 14;
	private static String UPLOAD_SUCCEED_ACTION = "com.meltavex.mobile.android.UPLOAD_PHOTO_SUCCEED";
	private static String SHOT_UPLOAD_ACTION = "android.intent.action.RENREN_SHOTUPLOAD";
	private static String LOCAL_UPLOAD_ACTION = "android.intent.action.RENREN_LOCALUPLOAD";
	private static int CODE_ONE_A = 1;
	private static int CODE_ONE_B = 1;
	private static int CODE_TWO = 2;
	private static int CODE_ONE_C = 1;
	private static int CODE_TWO_A = 2;
	private static int CODE_THREE = 3;
	private static int CODE_FOUR = 4;
	private static int CODE_FIVE = 5;
	private static int CODE_SIX = 6;
	private static int CODE_SEVEN = 7;
	private static int CODE_EIGHT = 8;
	/**
	 * CODE_NINE is the value cameraFrom takes when the from-camera extra is present but holds no
	 * int.
	 */
	private static int CODE_NINE = 9;

	/**
	 * Static, so one flag is shared by all instances. onActivityResult sets it when a tag result
	 * holds at least one person, and startProcessing or a re-edit result clears it.
	 */
	public static boolean hasTagPending = false;

	private String cachedName;

	TouchSurfaceView surfaceView;
	ImageView maskImageView;
	GPUImage gpuImage;
	RRFilter rrFilter;

	ProgressBar progressBar;
	TextView watermarkLabel;
	TextView tagLabel;
	ImageView topLeftIcon;
	ImageView topTagIcon;
	ImageView tagImage;

	Intent launchIntent;

	boolean watermaskEnabled;
	UploadPhotoFilterList filterListView;
	List filterItems;

	long groupId = 0;
	String content;
	ArrayList photoList;
	ArrayList photoIdList;
	ArrayList filterList;
	ArrayList exifList;
	ArrayList latList;
	ArrayList lonList;
	ArrayList lonLatSourceList;
	ArrayList watermaskInfoList;
	// 区域圈人
	ArrayList hasTagList;
	/**
	 * tagList holds the tag data string for each photo, and hasTagList holds 1 for tagged and 0
	 * for untagged; startProcessing seeds them with 0 and "" per photo.
	 */
	ArrayList tagList;
	int cameraFrom = -1;
	/**
	 * Chooses the statistics code, which controls are hidden, whether a multi-photo launch is
	 * forwarded, and whether addPhotoInfo reads GPS from EXIF (it skips this when the value is 1).
	 */
	int uploadFrom = 0;
	int uploadType = 0;
	String poiData = "";
	/**
	 * loadFilterList reads index i of this array and of filterTypes together, so the
	 * filter_list_items string array must have no more entries than filterTypes has, which is 12.
	 */
	int[] filterIconIds = { R.drawable.liu_jing_0, R.drawable.liu_jing_1, R.drawable.liu_jing_2, R.drawable.liu_jing_3, R.drawable.liu_jing_4, R.drawable.liu_jing_5,
			R.drawable.liu_jing_6, R.drawable.liu_jing_7, R.drawable.liu_jing_8, R.drawable.liu_jing_9, R.drawable.liu_jing_10, R.drawable.liu_jing_11, R.drawable.liu_jing_12 };

	/**
	 * Derived in onCreate from uploadFrom and uploadType and passed to SoundPublisher; for
	 * example, uploadFrom 3 with uploadType 2 gives 364.
	 */
	int statCode = 0;
	/**
	 * Request codes are checked in onActivityResult in this order: watermark crop, re-edit, then
	 * tagging; any other code falls into the generic branch that reloads photo lists.
	 */
	static final int REQUEST_ADD_WATERMASK = 1201;
	static final int REQUEST_TAG_PEOPLE = 1401;

	static final int REQUEST_REEDIT = 1301;

	/**
	 * Path of the cropped image returned for REQUEST_ADD_WATERMASK; while it is non-null, a
	 * re-edit result reloads editBitmap from this file.
	 */
	private String maskPath;
	/**
	 * Watermark overlay shown in maskImageView and composited onto editBitmap by drawMaskOnBitmap;
	 * maskBitmapPath is the file it is decoded from, and that file is deleted after compositing.
	 */
	Bitmap maskBitmap;
	String maskBitmapPath;
	/**
	 * -1 means no watermark; removeNightMode resets the field to it, and WatermaskSDK.getStatKey
	 * receives it as an index.
	 */
	int maskType = -1;
	String maskWords;
	boolean isYellowChicken;
	String yellowChickenWords;

	/**
	 * Appended to filterList once per photo by addPhotoInfo and sent as the fixed source code when
	 * photos are forwarded.
	 */
	String publishSource = "10704";
	boolean hasCropped = false;
	String taggedPath;

	private boolean isFinishing = false;

	/**
	 * Camera file path; when set, it determines photoId and selects the camera decode branch,
	 * which also rewrites the file upright.
	 */
	String takePictureUrl = null;
	int requestCode = 0;

	/**
	 * Set when more than one photo arrives without a camera path; onCreate then skips the
	 * listeners and the worker thread.
	 */
	private boolean isMultiPhoto = false;

	// if intent action is Intent.ACTION_SEND
	boolean isSendIntent = false;
	/**
	 * Source image location; each decoding branch of loadSourceBitmap sets it, and crop,
	 * watermark, tagging and cache file naming read it later.
	 */
	Uri imageUri = null;
	Bitmap editBitmap;
	/**
	 * Mutable ARGB_8888 copy made when editBitmap cannot be drawn on; it is kept here so onDestroy
	 * can recycle it.
	 */
	Bitmap copiedBitmap;
	/**
	 * JPEG bytes at quality 100 produced by drawMaskOnBitmap and written to disk by
	 * saveEditedImage.
	 */
	byte[] imageBytes = null;

	private UploadPhotoEffect$ImgProcessThread processThread;
	/**
	 * The handler is created once in onCreate and reused whenever onActivityResult starts a
	 * replacement worker thread.
	 */
	private UploadPhotoEffect$ImgProcessHandler processHandler;

	/**
	 * Media id taken from the stream URI's last segment or looked up from the camera path;
	 * addPhotoInfo records it in photoIdList.
	 */
	private int photoId = 0;
	String savedPath = null;

	/**
	 * Once set, loadSourceBitmap's generic exception branch does not show its load-failed toast.
	 */
	private boolean outOfMemory = false;

	private boolean firstFocus = true;

	/**
	 * Stays 0 until the first window focus; getDefaultContentView returns early while either size
	 * is not positive and then overwrites both with screen metrics.
	 */
	private int viewWidth;

	private int viewHeight;

	/**
	 * True while the worker runs; handleResultAction clears it for actions 5 and 13.
	 */
	boolean processing = true;

	INetResponse netResponse = new UploadPhotoEffect$7(this);

	/**
	 * Order must match filter_list_items and filterIconIds, because loadFilterList pairs them by
	 * index and stores that index as the filter's source string.
	 */
	final FilterType[] filterTypes = {
			FilterType.NORMAL,
			FilterType.NASHVILLE,
			FilterType.RISE,
			FilterType.WALDEN,
			FilterType.HEFE,
			FilterType.AMARO,
			FilterType.XPROII,
			FilterType.TOASTOR,
			FilterType.F1977,
			FilterType.EARLYBIRD,
			FilterType.INKWELL,
			FilterType.FACE
	};

	Handler handler = new UploadPhotoEffect$12(this);

	// 供内部类访问
	static void removeNightMode(UploadPhotoEffect effect) {
		effect.removeNightMode();
	}

	static void drawMaskOnBitmap(UploadPhotoEffect effect) {
		effect.drawMaskOnBitmap();
	}

	static void saveEditedImage(UploadPhotoEffect effect) {
		effect.saveEditedImage();
	}

	static void returnResult(UploadPhotoEffect effect) {
		effect.returnResult();
	}

	static List loadFilterList(UploadPhotoEffect effect) {
		return effect.loadFilterList();
	}

	/**
	 * Drops only the field reference, without recycling; the bitmap argument is not read, and null
	 * is returned so the caller can assign it.
	 */
	static Bitmap clearMaskBitmap(UploadPhotoEffect effect, Bitmap bitmap) {
		effect.maskBitmap = null;
		return null;
	}

	static WatermaskInfo createWatermaskInfo(UploadPhotoEffect effect, int index, String words) {
		return createWatermaskInfo(index, words);
	}

	/**
	 * Appends the string form of value to content, stores it, and returns the new content.
	 */
	static String appendToContent(UploadPhotoEffect effect, Object value) {
		return effect.content = effect.content + value;
	}

	static String saveBytesToFile(UploadPhotoEffect effect, byte[] bytes) {
		return effect.saveBytesToFile(bytes);
	}

	static void handleResultAction(UploadPhotoEffect effect, int action) {
		effect.handleResultAction(action);
	}

	/**
	 * Whatever the argument, this turns the watermark flag off and returns false.
	 */
	static boolean disableWatermask(UploadPhotoEffect effect, boolean enabled) {
		effect.watermaskEnabled = false;
		return false;
	}

	static boolean writeToUri(UploadPhotoEffect effect, byte[] bytes, String path) {
		return effect.writeToUri(bytes, path);
	}

	static Bitmap scaleBitmapDown(UploadPhotoEffect effect, Bitmap bitmap) {
		return scaleBitmapDown(bitmap);
	}

	static void startProcessing(UploadPhotoEffect effect) {
		effect.startProcessing();
	}

	static void addPhotoInfo(UploadPhotoEffect effect, String path) {
		effect.addPhotoInfo(path);
	}

	/**
	 * Marks the image as cropped and returns true, whatever the argument.
	 */
	static boolean markCropped(UploadPhotoEffect effect, boolean cropped) {
		effect.hasCropped = true;
		return true;
	}

	static void finishWithAnimation(UploadPhotoEffect effect) {
		effect.finishWithAnimation();
	}

	/**
	 * Builds one UploadPhotoFilter per title and decodes a thumbnail for each one, so the cost
	 * grows with the list. For example, index 3 gets WALDEN, icon liu_jing_3 and source "3". A
	 * null resource array gives an empty list.
	 */
	private List loadFilterList() {
		String[] titles = getResources().getStringArray(R.array.filter_list_items);

		List list = new ArrayList();
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				UploadPhotoFilter filter = new UploadPhotoFilter();
				filter.label = titles[i];
				filter.filterType = filterTypes[i];
				filter.thumbnail = BitmapFactory.decodeResource(getResources(), filterIconIds[i]);
				filter.source = String.valueOf(i);
				list.add(filter);
			}
		}
		return list;
	}

	/** 按照EXIF方向旋转或翻转图片，save为true时写回原文件 */
	private Bitmap rotateByExif(String imagePath, Bitmap src, boolean save) {
		// A null bitmap yields null and an empty path returns the bitmap unchanged, so callers can
		// pass a failed decode straight in.
		if (src == null) {
			return null;
		} else if (TextUtils.isEmpty(imagePath)) {
			return src;
		}

		try {
			ExifInterface exif = new ExifInterface(imagePath);

			// Construct a matrix with the appropriate transform (based on
			// ExifInteface)
			Matrix matrix = null;

			// We only deal with orientations with only rotation and reflection
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

			int width = src.getWidth(), height = src.getHeight();
			// Centre via a right shift by one: a 1000x600 bitmap gives the pivot (500,300).
			int centerX = width >> 1, centerY = height >> 1;
			switch (orientation) {
			// A 90-degree turn about the centre moves the 1000x600 example to x 200..800 and y
			// -200..800. Translating by (cy-cx, cx-cy) = (-200,200) moves that to 0..600 and
			// 0..1000, matching the output size after width and height are swapped.
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix = new Matrix();
				matrix.postRotate(90, centerX, centerY);
				matrix.postTranslate(centerY - centerX, centerX - centerY);
				width = src.getHeight();
				height = src.getWidth();
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix = new Matrix();
				matrix.setRotate(180, centerX, centerY);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix = new Matrix();
				matrix.postRotate(270, centerX, centerY);
				matrix.postTranslate(centerY - centerX, centerX - centerY);
				width = src.getHeight();
				height = src.getWidth();
				break;
			// preScale(-1,1) followed by the translate maps x to width-x, so the mirrored image
			// stays within 0..width; the vertical case does the same with height.
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				matrix = new Matrix();
				matrix.setTranslate(width, 0);
				matrix.preScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				matrix = new Matrix();
				matrix.setTranslate(0, height);
				matrix.preScale(1, -1);
				break;
			// With a null matrix the image is returned as is, just as for NORMAL, UNDEFINED and
			// any orientation not listed.
			case ExifInterface.ORIENTATION_TRANSVERSE:
				matrix = null;
				break;
			// This maps (x,y) to (width-x, height-y) at the original size.
			case ExifInterface.ORIENTATION_TRANSPOSE:
				matrix = new Matrix();
				matrix.setTranslate(width, height);
				matrix.preScale(-1, -1);
				break;
			}

			if (matrix == null || matrix.isIdentity()) {
				return src;
			}

			// Transform the bitmap if the matrix is set
			Bitmap transformed = Bitmap.createBitmap(width, height, src.getConfig());
			Canvas canvas = new Canvas(transformed);
			canvas.drawBitmap(src, matrix, new Paint());
			// The input is recycled here, so callers must use the returned bitmap and never the
			// one they passed in.
			src.recycle();

			byte[] imageBytes = Methods.bitmapToJpeg(transformed, 100);
			// When save is true, the upright JPEG overwrites the source file, and a media-scanner
			// broadcast lets the gallery pick up the new content.
			if (save) {
				String path = "path" + imagePath;
				writeToUri(imageBytes, imagePath);
				Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				intent.setData(Uri.parse("file://" + imagePath));
				sendBroadcast(intent);
			}
			return transformed;

		} catch (IOException e) {
			return src;
		}

	}

	/**
	 * Writes through the content resolver using a file URI built from path. It returns true only
	 * after the write and close both succeed; null bytes or an I/O failure return false.
	 */
	private boolean writeToUri(byte[] imageBytes, String path) {
		if (imageBytes != null) {
			Uri fileUri = Uri.parse("file://" + path);

			if (fileUri != null) {
				try {
					OutputStream output = getContentResolver().openOutputStream(fileUri);
					output.write(imageBytes);
					output.close();
					return true;
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/**
	 * A null words value becomes "" so that WatermaskInfo always receives text; the stat key comes
	 * from WatermaskSDK for the given index.
	 */
	static WatermaskInfo createWatermaskInfo(int index, String words) {
		if (words == null) {
			return new WatermaskInfo(WatermaskSDK.getStatKey(index), "");
		} else {
			return new WatermaskInfo(WatermaskSDK.getStatKey(index), words);
		}
	}

	/**
	 * This appends one entry to each parallel list, so all lists stay the same length and index i
	 * describes photo i. A null path adds nothing. The lists are created together on first use; the tag
	 * lists are left as startProcessing set them, so a tag placed on this photo is kept.
	 */
	private void addPhotoInfo(String path) {
		if (path != null) {
			if (photoList == null) {
				photoList = new ArrayList();
				photoIdList = new ArrayList();
				filterList = new ArrayList();
				exifList = new ArrayList();
				latList = new ArrayList();
				lonList = new ArrayList();
				lonLatSourceList = new ArrayList();
				watermaskInfoList = new ArrayList();
			}

			// 255000000 is the no-coordinate marker; it stays in place unless EXIF supplies both
			// values.
			String exif = "";
			boolean useHalfLonLat = true;
			long lon = 255000000L;
			long lat = 255000000L;
			if (Methods.isSdkAtLeast(5) && !TextUtils.isEmpty(path)) {
				ExifUtil exifUtil = new ExifUtil(path);
				// Photos from upload source 1 keep the marker, so no location is read for them
				// even when EXIF has one.
				if (uploadFrom != 1) {
					lat = exifUtil.getLatitude();
					lon = exifUtil.getLongitude();
				}
				exif = exifUtil.getExifData().toString();
			}
			// Both coordinates must differ from the marker. If only one is found, both are reset
			// to the marker and the source flag becomes "1", so a half location is never stored.
			if (lat != 255000000L && lon != 255000000L) {
				useHalfLonLat = false;
			} else {
				lat = 255000000L;
				lon = 255000000L;
				useHalfLonLat = true;
			}

			exifList.add(exif);
			// Coordinates are stored as decimal strings, for example "255000000" when there is no
			// location.
			latList.add(lat + "");
			lonList.add(lon + "");
			Methods.recordMessage("imageId:" + photoId);
			lonLatSourceList.add((useHalfLonLat ? "1" : "0") + "");
			String imageId = String.valueOf(photoId);
			photoIdList.add(imageId);
			photoList.add(path);
			filterList.add(publishSource);
			if (watermaskInfoList == null) {
				watermaskInfoList = new ArrayList();
			}
			watermaskInfoList.add(createWatermaskInfo(maskType, maskWords));
			Methods.recordMessage("mWatermaskList size:" + (watermaskInfoList == null ? -1 : watermaskInfoList.size()));
		}
	}

	// 超过约一百万像素时按面积等比缩小
	private static Bitmap scaleBitmapDown(Bitmap bitmap) {
		// 1048576 is 1024*1024 pixels. Scaling both sides by sqrt(limit/area) brings the area down
		// to about the limit: 2048x1536 (3,145,728 px) uses a factor of about 0.577 and becomes
		// 1182x886, which is about 1,047,252 px. Smaller bitmaps are returned as they are.
		if (bitmap.getWidth() * bitmap.getHeight() > 1048576) {
			double sqrt = Math.sqrt(1048576.0 / (bitmap.getWidth() * bitmap.getHeight()));
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * sqrt),
					(int) (sqrt * bitmap.getHeight()), true);
		}
		return bitmap;
	}

	/**
	 * Runs a collection before decoding and retries once after an OutOfMemoryError; it returns
	 * null if both attempts fail or the file cannot be decoded.
	 */
	private static Bitmap decodeBitmapSafe(String path) {
		System.gc();
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError err) {
			System.gc();
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError error) {
			}
		}

		return bitmap;
	}

	/**
	 * Binds the same view ids that onCreate looks up inline, and gives tagLabel the white filter
	 * icon.
	 */
	private void findViews() {
		confirmButton = (Button) findViewById(R.id.edit_photo_done);
		cancelButton = (Button) findViewById(R.id.button_photo_edit_back);
		surfaceView = (TouchSurfaceView) findViewById(R.id.photo_preview);
		maskImageView = (ImageView) findViewById(R.id.photo_mask);
		filterListView = (UploadPhotoFilterList) findViewById(R.id.filter_list);
		progressBar = (ProgressBar) findViewById(R.id.photo_preview_progress);
		tagImage = (ImageView) findViewById(R.id.photo_circle_people);
		watermarkLabel = (TextView) findViewById(R.id.edit_photo_watermark);
		tagLabel = (TextView) findViewById(R.id.edit_photo_filter);
		tagLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_photo_filter_seletor, 0, 0);
		tagLabel.setTextColor(getResources().getColor(R.color.white));
		topTagIcon = (ImageView) findViewById(R.id.circle_introduction);
		topLeftIcon = (ImageView) findViewById(R.id.watermark_introduction);
	}

	/**
	 * Reads the launch extras the same way onCreate does, except that isSendIntent is set only for
	 * ACTION_SEND and not for a bare EXTRA_STREAM extra. The views it hides must already be bound.
	 */
	private void parseIntent() {
		launchIntent = getIntent();
		if (launchIntent != null) {
			if (launchIntent.getAction() != null && Intent.ACTION_SEND.equals(launchIntent.getAction())) {
				isSendIntent = true;
			}
			if (launchIntent.hasExtra(EXTRA_FROM_CAMERA)) {
				cameraFrom = launchIntent.getIntExtra(EXTRA_FROM_CAMERA, CODE_NINE);
			}
			uploadFrom = launchIntent.getIntExtra("upload_from", 0);
			Methods.recordMessage("photoUploadFrom:" + uploadFrom);
			uploadType = launchIntent.getIntExtra("upload_type", 0);
			requestCode = launchIntent.getIntExtra("request_code", 0);
			poiData = launchIntent.getStringExtra("poi_data");
			content = launchIntent.getStringExtra("text");
			photoList = launchIntent.getStringArrayListExtra("photo_list");
			photoIdList = launchIntent.getStringArrayListExtra("photo_id_list");
			filterList = launchIntent.getStringArrayListExtra("filter_list");
			exifList = launchIntent.getStringArrayListExtra("exif_list");
			latList = launchIntent.getStringArrayListExtra("lat_list");
			lonList = launchIntent.getStringArrayListExtra("lon_list");
			lonLatSourceList = launchIntent.getStringArrayListExtra("lon_lat_source_list");
			watermaskInfoList = launchIntent.getParcelableArrayListExtra("watermask_info_list");
			Methods.recordMessage("mWatermaskList size:" + (watermaskInfoList == null ? -1 : watermaskInfoList.size()));

			takePictureUrl = launchIntent.getStringExtra("takepicture_url");
			String cameraLog = "cameraUrl" + takePictureUrl;

			if (takePictureUrl != null) {
				photoId = MultiImageManager.getImageId(RenrenApplication.getInstance(), takePictureUrl);
			}

			// A multi-photo launch from source 7, 3 or 8 goes to the list publisher; any other
			// source gets a load-failed toast. The activity finishes in both cases.
			if (takePictureUrl == null && (photoList != null && photoList.size() > 1)) {
				isMultiPhoto = true;
				String fromLog = "photoUploadFrom" + uploadFrom;
				if (uploadFrom == 7 || uploadFrom == 3 || uploadFrom == 8) {
					InputPublisherActivity.startPhotoListPublisher(this, uploadFrom, uploadType, poiData,
							photoList, photoIdList, filterList, exifList, latList, lonList,
							lonLatSourceList, content, 0, "10704");
				} else {
					Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_load_failed), false);
				}
				finish();
				overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
			}
			if (uploadFrom == 5 || uploadFrom == 13 || uploadFrom == 12 || uploadFrom == 10) {
				tagImage.setVisibility(View.GONE);
				topTagIcon.setVisibility(View.GONE);
				if (uploadFrom == 5 || uploadFrom == 13) {
					topLeftIcon.setVisibility(View.GONE);
					watermarkLabel.setVisibility(View.GONE);
				}
			}

			if (uploadFrom != 1) {
				if (uploadFrom == 2) {
					if (uploadType == 1) {
						statCode = 361;
					} else {
						statCode = 362;
					}
				} else if (uploadFrom == 3) {
					if (uploadType == 1) {
						statCode = 363;
					} else {
						statCode = 364;
					}
				} else if (uploadFrom == 7) {
					if (uploadType == 1) {
						statCode = 361;
					} else {
						statCode = 362;
					}
				} else if (uploadFrom == 8) {
					statCode = 10106;
				} else if (uploadFrom == 4) {
					statCode = 621;
				} else if (uploadFrom == 10) {
					if (uploadType == 1) {
						statCode = 10909;
					} else {
						statCode = 10910;
					}
				}
			} else {
				if (uploadFrom == 1) {
					if (uploadType == 1) {
						statCode = 365;
					} else {
						statCode = 366;
					}
				}
			}
			groupId = launchIntent.getLongExtra("group_id", 0);
		}
	}

	/**
	 * Binds the GPU renderer to surfaceView and gives both filter objects editBitmap, starting
	 * with the NORMAL filter.
	 */
	private void initImage() {
		rrFilter = new RRFilter(RenrenApplication.getContext());
		gpuImage = new GPUImage(RenrenApplication.getContext());
		gpuImage.setGLSurfaceView(surfaceView);
		editBitmap = loadSourceBitmap();
		if (editBitmap == null) {
			Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_load_failed), false);
			finish();
			overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
		}
		String bitmapLog = "mEffectBitmap----------->" + editBitmap;
		rrFilter.setImage(editBitmap);
		gpuImage.setImage(editBitmap);
		gpuImage.setFilter(RRFilter.createFilter(FilterType.NORMAL));
	}

	/**
	 * Reuses the launch intent as the result, so its original extras return with the edited lists.
	 * upload_from carries cameraFrom, not uploadFrom.
	 */
	private void returnResult() {
		Intent resultIntent = getIntent();
		resultIntent.putExtra("photo_id_list", photoIdList);
		resultIntent.putExtra("photo_list", photoList);
		resultIntent.putExtra("filter_list", filterList);
		resultIntent.putExtra("upload_from", cameraFrom);
		resultIntent.putExtra("exif_list", exifList);
		resultIntent.putExtra("lat_list", latList);
		resultIntent.putExtra("lon_list", lonList);
		resultIntent.putExtra("lon_lat_source_list", lonLatSourceList);
		resultIntent.putParcelableArrayListExtra("watermask_info_list", watermaskInfoList);
		resultIntent.putExtra("tag_list", tagList);
		resultIntent.putExtra("has_tag", hasTagList);
		resultIntent.putExtra("text", content);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
	}

	/**
	 * Does the same release sequence as the end of onDestroy: filter thumbnails first, then the
	 * edit, mask and copied bitmaps.
	 */
	private void releaseResources() {
		if (filterListView != null) {
			filterListView.recycleFilters();
		}
		if (editBitmap != null && !editBitmap.isRecycled()) {
			editBitmap.recycle();
			editBitmap = null;
		}
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		if (copiedBitmap != null) {
			copiedBitmap.recycle();
			copiedBitmap = null;
		}
		System.gc();
	}

	/**
	 * Unlike the reset in saveEditedImage, this also replaces the tag lists.
	 */
	private void resetLists() {
		photoList = new ArrayList();
		photoIdList = new ArrayList();
		filterList = new ArrayList();
		exifList = new ArrayList();
		latList = new ArrayList();
		lonList = new ArrayList();
		hasTagList = new ArrayList();
		tagList = new ArrayList();
		lonLatSourceList = new ArrayList();
		watermaskInfoList = new ArrayList();
	}

	/**
	 * Single-image entry: the image travels as EXTRA_STREAM, upload_type is set to 1 and from to
	 * 0, and poi_data is added only when it is non-empty.
	 */
	public static void startEditWithUri(BaseActivity context, Uri imageUri, int uploadFrom, int uploadType,
			String poiData, int requestCode, String action, String time, String text) {

		Intent intent = new Intent(context, UploadPhotoEffect.class);
		intent.setAction(action);
		if (imageUri != null) {
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		}
		intent.putExtra("upload_from", uploadFrom);
		intent.putExtra("upload_type", 1);
		if (!TextUtils.isEmpty(poiData)) {
			intent.putExtra("poi_data", poiData);
		}
		intent.putExtra("from", 0);
		intent.putExtra("time", time);
		intent.putExtra("text", text);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
	}

	/** 传递照片list启动编辑页 */
	public static void startEditWithPhotos(BaseActivity context, String poi, ArrayList imageUrls,
			ArrayList photoIdList2, ArrayList publishSourceList2, ArrayList exifList2, ArrayList latList2,
			ArrayList lonList2, ArrayList lonLatSourceList2, int uploadFrom, int uploadType, int requestCode,
			String action, String time, String text) {

		Intent intent = new Intent(context, UploadPhotoEffect.class);
		intent.setAction(action);

		StringBuilder builder = new StringBuilder("success:");
		builder.append(imageUrls.size());

		intent.putExtra("photo_list", imageUrls);
		intent.putExtra("photo_id_list", photoIdList2);
		intent.putExtra("filter_list", publishSourceList2);
		intent.putExtra("upload_from", uploadFrom);
		intent.putExtra("upload_type", 2);
		intent.putExtra("exif_list", exifList2);
		intent.putExtra("lat_list", latList2);
		intent.putExtra("lon_list", lonList2);
		intent.putExtra("lon_lat_source_list", lonLatSourceList2);
		if (!TextUtils.isEmpty(poi)) {
			intent.putExtra("poi_data", poi);
		}

		intent.putExtra("from", 1);
		intent.putExtra("time", time);
		intent.putExtra("text", text);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
	}

	/**
	 * Parcels the bitmap into the extras under "data", together with the same upload_from, type,
	 * time and text extras as the URI entry.
	 */
	public static void startEditWithBitmap(BaseActivity context, Bitmap data, int uploadFrom, int uploadType,
			String poi, int requestCode, String action, String time, String text) {
		String dataLog = "data" + data;
		Intent intent = new Intent(context, UploadPhotoEffect.class);
		intent.setAction(action);
		Bundle extras = new Bundle();
		extras.putParcelable("data", data);
		intent.putExtras(extras);
		intent.putExtra("upload_from", uploadFrom);
		intent.putExtra("upload_type", 1);
		intent.putExtra("from", 0);
		intent.putExtra("time", time);
		intent.putExtra("text", text);
		if (!TextUtils.isEmpty(poi)) {
			intent.putExtra("poi_data", poi);
		}
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
	}

	/**
	 * Chooses the source in this priority: a stream URI when isSendIntent is set, then the camera
	 * file, then the first entry of photoList. Each branch also sets imageUri.
	 */
	final Bitmap loadSourceBitmap() {
		Bitmap bitmap = null;
		try {
			imageUri = (Uri) launchIntent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (isSendIntent && imageUri != null) {
				try {
					// A numeric last segment becomes photoId, for example 42 for a URI ending in
					// /42; any other segment leaves photoId unchanged.
					photoId = Integer.parseInt(imageUri.getLastPathSegment());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				String path = Methods.getRealPathFromUri(this, imageUri);
				// The shared image is rotated in memory only (save false), so the sender's file is
				// not rewritten.
				bitmap = rotateByExif(path, ImageUtil.decodeScaledBitmap(path, 2048, 2048), false);
			} else if (!TextUtils.isEmpty(takePictureUrl)) {
				imageUri = Uri.parse("file://" + takePictureUrl);

				String url = takePictureUrl;

				bitmap = ImageUtil.decodeScaledBitmap(url, 1024, 1024);
				// The camera capture is decoded within 1024 pixels, turned upright, and written
				// back to its file.
				bitmap = rotateByExif(takePictureUrl, bitmap, true);
			} else if (!TextUtils.isEmpty(((String) photoList.get(0)))) {
				imageUri = Uri.parse("file://" + ((String) photoList.get(0)));

				String model = android.os.Build.MODEL;

				// LT18i 机型按 720x720 解码
				if (model.endsWith("LT18i")) {
					bitmap = ImageUtil.decodeScaledBitmap(((String) photoList.get(0)), 720, 720);
				} else {
					bitmap = ImageUtil.decodeScaledBitmap(((String) photoList.get(0)), 2048, 2048);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			outOfMemory = true;
			Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_out_of_memory), true);
			finishWithAnimation();
			bitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
			if (!outOfMemory) {
				Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_load_failed), false);
			}
			finishWithAnimation();
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Null or empty bytes return null. A write failure also returns null, so callers test the
	 * result with isEmpty.
	 */
	private String saveBytesToFile(byte[] bytes) {
		String path = null;
		if ((bytes == null) || (bytes.length == 0)) {
			return null;
		} else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StringBuilder fileNameBuilder = new StringBuilder();
			fileNameBuilder.append(Environment.getExternalStorageDirectory());
			fileNameBuilder.append("/Android/data/com.meltavex.mobile.android/cache/image/");
			String temp = fileNameBuilder.toString();
			File cacheDir = new File(temp);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// The name is the current millisecond count followed by the image id and ".jpg", so
			// imageUri must be set before this runs.
			path = temp + System.currentTimeMillis()
					+ MultiImageManager.getImageId(RenrenApplication.getInstance(), imageUri.getPath()) + ".jpg";
		}

		else {
			// With no mounted external storage, the path is the internal files directory followed
			// directly by the millisecond count.
			StringBuilder fileNameBuilder = new StringBuilder();
			fileNameBuilder.append(getFilesDir().getAbsolutePath());
			fileNameBuilder.append(System.currentTimeMillis());
			path = fileNameBuilder.toString();
		}
		File file = new File(path);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			path = null;
		}
		return path;
	}

	/**
	 * The first time through, this seeds one untagged entry (0, "") per photo. Later, when
	 * taggedPath != imageUri.getPath(), both tag lists are cut back to a single untagged entry. It
	 * then turns off the watermark flag, shows progress, and starts the worker thread.
	 */
	private void startProcessing() {
		processing = true;
		if (hasTagList == null) {
			hasTagList = new ArrayList();
			tagList = new ArrayList();
			if (photoList != null) {
				for (int i = 0; i < photoList.size(); i++) {
					hasTagList.add(0);
					tagList.add("");
				}
			}
		} else {
			if (taggedPath != imageUri.getPath()) {
				hasTagList.removeAll(hasTagList);
				tagList.removeAll(tagList);
				hasTagList.add(0);
				tagList.add("");
			}
		}
		if (hasTagPending) {
			hasTagPending = false;
		}

		watermaskEnabled = false;
		progressBar.setVisibility(View.VISIBLE);
		new UploadPhotoEffect$8(this).start();
	}

	/**
	 * Sizes surfaceView so the bitmap fits the screen at its own aspect ratio and centres it. It
	 * does nothing until the view has a size and editBitmap is usable, and it then replaces the
	 * view sizes with screen metrics.
	 */
	final void getDefaultContentView() {
		int surfaceWidth = 0;
		int surfaceHeight = 0;
		if ((viewHeight <= 0) || (viewWidth <= 0) || (editBitmap == null) || (editBitmap.isRecycled())) {
			return;
		}
		if ((Variables.screenHeight == 0) || (Variables.screenWidth == 0)) {
			Variables.initScreenMetrics(this);
		}
		viewWidth = Variables.screenWidth;
		viewHeight = Variables.screenHeight;

		String logHeight = "vWidth=" + viewWidth + " vHeight=" + viewHeight;
		int bHeight = editBitmap.getHeight();
		int bWidth = editBitmap.getWidth();
		logHeight = "bHeight=" + bHeight + " bWidth=" + bWidth;
		RelativeLayout.LayoutParams lp = null;
		if ((bWidth <= viewWidth) && (bHeight <= viewHeight)) {
			lp = new RelativeLayout.LayoutParams(bWidth, bHeight);
		} else if ((bWidth <= viewWidth) && (bHeight > viewHeight)) {
			surfaceWidth = viewHeight * bWidth / bHeight;
			surfaceHeight = viewHeight;
			lp = new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
		} else if ((bWidth > viewWidth) && (bHeight <= viewHeight)) {
			surfaceWidth = viewWidth;
			surfaceHeight = viewWidth * bHeight / bWidth;
			lp = new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
		} else {
			// Too large both ways: the smaller ratio decides, so 2048x1536 uses 720/2048 ≈ 0.352
			// and becomes 720x540.
			float ratio = Math.min(1.0f * viewWidth / bWidth, 1.0f * viewHeight / bHeight);
			surfaceWidth = (int) (bWidth * ratio);
			surfaceHeight = (int) (bHeight * ratio);
			lp = new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
		}
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		logHeight = "lp.height = " + lp.height + " lp.width = " + lp.width;
		surfaceView.setLayoutParams(lp);
	}

	/**
	 * Called with the worker's outcome. Actions 5 and 13 end processing and post UI work. Action
	 * 10 hands the saved file to the sound publisher and action 12 broadcasts it for chat, and
	 * both then finish. Every other value shows the content.
	 */
	private void handleResultAction(int action) {
		if (action == 5) {

			processing = false;
			runOnUiThread(new UploadPhotoEffect$9(this));
		} else if (action == ACTION_SOUND_PUBLISH) {

			SoundPublisher.launchWithImage(this, savedPath, statCode, maskWords);
			finishWithAnimation();
		} else if (action == ACTION_CHAT_IMAGE) {

			Intent intent = new Intent("chat_image_path_action");
			intent.putExtra("chat_image_path", savedPath);
			if (null != watermaskInfoList && watermaskInfoList.size() > 0) {
				intent.putExtra("watermask_info", ((WatermaskInfo) watermaskInfoList.get(0)).toExtra()); // 默认取第一张图片上的水印来发送
			}
			sendBroadcast(intent);
			finishWithAnimation();
		} else if (action == 13) {

			processing = false;
			runOnUiThread(new UploadPhotoEffect$10(this));
		} else {
			showContent();
		}
	}

	// 把水印图层画到编辑图上并压缩成字节
	private void drawMaskOnBitmap() {
		Bitmap bitmap = null;
		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			try {
				// A mutable editBitmap is drawn on directly; an immutable one is copied first, and
				// the copy is remembered for later recycling.
				if (editBitmap.isMutable()) {
					bitmap = editBitmap;
				} else {
					bitmap = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
					copiedBitmap = bitmap;
				}
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				// The mask is drawn at the origin without scaling, so its pixel size decides how
				// it lines up with the photo.
				canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, paint);
				// The mask file is deleted after compositing, so a second call can only reuse the
				// in-memory maskBitmap.
				File maskFile = new File(maskBitmapPath);
				if (maskFile.exists()) {
					maskFile.delete();
				}
				StatisticsManager.watermarkStatistics(1, WatermaskSDK.getStatKey(maskType));
			} catch (OutOfMemoryError e) {
				Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_edit_out_of_memory), false);
				finish();
				overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
				return;
			}
		} else {
			StatisticsManager.photosuploadStatistics(1, "0");
		}
		// The composited bitmap becomes editBitmap, so later saves and previews include the
		// watermark.
		if (bitmap != null) {
			editBitmap = bitmap;
		}
		imageBytes = Methods.bitmapToJpeg(editBitmap, 100);
	}

	/**
	 * Needs mounted external storage. On success, every per-photo list is replaced by a fresh one
	 * holding only the saved file, through addPhotoInfo; the tag lists are left as they are.
	 */
	private void saveEditedImage() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 处理，生成一个文件，传递路径，带入下一刺激
			savedPath = saveBytesToFile(imageBytes);
			if (TextUtils.isEmpty(savedPath)) {
				Methods.showToast(getResources().getString(R.string.upload_photo_save_failed), false);
			} else {
				photoList = new ArrayList();
				photoIdList = new ArrayList();
				filterList = new ArrayList();
				exifList = new ArrayList();
				latList = new ArrayList();
				lonList = new ArrayList();
				lonLatSourceList = new ArrayList();
				watermaskInfoList = new ArrayList();
				addPhotoInfo(savedPath);
				showContent();
			}
		} else {
			Methods.showToastByIdDefault(R.string.gallery_no_camera);
		}
	}

	/**
	 * When a watermark is on, this clears the overlay, recycles the mask and greys the button.
	 * Otherwise it sends the image either to cropping or to the watermark screen.
	 */
	private void removeNightMode() {
		if (watermaskEnabled) {
			maskImageView.setImageBitmap(null);
			maskImageView.setVisibility(View.GONE);
			if (maskBitmap != null) {
				maskBitmap.recycle();
			}
			maskBitmap = null;
			isYellowChicken = false;
			maskType = -1;
			maskWords = "";
			watermarkLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_watermark_selector_gray, 0, 0);
			watermarkLabel.setTextColor(getResources().getColor(R.color.filterselect));
			watermaskEnabled = false;
		} else {
			maskImageView.setVisibility(View.VISIBLE);
			// Only ratios between 3:4 and 4:3 skip cropping. A 600x1000 image (3000 > 2400) is
			// cropped, 1000x600 (2400 < 3000) is also cropped, and 1000x800 goes to the watermark
			// screen.
			if ((editBitmap.getHeight()) * 3 > (editBitmap.getWidth()) * 4 || (editBitmap.getHeight()) * 4 < (editBitmap.getWidth()) * 3) {
				CropImageActivity.start(this, imageUri);
			} else {
				// Upload source 5 never reaches the watermark screen from here.
				if (uploadFrom != 5) {
					WatermaskActivity.launch(this, imageUri.getPath(), photoIdList, photoList, filterList,
							exifList, latList, lonList, lonLatSourceList, watermaskInfoList,
							content, editBitmap.getWidth(), editBitmap.getHeight());
				}
			}
		}
	}

	/**
	 * Attaches the six click handlers, and hides the tag button when Methods.isInternalUid returns
	 * true for Variables.lastUpdateTime.
	 */
	private void setupListeners() {
		confirmButton.setOnClickListener(new UploadPhotoEffect$1(this));
		cancelButton.setOnClickListener(new UploadPhotoEffect$2(this));
		filterListView.setOnFilterItemClickListener(new UploadPhotoEffect$3(this));
		tagImage.setOnClickListener(new UploadPhotoEffect$4(this));
		watermarkLabel.setOnClickListener(new UploadPhotoEffect$5(this));
		tagLabel.setOnClickListener(new UploadPhotoEffect$6(this));
		CommonUtil.logValue("UID", Long.valueOf(Variables.lastUpdateTime));
		CommonUtil.logValue("is Page", Boolean.valueOf(Methods.isInternalUid(Variables.lastUpdateTime)));
		if (Methods.isInternalUid(Variables.lastUpdateTime)) {
			tagImage.setVisibility(View.GONE);
		}
	}

	private void updateWatermaskButton() {
		if (watermaskEnabled) {
			watermarkLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_watermark_selector, 0, 0);
			watermarkLabel.setTextColor(getResources().getColor(R.color.white));
		} else {
			watermarkLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_watermark_selector_gray, 0, 0);
			watermarkLabel.setTextColor(getResources().getColor(R.color.filterselect));
		}
	}

	/**
	 * Posts to the UI thread so that the worker thread can call it.
	 */
	final void showContent() {
		Methods.recordMessage("content:" + content);
		runOnUiThread(new UploadPhotoEffect$11(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the cancel button's click handler, and the default key handling still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Methods.recordMessage("onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_0_1_the_upload_photo_effect);

		// The handler is created before any worker thread so that the worker has a target from the
		// start.
		processHandler = new UploadPhotoEffect$ImgProcessHandler(this, (byte) 0);

		// The views are bound before the intent is read, because the intent branch hides several
		// of them.
		confirmButton = (Button) findViewById(R.id.edit_photo_done);
		cancelButton = (Button) findViewById(R.id.button_photo_edit_back);

		surfaceView = (TouchSurfaceView) findViewById(R.id.photo_preview);
		maskImageView = (ImageView) findViewById(R.id.photo_mask);

		filterListView = (UploadPhotoFilterList) findViewById(R.id.filter_list);
		progressBar = (ProgressBar) findViewById(R.id.photo_preview_progress);
		tagImage = (ImageView) findViewById(R.id.photo_circle_people);
		watermarkLabel = (TextView) findViewById(R.id.edit_photo_watermark);
		tagLabel = (TextView) findViewById(R.id.edit_photo_filter);
		tagLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v6_0_effect_photo_filter_seletor, 0, 0);
		tagLabel.setTextColor(getResources().getColor(R.color.white));

		topTagIcon = (ImageView) findViewById(R.id.circle_introduction);
		topLeftIcon = (ImageView) findViewById(R.id.watermark_introduction);

		launchIntent = getIntent();
		if (launchIntent != null) {
			// A shared photo, or a camera shot handed over as a stream, is read from its stream.
			if (launchIntent.getAction() != null && Intent.ACTION_SEND.equals(launchIntent.getAction()) || launchIntent.hasExtra(Intent.EXTRA_STREAM)) {
				isSendIntent = true;
			}
			if (launchIntent.hasExtra(EXTRA_FROM_CAMERA)) {
				cameraFrom = launchIntent.getIntExtra(EXTRA_FROM_CAMERA, CODE_NINE);
			}
			uploadFrom = launchIntent.getIntExtra("upload_from", 0);
			Methods.recordMessage("photoUploadFrom:" + uploadFrom);
			uploadType = launchIntent.getIntExtra("upload_type", 0);
			requestCode = launchIntent.getIntExtra("request_code", 0);
			poiData = launchIntent.getStringExtra("poi_data");
			content = launchIntent.getStringExtra("text");
			photoList = launchIntent.getStringArrayListExtra("photo_list");
			photoIdList = launchIntent.getStringArrayListExtra("photo_id_list");
			filterList = launchIntent.getStringArrayListExtra("filter_list");
			exifList = launchIntent.getStringArrayListExtra("exif_list");
			latList = launchIntent.getStringArrayListExtra("lat_list");
			lonList = launchIntent.getStringArrayListExtra("lon_list");
			lonLatSourceList = launchIntent.getStringArrayListExtra("lon_lat_source_list");
			watermaskInfoList = launchIntent.getParcelableArrayListExtra("watermask_info_list");
			Methods.recordMessage("mWatermaskList size:" + (watermaskInfoList == null ? -1 : watermaskInfoList.size()));

			takePictureUrl = launchIntent.getStringExtra("takepicture_url");
			String cameraLog = "cameraUrl" + takePictureUrl;

			if (takePictureUrl != null) {
				photoId = MultiImageManager.getImageId(RenrenApplication.getInstance(), takePictureUrl);
			}

			// finish() does not return from onCreate, so the source is still decoded; isMultiPhoto
			// then skips the listeners and the worker thread.
			if (takePictureUrl == null && (photoList != null && photoList.size() > 1)) {
				isMultiPhoto = true;
				String fromLog = "photoUploadFrom" + uploadFrom;
				if (uploadFrom == 7 || uploadFrom == 3 || uploadFrom == 8) {

					InputPublisherActivity.startPhotoListPublisher(this, uploadFrom, uploadType, poiData,
							photoList, photoIdList, filterList, exifList, latList, lonList,
							lonLatSourceList, content, 0, "10704");
				} else {

					Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_load_failed), false);
				}
				finish();
				overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
			}
			if (uploadFrom == 5 || uploadFrom == 13 || uploadFrom == 12 || uploadFrom == 10) {
				tagImage.setVisibility(View.GONE);
				topTagIcon.setVisibility(View.GONE);
				if (uploadFrom == 5 || uploadFrom == 13) {
					topLeftIcon.setVisibility(View.GONE);
					watermarkLabel.setVisibility(View.GONE);
				}
			}

			// For example, uploadFrom 10 with uploadType 1 gives 10909, and sources not listed
			// keep 0.
			if (uploadFrom != 1) {
				if (uploadFrom == 2) {
					if (uploadType == 1) {
						statCode = 361;
					} else {
						statCode = 362;
					}
				} else if (uploadFrom == 3) {
					if (uploadType == 1) {
						statCode = 363;
					} else {
						statCode = 364;
					}
				} else if (uploadFrom == 7) {
					if (uploadType == 1) {
						statCode = 361;
					} else {
						statCode = 362;
					}
				} else if (uploadFrom == 8) {
					statCode = 10106;
				} else if (uploadFrom == 4) {
					statCode = 621;
				} else if (uploadFrom == 10) {
					if (uploadType == 1) {
						statCode = 10909;
					} else {
						statCode = 10910;
					}
				}
			} else {
				if (uploadFrom == 1) {
					if (uploadType == 1) {
						statCode = 365;
					} else {
						statCode = 366;
					}
				}
			}
			groupId = launchIntent.getLongExtra("group_id", 0);
		}

		rrFilter = new RRFilter(RenrenApplication.getContext());
		gpuImage = new GPUImage(RenrenApplication.getContext());
		gpuImage.setGLSurfaceView(surfaceView);

		// A failed decode ends onCreate here, before the listeners, the worker or the location
		// request.
		editBitmap = loadSourceBitmap();
		if (editBitmap == null) {
			Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_load_failed), false);
			finish();
			overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
			return;
		}
		String bitmapLog = "mEffectBitmap----------->" + editBitmap;
		rrFilter.setImage(editBitmap);
		gpuImage.setImage(editBitmap);
		gpuImage.setFilter(RRFilter.createFilter(FilterType.NORMAL));

		if (!isMultiPhoto) {
			setupListeners();

			// A lastUpdateTime of 0 triggers a login check; if that check fails, no worker is
			// started.
			if (Variables.lastUpdateTime == 0) {
				if (!checkLogin()) {
					return;
				}
			}

			processThread = new UploadPhotoEffect$ImgProcessThread(this, processHandler);
			processThread.start();
			// Called by hand so the initial configuration is applied once the worker is running.
			onConfigurationChanged(getResources().getConfiguration());

		}
		// The location is requested on every path that gets this far, multi-photo launches
		// included.
		WatermaskSDK.requestLocation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 水印
		if (requestCode == REQUEST_ADD_WATERMASK) {
			if (resultCode == RESULT_OK && data != null) {
				// Only the bounds of the cropped image are decoded, to pass its width and height
				// to the watermark screen without loading pixels.
				Uri uri = data.getParcelableExtra("extra_image_uri");
				maskPath = uri.getPath();
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(maskPath, option);
				WatermaskActivity.launch(this, maskPath, photoIdList, photoList, filterList, exifList,
						latList, lonList, lonLatSourceList, watermaskInfoList, content, option.outWidth,
						option.outHeight);
			} else {
				maskPath = null;
			}
		} else if (requestCode == REQUEST_REEDIT) {

			if (resultCode == RESULT_OK && data != null) {
				System.gc();
				photoList = data.getStringArrayListExtra("photo_list");
				photoIdList = data.getStringArrayListExtra("photo_id_list");
				filterList = data.getStringArrayListExtra("filter_list");
				exifList = data.getStringArrayListExtra("exif_list");
				latList = data.getStringArrayListExtra("lat_list");
				lonList = data.getStringArrayListExtra("lon_list");
				lonLatSourceList = data.getStringArrayListExtra("lon_lat_source_list");
				// On this path, the text comes back under "content", not the "text" key used at
				// launch.
				content = data.getStringExtra("content");
				maskBitmapPath = data.getStringExtra("extra_mask_bitmap");
				maskType = data.getIntExtra("extra_mask_type", 0);
				maskWords = data.getStringExtra("extra_mask_words");
				isYellowChicken = data.getBooleanExtra("extra_is_yellow_chicken", false);
				yellowChickenWords = data.getStringExtra("extra_yellow_chicken_words");
				Methods.recordMessage("mMaskType:" + maskType + " mMaskInfo:" + maskWords + " content:" + content);
				// decodeBitmapSafe can return null, and in that case the overlay view shows
				// nothing.
				maskBitmap = decodeBitmapSafe(maskBitmapPath);
				maskImageView.setVisibility(View.VISIBLE);
				maskImageView.setImageBitmap(maskBitmap);

				// After a crop, the source is reloaded from the cropped file within 1024 pixels,
				// fed to both renderers, and the selected filter is applied again on a preview
				// thread.
				if (maskPath != null) {
					imageUri = Uri.parse("file://" + maskPath);
					editBitmap = ImageUtil.decodeScaledBitmap(maskPath, 1024, 1024);
					getDefaultContentView();
					rrFilter.setImage(editBitmap);
					getDefaultContentView();
					Methods.recordMessage("path:" + maskPath + " width:" + editBitmap.getWidth());
					gpuImage.setImage(editBitmap);
					UploadPhotoFilter filter = filterListView.getSelectedFilter();
					if (filter != null) {
						UploadPhotoEffect$ProcessPreviewThread changeFilter = new UploadPhotoEffect$ProcessPreviewThread(this, filter);
						changeFilter.start();
					}
				}

				watermaskEnabled = true;
				// Cropping invalidates tag positions, so any pending tags are dropped and the user
				// is asked to tag again.
				if (hasTagPending) {
					hasTagPending = false;
					Toast.makeText(this, "您的照片经过了裁剪，请重新圈人", Toast.LENGTH_SHORT).show();
					tagImage.setImageResource(R.drawable.v6_0_circle_enter);
					if (tagList != null) {
						tagList.removeAll(tagList);
					}
					if (hasTagList != null) {
						hasTagList.removeAll(hasTagList);
					}
				}
			} else {
				maskPath = null;
				watermaskEnabled = false;
			}

			// The button follows watermaskEnabled for both the OK result and the cancel result.
			updateWatermaskButton();
		} else if (requestCode == REQUEST_TAG_PEOPLE) {
			if (resultCode == RESULT_OK) {
				String tagList_data = data.getStringExtra("tag_list");
				ArrayList neededCircleTagList;
				// The tag icon is lit and taggedPath recorded only when the parsed list is
				// non-empty.
				neededCircleTagList = (ArrayList) CirclePeopleData.parseList(tagList_data, true);
				if (neededCircleTagList.size() > 0) {
					tagImage.setImageResource(R.drawable.v6_0_circle_enter_bright);
					hasTagPending = true;
					taggedPath = imageUri.getPath();
				}
				// Both tag lists become a single entry (1 and the raw data string), even when the
				// parsed list is empty.
				hasTagList = new ArrayList();
				hasTagList.add(1);
				tagList = new ArrayList();
				tagList.add(tagList_data);

			}
		} else {
			switch (resultCode) {
			case RESULT_OK:
				photoList = data.getStringArrayListExtra("photo_list");
				photoIdList = data.getStringArrayListExtra("photo_id_list");
				filterList = data.getStringArrayListExtra("filter_list");
				exifList = data.getStringArrayListExtra("exif_list");
				latList = data.getStringArrayListExtra("lat_list");
				lonList = data.getStringArrayListExtra("lon_list");
				lonLatSourceList = data.getStringArrayListExtra("lon_lat_source_list");
				takePictureUrl = data.getStringExtra("takepicture_url");
				// Any count other than exactly one photo, null included, goes to the list
				// publisher and finishes. A single photo restarts processing with a new worker,
				// after interrupting the old one.
				if (photoList == null || photoList.size() != 1) {
					InputPublisherActivity.startPhotoListPublisher(this, uploadFrom, uploadType, poiData,
							photoList, photoIdList, filterList, exifList, latList, lonList,
							lonLatSourceList, content, 0, "10704");
					finish();
					overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
				} else {
					processing = true;
					if (processThread != null) {
						processThread.interrupt();
						processThread = null;
					}
					if (processHandler == null) {
						processHandler = new UploadPhotoEffect$ImgProcessHandler(this, (byte) 0);
					}
					progressBar.setVisibility(View.VISIBLE);
					processThread = new UploadPhotoEffect$ImgProcessThread(this, processHandler);
					processThread.start();
				}
				break;
			default:
				finish();
				overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (processThread != null && processThread.isAlive()) {
			// The worker is interrupted. While it may still run, nothing it or its handlers use is
			// released or recycled.
			processThread.interrupt();
			processThread = null;
			return;
		}
		// From here on, references are dropped, icon images are cleared, and the bitmaps are
		// recycled in the same order as releaseResources.
		processThread = null;

		if (null != rrFilter) {
			rrFilter = null;
		}

		if (null != gpuImage) {
			gpuImage = null;
		}

		if (null != surfaceView) {
			surfaceView = null;
		}

		if (null != topLeftIcon) {
			topLeftIcon.setImageBitmap(null);
			topLeftIcon = null;
		}

		if (null != topTagIcon) {
			topTagIcon.setImageBitmap(null);
			topTagIcon = null;
		}

		if (filterListView != null) {
			filterListView.recycleFilters();
		}
		if (editBitmap != null && !editBitmap.isRecycled()) {
			editBitmap.recycle();
			editBitmap = null;
		}
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		if (copiedBitmap != null) {
			copiedBitmap.recycle();
			copiedBitmap = null;
		}
		System.gc();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// surfaceView's size is captured only on the first focus change, and it only lets
		// getDefaultContentView proceed, since that method then switches to the screen size.
		if (firstFocus) {
			viewWidth = surfaceView.getWidth();
			viewHeight = surfaceView.getHeight();
			firstFocus = false;
		}
		// Runs on every focus change, so the preview size is set again after editBitmap is
		// replaced.
		getDefaultContentView();
		super.onWindowFocusChanged(hasFocus);
	}

}
