/*
 * Shows one group location on a Mapbar map as a composed marker. launch sends title, snippet,
 * latitude and longitude in degrees and a head URL as Intent extras; onCreate reads them, builds
 * the title bar, turns the point into centerPoint and starts a thread running loadGroupHead. That
 * method adds a marker with the memory-cached or default head and, on a cache miss, requests the
 * image, whose callback adds another marker. Each marker is a bitmap drawn from a background, the
 * head, the title and the snippet, in a one-item overlay.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupLocationMergeActivity extends MapActivity {

	private MapView mapView;

	private MapController mapController;

	private GeoPoint centerPoint;

	// 中点纬度坐标
	private double centerLat = 2.55E8;

	// 中点经度坐标
	private double centerLon = 2.55E8;

	// 中点title
	private String title = null;

	// 中点snippet
	private String snippet = null;

	private BaseFlipperHead flipperHead;

	private float scale;

	private GroupLocationTipItemizedOverlay tipOverlay;

	/**
	 * Most recent overlay built; each marker call replaces this reference, while overlays already
	 * added stay on the map.
	 */
	private LbsGroupLocationMergeActivity$OverItemT overItem;

	private ImageView backButton;
	/**
	 * Read by the $1 runnable; null or empty makes loadGroupHead add the default head without a
	 * request.
	 */
	String headUrl = null;
	private Drawable defaultDrawable;
	/**
	 * Head drawn into the latest marker: the downloaded bitmap scaled to the personal_head size,
	 * or personal_head itself.
	 */
	private Drawable headDrawable;
	private View contentView;

	/**
	 * 给地图添加group头像的marker
	 */
	private void addHeadMarker(Bitmap bitmap) {
		List overlays = new ArrayList();

		// 依据组图标marker的长度修改title,snippet
		if (this.title != null && this.title.length() > 9) {
			// Truncation writes back to the field and is stable on repeat: a 14-character title
			// becomes its first 8 characters plus "..." (11 characters), and a later call cuts
			// those to the same text.
			this.title = this.title.substring(0, 8) + "...";
		}
		// Snippets over 11 characters keep 10 plus "...", leaving 13, which later calls leave
		// unchanged.
		if (this.snippet != null && this.snippet.length() > 11) {
			this.snippet = this.snippet.substring(0, 10) + "...";
		}

		overlays.add(new com.mapbar.android.maps.OverlayItem(centerPoint,
				this.title, this.snippet));

		// 组头像缩放至默认头像的大小
		if (bitmap != null) {
			// Scaling to personal_head's intrinsic size makes a downloaded head and the default
			// one take the same area; false turns off filtering.
			Drawable headFrame = getResources().getDrawable(
					R.drawable.personal_head);
			Bitmap bitmapNew = Bitmap.createScaledBitmap(bitmap,
					headFrame.getIntrinsicWidth(),
					headFrame.getIntrinsicHeight(), false);
			headDrawable = new BitmapDrawable(getResources(), bitmapNew);
		} else {
			headDrawable = getResources().getDrawable(R.drawable.personal_head);
		}

		// marker背景图
		Drawable markerBackground = getResources().getDrawable(R.drawable.v6_0_3_lbsgroup_group_location_bg);
		// Both casts need bitmap-backed drawables; a resource of another drawable type throws
		// ClassCastException here.
		bitmap = composeLabeledIcon(
				((BitmapDrawable) markerBackground).getBitmap(),
				((BitmapDrawable) headDrawable).getBitmap(), title, snippet);

		// 设置marker图标
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		// Width comes from the composed drawable and height from the background drawable; the
		// composed bitmap has the background bitmap's pixel size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				markerBackground.getIntrinsicHeight());
		overItem = new LbsGroupLocationMergeActivity$OverItemT(this, drawable,
				centerPoint.a(), centerPoint.b(), title);
		// Any exception while adding the overlay is printed and dropped, so the activity keeps
		// running without this marker.
		try {
			if (mapView.e() != null) {
				if (overItem != null) {
					mapView.e().add(overItem);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 给地图添加某个POI的marker
	 */
	private void addTextMarker(Bitmap bitmap, String title, String snippet) {
		// Same marker path as addHeadMarker, but bitmap is drawn as given: no truncation of the
		// texts, no rescaling and no default image.
		Drawable defaultDrawable = getResources().getDrawable(R.drawable.v6_0_3_lbsgroup_group_location_bg);
		Bitmap bitmap1 = ((BitmapDrawable) defaultDrawable).getBitmap();
		bitmap = composeLabeledIcon(bitmap1, bitmap, title, snippet);
		// 设置marker图标
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				defaultDrawable.getIntrinsicHeight());
		overItem = new LbsGroupLocationMergeActivity$OverItemT(this, drawable,
				centerPoint.a(), centerPoint.b(), title);
		try {
			if (mapView.e() != null) {
				if (overItem != null) {
					mapView.e().add(overItem);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void moveToPoint(GeoPoint point) {
		mapController.a(point);
	}

	/**
	 * 供头像加载回调添加组头像marker
	 */
	static void showHeadMarker(LbsGroupLocationMergeActivity activity,
			Bitmap bitmap) {
		activity.addHeadMarker(bitmap);
	}

	/**
	 * 供返回按钮关闭页面
	 */
	static void closeWithAnimation(LbsGroupLocationMergeActivity activity) {
		// overridePendingTransition runs right after finish so the zoom-out animation applies to
		// this close.
		activity.finish();
		activity.overridePendingTransition(R.anim.zoom_enter_di,
				R.anim.zoom_exit_di);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// Missing coordinate extras become 0.0 and missing strings stay null; with no Intent
			// the fields keep their values.
			centerLat = intent.getDoubleExtra("centerLat", 0);
			centerLon = intent.getDoubleExtra("centerLon", 0);
			title = intent.getStringExtra("title");
			snippet = intent.getStringExtra("snippet");
			headUrl = intent.getStringExtra("headUrl");
			imageLoader = ImageLoaderManager.getLoader(1, this);
		}
	}

	private void readDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
	}

	private void initMapView() {
		mapView = (MapView) findViewById(R.id.group_map_view);

		mapController = mapView.b();
		mapView.setBuiltInZoomControls(true);
		// 设置中心点
		centerPoint = new GeoPoint((int) (centerLat * 1E6),
				(int) (centerLon * 1E6));

		if (mapController != null) {
			mapController.b(centerPoint);
			mapController.a(13);
			mapController.a(centerPoint);
		}
		// 启动加载头像线程
		new Thread(new LbsGroupLocationMergeActivity$1(this)).start();
	}

	private void loadHeadInBackground() {
		// mapView and centerPoint must be set before this, since addHeadMarker uses both.
		new Thread(new LbsGroupLocationMergeActivity$1(this)).start();
	}

	private final void initTitleBar() {
		flipperHead = (BaseFlipperHead) findViewById(R.id.base_head);
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
				.setMode(1)
				.setTitleTextRes(R.string.LbsGroupProfileActivity_1, new Object[0]).setFirstInHeader(false).build();
		flipperHead.setMode(mode);
		backButton = (ImageView) findViewById(R.id.back_layout);
		backButton.setImageResource(R.drawable.btn_back_style);
		backButton.setClickable(true);
		backButton.setOnClickListener(new LbsGroupLocationMergeActivity$2(this));
	}

	@Override
	protected final boolean a() {
		return false;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_map_activity);

		Intent intent = getIntent();
		// Extras are read before centerPoint is built below, because it is derived from centerLat
		// and centerLon.
		if (intent != null) {
			centerLat = intent.getDoubleExtra("centerLat", 0);
			centerLon = intent.getDoubleExtra("centerLon", 0);
			title = intent.getStringExtra("title");
			snippet = intent.getStringExtra("snippet");
			headUrl = intent.getStringExtra("headUrl");
			imageLoader = ImageLoaderManager.getLoader(1, this);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		flipperHead = (BaseFlipperHead) findViewById(R.id.base_head);
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
				.setMode(1)
				.setTitleTextRes(R.string.LbsGroupProfileActivity_1, new Object[0]).setFirstInHeader(false).build();
		flipperHead.setMode(mode);
		backButton = (ImageView) findViewById(R.id.back_layout);
		backButton.setImageResource(R.drawable.btn_back_style);
		backButton.setClickable(true);

		backButton.setOnClickListener(new LbsGroupLocationMergeActivity$2(this));

		mapView = (MapView) findViewById(R.id.group_map_view);

		mapController = mapView.b();
		mapView.setBuiltInZoomControls(true);
		// 设置中心点
		centerPoint = new GeoPoint((int) (centerLat * 1E6),
				(int) (centerLon * 1E6));

		// centerPoint is each degree value times 1E6 cast to int, truncating toward zero:
		// 39.9151234 gives 39915123. The head thread starts only after mapView and centerPoint
		// exist.
		if (mapController != null) {
			mapController.b(centerPoint);
			mapController.a(13);
			mapController.a(centerPoint);
		}

		// 启动加载头像线程
		new Thread(new LbsGroupLocationMergeActivity$1(this)).start();
	}

	/**
	 * Draws groupHead 20 dp right and 24 dp down over a copy of icon, at icon's size; anything
	 * past the edges is cut off.
	 */
	private Bitmap composeIcon(Bitmap icon, Bitmap groupHead) {
		int width = icon.getWidth();
		int height = icon.getHeight();
		Bitmap newbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(newbit);
		Paint paint = new Paint();
		canvas.drawBitmap(icon, 0, 0, paint);

		// applyDimension with DIP multiplies by screen density and the cast truncates: at density
		// 1.5, 20 dp gives 30 px and 24 dp gives 36 px.
		int left = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						20,
						this.getResources()
								.getDisplayMetrics());
		int top = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						24,
						this.getResources()
								.getDisplayMetrics());
		canvas.drawBitmap(groupHead, left, top, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		// 存储新合成的位图
		canvas.restore();
		return newbit;
	}

	/**
	 * Builds a marker of icon's size: the head at (11 dp, 7 dp), then a white 16 dp title and a
	 * gray 14 dp snippet, both 60 dp from the left.
	 */
	private Bitmap composeLabeledIcon(Bitmap icon, Bitmap groupHead,
			String title, String snippet) {
		int width = icon.getWidth();
		int height = icon.getHeight();
		Bitmap newbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(newbit);
		Paint paint = new Paint();
		canvas.drawBitmap(icon, 0, 0, paint);

		// At density 3 the head lands at (33, 21) px; at density 2 the texts start at x 120 px.
		int left = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						11,
						this.getResources()
								.getDisplayMetrics());
		int top = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						7,
						this.getResources()
								.getDisplayMetrics());
		canvas.drawBitmap(groupHead, left, top, paint);

		// One Paint is reused, so color and text size are set again before the snippet.
		paint.setColor(Color.WHITE);
		int size = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						16,
						this.getResources()
								.getDisplayMetrics());
		int titleLeft = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						60,
						this.getResources()
								.getDisplayMetrics());
		int titleTop = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						24,
						this.getResources()
								.getDisplayMetrics());
		paint.setTextSize(size);
		// drawText takes y as the baseline, so the title sits on the 24 dp line and the snippet on
		// the 44 dp line; text past the right edge is clipped.
		canvas.drawText(title, titleLeft, titleTop, paint);

		paint.setColor(Color.GRAY);
		size = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						14,
						this.getResources()
								.getDisplayMetrics());
		int snippetLeft = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						60,
						this.getResources()
								.getDisplayMetrics());
		int snippetTop = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						44,
						this.getResources()
								.getDisplayMetrics());
		paint.setTextSize(size);
		canvas.drawText(snippet, snippetLeft, snippetTop, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newbit;
	}

	/**
	 * Draws only a shortened white 16 dp title, 20 dp from the left on the 24 dp baseline, over a
	 * copy of icon.
	 */
	private Bitmap composeTitleIcon(Bitmap icon, String title) {
		// Titles over 7 characters keep 6 plus "...": "Lakeside Club" becomes "Lakesi...".
		if (title != null && title.length() > 7)
			title = title.substring(0, 6) + "...";
		int width = icon.getWidth();
		int height = icon.getHeight();
		Bitmap newbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(newbit);
		Paint paint = new Paint();
		canvas.drawBitmap(icon, 0, 0, paint);

		paint.setColor(Color.WHITE);
		int size = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						16,
						this.getResources()
								.getDisplayMetrics());
		int titleLeft = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						20,
						this.getResources()
								.getDisplayMetrics());
		int titleTop = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						24,
						this.getResources()
								.getDisplayMetrics());
		paint.setTextSize(size);
		canvas.drawText(title, titleLeft, titleTop, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newbit;
	}

	/**
	 * Works only for BitmapDrawable; any other type throws ClassCastException at the cast.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * Opens the map page for one point; centerLat and centerLon are in degrees and are scaled by
	 * 1E6 in onCreate.
	 */
	public static void launch(int type, BaseActivity activity, String title,
			String snippet, double centerLat, double centerLon, String headUrl) {
		Intent intent = new Intent(activity,
				LbsGroupLocationMergeActivity.class);
		// poi_type is always 0; onCreate does not read it.
		intent.putExtra("poi_type", 0);
		intent.putExtra("title", title);
		intent.putExtra("snippet", snippet);
		intent.putExtra("centerLat", centerLat);
		intent.putExtra("centerLon", centerLon);
		intent.putExtra("headUrl", headUrl);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/* 缓存组头像 */
	ImageLoader imageLoader;

	/**
	 * Shows the group head marker for url: nothing to load gives the default head; a memory-cache
	 * hit gives the cached head; a miss gives the default head at once plus an asynchronous load
	 * whose $3 callback adds another marker. addHeadMarker runs on the calling thread.
	 */
	public final void loadGroupHead(final ImageLoader imageLoader, String url,
			boolean canCache) {
		if (TextUtils.isEmpty(url)) {
			Log.d("Hito", "Map groupHead Failed 4");
			addHeadMarker(null);
			return;
		}

		// The same key, the URL paired with the global ImageLoader.cacheEnabled flag, serves both
		// the memory lookup and the async load.
		final ImageLoader$HttpImageRequest key = new ImageLoader$HttpImageRequest(
				url, ImageLoader.cacheEnabled);
		LbsGroupLocationMergeActivity$3 response = new LbsGroupLocationMergeActivity$3(
				this, url);

		Bitmap bitmap = imageLoader.getFromMemory(key);
		if (bitmap != null) {
			Log.d("Hito", "Map groupHead Successed 2");
			addHeadMarker(bitmap);
		} else {
			Log.d("Hito", "Map groupHead Failed 2");
			addHeadMarker(null);
			imageLoader.getAsync(key, response);
		}

	}

	private void closeActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.zoom_enter_di,
				R.anim.zoom_exit_di);
	}

	/**
	 * Back goes through backButton.performClick, so it runs the same listener as a tap; returning
	 * true stops the default Back handling, and other keys go to MapActivity.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// KeyEvent.KEYCODE_BACK表示按下的键是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton.performClick();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
