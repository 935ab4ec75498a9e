/*
 * Shows a single location on a map with a tip marker that can carry a head image fetched from a
 * URL. onCreate reads the coordinates, title, snippet and image URL from the launching intent,
 * sets up the header and back button, then centers the map and adds the tip overlay through
 * addHeadOverlay. If the image loader's memory cache already holds the image, the overlay gets the
 * image at once. Otherwise a marker without an image goes up first, and the asynchronous fetch
 * adds another overlay when it finishes. The back key and the back button both finish the activity
 * with an exit animation.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupLocationActivity extends MapActivity {

    private float density;
    private ImageView backButton;
    private View rootView;

    private MapView mapView;
    private MapController mapController;
    
    private GeoPoint center;
    /**
     * Center in degrees. readIntentExtras overwrites both from the intent, using 0 when an extra
     * is absent, and initMap scales them to integer microdegrees.
     */
    private double centerLat = 255000000,centerLon = 255000000;
    private BaseFlipperHead header;
    private Drawable markerDrawable;
    private GroupLocationTipItemizedOverlay overlay;
    /**
     * Item overlay backed by a plain list. The positions passed to a(int) and d(int) index into
     * that list, so every element must be an OverlayItem or the cast throws ClassCastException.
     * a() reports the list size.
     */
    private class OverItemT extends ItemizedOverlay {

        private List items;
        private Drawable drawable;

        private OverItemT(Drawable defaultMarker, List items) {
            super(a(defaultMarker));
            this.drawable = defaultMarker;
            this.items = items;
            b();
        }

        @Override
        public final int a() {
            return items.size();
        }

        @Override
        protected final OverlayItem a(int arg0) {

            return (OverlayItem) items.get(arg0);
        }
        
        /**
         * Drawing ignores the canvas, the map view and the flag, and only hands the stored marker
         * drawable to a(Drawable).
         */
        @Override
        public final void a(Canvas canvas, MapView mapview, boolean flag) {
            this.a(drawable);

        }

        @Override
        protected final boolean d(int arg0) {
            OverlayItem item = (OverlayItem) items.get(arg0);
                this.a(item);
            return true;
        }

    }
    
    /**
     * Packs the extras that readIntentExtras reads back, so the key strings in both places must
     * match. closeActivity plays the mirror-image transition pair.
     */
    private static void launch(int poiType, BaseActivity detailsPage, String title, String snippet, double lat, double lon, String headUrl) {
        Intent intent = new Intent(detailsPage, LbsGroupLocationActivity.class);
        intent.putExtra("poi_type", poiType);
        intent.putExtra("title", title);
        intent.putExtra("snippet", snippet);
        intent.putExtra("centerLat", lat);
        intent.putExtra("centerLon", lon);
        intent.putExtra("headUrl", headUrl);
        detailsPage.startActivity(intent);
        detailsPage.overridePendingTransition(R.anim.head_right_in, R.anim.alpha_out);
    }

    private String title = null, snippet = null, headUrl = null;
    private ImageLoader imageLoader;
    /**
     * Builds a fresh tip overlay at center and appends it to the map's overlay list, so each call
     * adds one more overlay. A title longer than 9 characters becomes its first 8 plus "...": a
     * 12-character title gives "ABCDEFGH...". A snippet longer than 11 becomes its first 10 plus
     * "...". Cutting an already shortened string again yields the same text, so repeated calls
     * keep it stable.
     */
    private void addHeadOverlay(final Bitmap bitmap) {
        List items = new ArrayList();
        if(title != null && title.length() > 9)
            title = title.substring(0, 8)+"...";
        if(snippet != null && snippet.length() > 11)
            snippet = snippet.substring(0, 10)+"...";
        
        items.add(new OverlayItem(this.center, title, snippet));
        markerDrawable = getResources().getDrawable(R.drawable.group_tip_position_right_bottom);
        if(bitmap != null) {
            
            final Drawable headImage = getResources().getDrawable(R.drawable.group_tip_head_overlay);
            
            Bitmap temp;
            // Fits the head bitmap to the frame drawable without filtering. If either intrinsic
            // side exceeds 80, the bitmap becomes 80x80, e.g. a 100x60 frame gives 80x80.
            // Otherwise it takes the frame's exact size, e.g. 64x48 stays 64x48.
            if (headImage.getIntrinsicWidth() > 80 || headImage.getIntrinsicHeight() > 80) {
                temp = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
            } else {
                temp = Bitmap.createScaledBitmap(bitmap, headImage.getIntrinsicWidth(), headImage.getIntrinsicHeight(), false);
            }

            final BitmapDrawable drawable = new BitmapDrawable(getResources(), temp );
            overlay = new GroupLocationTipItemizedOverlay(this, markerDrawable, drawable);
        }
        else{
            overlay = new GroupLocationTipItemizedOverlay(this, markerDrawable, null);
        }
        if(overlay != null) {
            mapView.e().add(overlay);
        }
        // Both branches above assign overlay, so the single item built at the top is handed to the
        // new overlay's b.
        overlay.b((OverlayItem) items.get(0));
    }
    
    /**
     * Must run before initMap, which reads the coordinates, headUrl and imageLoader. With no
     * intent, the fields keep their initial values and imageLoader stays null.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent != null) {
            this.centerLat = intent.getDoubleExtra("centerLat", 0);
            this.centerLon = intent.getDoubleExtra("centerLon", 0);
            this.title = intent.getStringExtra("title");
            this.snippet = intent.getStringExtra("snippet");
            this.headUrl = intent.getStringExtra("headUrl");
            imageLoader = ImageLoaderManager.getLoader(1, LbsGroupLocationActivity.this);
        }
    }
    
    private void readDensity() {
        //读取屏幕密度  
        DisplayMetrics metrics = new DisplayMetrics();    
          
        getWindowManager().getDefaultDisplay().getMetrics(metrics);    
        float density  = metrics.density;  
    }
    
    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapview);
        mapController = mapView.b();
        mapView.setBuiltInZoomControls(true);

        // GeoPoint takes integer microdegrees. For example, 39.915 becomes 39915000, and the int
        // cast drops anything past the sixth decimal.
        this.center = new GeoPoint((int) (this.centerLat * 1000000), (int) (this.centerLon * 1000000));
        // When b() returns no controller, the centering and zoom calls are skipped and the map
        // keeps its default view.
        if (mapController != null) {
            mapController.b(center);
            mapController.a(13);
            mapController.a(center);
        }
        final ImageLoader downloader = imageLoader;
             String headUrl = this.headUrl;
             // With no URL, the overlay is added without a head image and the loader is never
             // used.
             if (TextUtils.isEmpty(headUrl)) {
                 Log.d("GroupMap", "Map groupHead Failed 4");
                 addHeadOverlay(null);
                 return;
             }
         final String url = headUrl;
         final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
         // A null bitmap and a failed fetch both end in a head-less overlay, so a marker is added
         // on every outcome.
         final ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
             @Override
             protected void onBitmap(Bitmap bitmap, Object tag) {
                 showHead(bitmap);
             }

             @Override
             public void onFailed() {
                 Log.d("GroupMap", "Map groupHead Failed");
                 addHeadOverlay(null);
             }

             private void showHead(Bitmap bitmap) {

                 if (bitmap == null) {
                     addHeadOverlay(null);
                 } else {
                     Log.d("GroupMap", "Map groupHead Successed");
                     addHeadOverlay(bitmap);
                 }

             }
         };
             // On a memory-cache hit, the overlay with the head image is added synchronously. On a
             // miss, a head-less overlay is added right away, then the async callback calls
             // addHeadOverlay again and stacks a second overlay on top.
             final Bitmap drawable = downloader.getFromMemory(request);
             if (drawable != null) {
                 Log.d("GroupMap", "Map groupHead Successed 2");
                 addHeadOverlay(drawable);
             } else {
                 Log.d("GroupMap", "Map groupHead Failed 2");
                 addHeadOverlay(null);
                 downloader.getAsync(request, response);
             }

    }

    /**
     * Assigns backButton, which onKeyDown relies on, so this must run after setContentView and
     * before any key event arrives.
     */
    private final void initHeader() {
        header = (BaseFlipperHead) findViewById(R.id.group_map_location_header);
        BaseFlipperHead.Mode headerMode = new BaseFlipperHead.ModeBuilder().setType(1).setTitle(R.string.group_location_title).setFlag(
                false).build();
        header.setMode(headerMode);

        backButton = (ImageView) findViewById(R.id.group_map_location_back);
        backButton.setImageResource(R.drawable.back);
        backButton.setClickable(true);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

    }
    
    /**
     * Finishes first, then sets the exit animation pair, which mirrors the one used when the
     * activity is launched.
     */
    private void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.head_left_out);
    }

    @Override
    protected boolean a() {
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls in initHeader and initMap, and
        // readIntentExtras must come before initMap.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.group_location_activity);
        readIntentExtras();
        readDensity();
        initHeader();
        initMap();
    }
    
    // 返回键等同于点击返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling does not run a
        // second time. Every other key goes to the superclass.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
