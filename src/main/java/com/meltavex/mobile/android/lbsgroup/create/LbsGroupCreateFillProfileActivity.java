/*
 * Lets the user name and describe a new location-based group, pick a place for it on a map, and
 * submit it to the server. onCreate binds the views, reads counts and a starting place from the
 * launching Intent, and then calls initMap. initMap either draws the map at known coordinates or
 * first runs a location fix, whose callbacks fetch nearby places and then call initMap again. The
 * shared fields lat, lon, pid and poiName hold the chosen place, and the nearby-place reply, the
 * place picker result and the fix each overwrite them. submitCreate checks the text fields and
 * sends these fields in the create request.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.location.CellLocationProvider;
import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.MyLocationOverlay;
import com.mapbar.android.maps.OverlayItem;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.lbs.LocationCache;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends the map library's activity so it can host the map view. The locator built in onCreate is
 * resumed in onStart, stopped in onStop, and its service is ended in onDestroy.
 */
public class LbsGroupCreateFillProfileActivity extends MapActivity {
    private static String TAG;
    /**
     * joinMode takes one of these two values. A tap on the privacy row switches between them
     * together with the checkbox, and the chosen value is passed as an integer argument to the
     * create request.
     */
    private static int MODE_NONE = 0;
    static int MODE_CHECKED = 1;
    SharedPreferences prefs;
    /**
     * Set from a successful fix, from the nearby-place reply's need2deflect, or from the locator's
     * status. It is forwarded to the place lookup, to the picker as "d", and into poiJson.
     */
    int deflectType;
    /**
     * Created in onCreate before initMap runs, because initMap may call locate on it straight
     * away; onStart and onStop use it without a null check.
     */
    BaseLocationImpl locator;
    /**
     * Copied from the ready flag of a successful fix or from locator.isWaiting(). While it is
     * true, the nearby-place callback does not write the GPS fix into LocationCache, and the value
     * is also passed on to the place lookup.
     */
    protected boolean locationReady;
    private BaseFlipperHead flipperHead;
    private ImageView backButton;
    private RelativeLayout poiLayout;
    private TextView poiNameText;
    RelativeLayout rootLayout;
    private TextView countText;
    EditText nameEdit;
    EditText descEdit;
    private RelativeLayout infoLayout;
    CheckBox checkBox;
    Button submitButton;
    private CreateMapView mapView;
    private MapController mapController;
    private MyLocationOverlay locationOverlay;
    private CellLocationProvider cellProvider;
    private GeoPoint geoPoint;
    private OverItemT overlayItem;
    private boolean pendingRefresh;
    private long lastRequestTime;
    private String pendingText;
    /**
     * Count lines built in onCreate from string resources, and each stays empty when its count is
     * zero. createdCountText holds the can-create line formatted with canCreateCount,
     * canCreateText holds the created line formatted with createdGroupCount, and auditCountText
     * holds the audit line.
     */
    private String canCreateText = "";
    private String auditCountText = "";
    private String createdCountText = "";
    // 2.55E8 marks a coordinate that is not known yet
    double lat = 2.55E8;
    double lon = 2.55E8;
    String groupName = null;
    String groupDescription = null;
    int createdGroupCount = 0;
    int canCreateCount = 0;
    private int auditGroupCount = 0;
    private boolean hasPendingUpdate = false;
    int joinMode = MODE_CHECKED;
    Activity activity;
    /**
     * GPS fix in the same whole-millionths units as lat and lon. 255000000 is the same unknown
     * marker as 2.55E8, and the nearby-place callback compares against it before caching the fix.
     */
    long gpsLon = 255000000L;
    long gpsLat = 255000000L;
    /**
     * Rebuilt from scratch each time a place is applied: it is cleared first, then filled only
     * when the place has a non-empty name.
     */
    JsonObject poiJson = new JsonObject();
    /**
     * Id of the chosen place. submitCreate refuses to send the request while it is null or empty.
     */
    String pid = null;
    String poiName = "";
    /**
     * Raw JSON text of the last nearby-place reply, or of the launching extra, handed to the place
     * picker when the location row is tapped.
     */
    String poiData = "";
    /**
     * JSON text of the reply's info object. It is kept only when info has a non-empty poi_name,
     * and it is then also saved to preferences.
     */
    String lbsData = "";
    /**
     * Raw locate data from the last successful fix, sent along with the nearby-place request.
     */
    JsonObject locateInfo = null;
    boolean firstLoad = true;
    String source = "ctcg-tabru";
    /**
     * Read from extras as an int, which gives 0 when the key is absent, and passed unchanged to
     * the nearby-place lookup and to the place picker.
     */
    int poiType = 0;

    /**
     * Returns a copy of bm with str drawn on it in white at 16dp, with the baseline 20dp from the
     * left and 24dp from the top. Strings longer than seven characters are cut to six characters
     * plus an ellipsis, so "ABCDEFGHI" becomes "ABCDEF..."; a seven-character string is drawn
     * whole. The copy has bm's size and uses ARGB_4444, and bm itself is left unchanged.
     */
    private Bitmap drawLabel(Bitmap bm, String str) {
        if (str != null && str.length() > 7) {
            str = str.substring(0, 6) + "...";
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        // applyDimension converts dp to pixels for the current screen density, and the int cast
        // truncates. At density 2.0 the text is 32px, the left padding 40px and the baseline 48px.
        int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getResources().getDisplayMetrics());
        int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvasTemp = new Canvas(bitmap);
        Paint p = new Paint();
        canvasTemp.drawBitmap(bm, 0, 0, p);
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        p.setColor(-1);
        p.setTextSize(fontSize);
        canvasTemp.drawText(str, paddingLeft, paddingTop, p);
        canvasTemp.save(31);
        canvasTemp.restore();
        return bitmap;
    }

    /**
     * Works only for drawables that are BitmapDrawable instances; any other type fails the cast
     * with a ClassCastException.
     */
    private static Bitmap getBitmapFromDrawable(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static String removeSpaces(String str) {
        char[] chars = str.toCharArray();
        int j = 0;
        char[] chars2 = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != ' ') {
                chars2[j] = chars[i];
                j++;
            }
        }
        return String.valueOf(chars2).trim();
    }

    /**
     * Moves the single place marker. The map is centred on the lat and lon fields rather than on
     * the arguments, so callers set those fields first; each caller in this class passes the
     * fields themselves. The previous overlay item is removed before the new one is added, so
     * repeated calls do not pile up markers. The marker sits 350 millionths of a degree (0.00035
     * degrees) below latitude and is titled addr.
     */
    final void updateMarker(final double latitude, final double longitude, final String addr) {
        // The int casts keep the value whole, because any latitude or longitude in millionths, up
        // to 180000000, fits in an int.
        this.geoPoint = new GeoPoint((int) this.lat, (int) this.lon);
        if (this.mapController != null) {
            this.mapController.b(this.geoPoint);
            this.mapController.a(13);
            centerMap(this.geoPoint);
        }
        // Overlay changes are wrapped in try blocks, so a failure, including a null mapView before
        // initMap has bound it, is only logged and the method goes on.
        try {
            if (!(this.mapView.e() == null || this.overlayItem == null)) {
                this.mapView.e().remove(this.overlayItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Drawable drawable = getResources().getDrawable(R.drawable.v6_0_4_lbsgroup_create_group_location_pop);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        BitmapDrawable markerIcon = new BitmapDrawable(getResources(), bitmap);
        markerIcon.setBounds(0, 0, markerIcon.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.overlayItem = new OverItemT(this, markerIcon, latitude - 350.0d, longitude, addr);
        try {
            if (!(this.mapView.e() == null || this.overlayItem == null)) {
                this.mapView.e().add(this.overlayItem);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    private void centerMap(GeoPoint gp) {
        this.mapController.a(gp);
    }

    public static void readPids(JsonArray locations) {
        if (locations != null) {
            JsonObject[] jsonObjectArr = new JsonObject[locations.size()];
            locations.copyInto(jsonObjectArr);
            for (int i = 0; i < jsonObjectArr.length; i++) {
                jsonObjectArr[i].getString("pid");
            }
        }
    }

    /**
     * Makes info the chosen place. It copies lat, lon, poi_name and pid into the shared fields,
     * redraws the marker and the place label, and rebuilds poiJson from the new values.
     */
    private void applyPoiInfo(JsonObject info) {
        if (info != null) {
            this.lat = (double) info.getNum("lat");
            this.lon = (double) info.getNum("lon");
            this.poiName = info.getString("poi_name");
            String street_name = info.getString("street_name");
            this.pid = info.getString("pid");
            String pid2 = this.pid;
            // Both coordinates must differ from the unknown marker and the name must be non-null.
            // Otherwise the old marker and label stay on screen, although the fields already hold
            // the new values.
            if (!(this.lon == 2.55E8 || this.lat == 2.55E8 || this.poiName == null)) {
                updateMarker(this.lat, this.lon, this.poiName);
                this.poiNameText.setText(this.poiName);
            }
            if (this.poiJson != null) {
                this.poiJson.clear();
            } else {
                this.poiJson = new JsonObject();
            }
            // poiJson is left empty when the name is empty or null, and place_id is added only
            // when a pid is present. street_name becomes place_location, privacy 2 and source_type
            // 5 are fixed values, and locate_type is 0 on this path.
            if (!TextUtils.isEmpty(this.poiName)) {
                if (!TextUtils.isEmpty(pid2)) {
                    this.poiJson.put("place_id", pid2);
                }
                this.poiJson.put("place_latitude", this.lat);
                this.poiJson.put("place_longitude", this.lon);
                this.poiJson.putLong("gps_latitude", this.gpsLat);
                this.poiJson.putLong("gps_longitude", this.gpsLon);
                this.poiJson.putLong("locate_type", 0L);
                this.poiJson.putLong("d", (long) this.deflectType);
                this.poiJson.put("place_name", this.poiName);
                this.poiJson.put("place_location", street_name);
                this.poiJson.putLong("privacy", 2L);
                this.poiJson.putLong("source_type", 5L);
                this.poiJson.putLong("need2deflect", (long) this.deflectType);
            }
        }
    }

    /**
     * Sends the current lat and lon, deflectType, locateInfo, locationReady and poiType to the
     * nearby-place service, and handles the reply on the UI thread. z is handed to the locator as
     * its use-cache flag before the request, and handleError reads that flag back to choose
     * between retrying and reporting the error.
     */
    private void fetchNearbyPois(boolean z) {
        this.locator.setUseCache(z);
        // The long casts drop any fraction. lat and lon hold whole millionths when they are set
        // from JSON, from extras or from the locate result.
        ServiceProvider.loadNearbyPois(1L, (long) this.lat, (long) this.lon, this.deflectType, this.locateInfo, null, new INetResponse() {
            @Override
            public final void onResponse(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                @Override
                public void run() {
                // A null or non-object reply keeps the current coordinates, labels the marker with
                // the unknown-place string and stops. poiData and the GPS fields stay unchanged.
                if (jsonValue == null || !(jsonValue instanceof JsonObject)) {
                    LbsGroupCreateFillProfileActivity.this.poiName = LbsGroupCreateFillProfileActivity.this.getResources().getString(R.string.lbs_group_create_unknown_place);
                    LbsGroupCreateFillProfileActivity.this.updateMarker(LbsGroupCreateFillProfileActivity.this.lat, LbsGroupCreateFillProfileActivity.this.lon, LbsGroupCreateFillProfileActivity.this.poiName);
                    return;
                }
                JsonObject jsonObject = (JsonObject) jsonValue;
                JsonArray poiArray = jsonObject.getJsonArray("poi_list");
                JsonObject info = jsonObject.getJsonObject("info");
                if (!LbsGroupCreateFillProfileActivity.this.firstLoad) {
                    LbsGroupCreateFillProfileActivity.readPids(poiArray);
                }
                // lbsData is replaced and persisted only when poi_list and info are both present
                // and info has a non-empty poi_name; otherwise lbsData keeps its earlier value.
                if (!(poiArray == null || info == null)) {
                    LbsGroupCreateFillProfileActivity.this.poiName = info.getString("poi_name");
                    if (!TextUtils.isEmpty(LbsGroupCreateFillProfileActivity.this.poiName)) {
                        LbsGroupCreateFillProfileActivity.this.lbsData = info.toJsonString();
                        // The preference key is Variables.lastUpdateTime with "mLbsData" appended,
                        // stored in the default_position file. commit() writes synchronously on
                        // the UI thread.
                        LbsGroupCreateFillProfileActivity.this.prefs.edit().putString(Variables.lastUpdateTime + "mLbsData", LbsGroupCreateFillProfileActivity.this.lbsData).commit();
                    }
                }
                // poiData takes the whole reply even when the reply carries an error, so the
                // picker receives whatever the server sent last.
                LbsGroupCreateFillProfileActivity.this.poiData = jsonObject.toJsonString();
                JsonObject jsonObject2 = (JsonObject) jsonValue;
                // A true result from handleErrorCode is the success path here; a false result
                // falls through to handleError.
                if (Methods.handleErrorCode(jsonObject2, false)) {
                    // Missing GPS fields default to 255000000, the unknown marker, which blocks
                    // the cache write further down.
                    LbsGroupCreateFillProfileActivity.this.gpsLat = jsonObject2.getNum("lat_gps", 255000000L);
                    LbsGroupCreateFillProfileActivity.this.gpsLon = jsonObject2.getNum("lon_gps", 255000000L);
                    LbsGroupCreateFillProfileActivity.this.deflectType = (int) jsonObject2.getNum("need2deflect");
                    JsonArray poiList = jsonObject2.getJsonArray("poi_list");
                    if (poiList != null) {
                        // The first entry of poi_list becomes the chosen place and moves the
                        // marker. It also overwrites the poiName taken from info above, and the
                        // place label text is not updated on this path.
                        LbsGroupCreateFillProfileActivity.this.applyPoiArray(poiList);
                    }
                    Variables.loadingState = (int) jsonObject2.getNum("locate_type");
                    LbsGroupCreateFillProfileActivity.this.locator.setLocateState(20);
                    // The fix is cached only when both GPS values are known and locationReady is
                    // false. The cache entry records the current time and the deflect value along
                    // with the coordinates.
                    if (!(LbsGroupCreateFillProfileActivity.this.gpsLat == 255000000 || LbsGroupCreateFillProfileActivity.this.gpsLon == 255000000 || LbsGroupCreateFillProfileActivity.this.locationReady)) {
                        LocationCache locationCache = new LocationCache();
                        locationCache.updateTime = System.currentTimeMillis();
                        locationCache.latitude = LbsGroupCreateFillProfileActivity.this.gpsLat;
                        locationCache.longitude = LbsGroupCreateFillProfileActivity.this.gpsLon;
                        locationCache.needToDeflect = LbsGroupCreateFillProfileActivity.this.deflectType;
                        LocationCache.save(locationCache, LbsGroupCreateFillProfileActivity.this.activity, false);
                    }
                    return;
                }
                LbsGroupCreateFillProfileActivity.this.handleError(jsonObject2);
                }
                });
            }
        }, this.activity, this.locationReady, false, 383, this.poiType);
    }

    /**
     * Only index 0 of the array is read, and the other entries are ignored. It makes the same
     * field updates and poiJson rebuild as applyPoiInfo, but leaves poiNameText unchanged, so the
     * label keeps its previous text.
     */
    private void applyPoiArray(JsonArray jsonArray) {
        JsonObject jsonObject = (JsonObject) jsonArray.get(0);
        if (jsonObject != null) {
            this.lat = (double) jsonObject.getNum("lat");
            this.lon = (double) jsonObject.getNum("lon");
            this.poiName = jsonObject.getString("poi_name");
            String streetName = jsonObject.getString("street_name");
            this.pid = jsonObject.getString("pid");
            String strPid = this.pid;
            if (!(this.lon == 2.55E8 || this.lat == 2.55E8 || this.poiName == null)) {
                updateMarker(this.lat, this.lon, this.poiName);
            }
            if (this.poiJson != null) {
                this.poiJson.clear();
            } else {
                this.poiJson = new JsonObject();
            }
            if (!TextUtils.isEmpty(this.poiName)) {
                if (!TextUtils.isEmpty(strPid)) {
                    this.poiJson.put("place_id", strPid);
                }
                this.poiJson.put("place_latitude", this.lat);
                this.poiJson.put("place_longitude", this.lon);
                this.poiJson.putLong("gps_latitude", this.gpsLat);
                this.poiJson.putLong("gps_longitude", this.gpsLon);
                this.poiJson.putLong("locate_type", 0L);
                this.poiJson.putLong("d", (long) this.deflectType);
                this.poiJson.put("place_name", this.poiName);
                this.poiJson.put("place_location", streetName);
                this.poiJson.putLong("privacy", 2L);
                this.poiJson.putLong("source_type", 5L);
                this.poiJson.putLong("need2deflect", (long) this.deflectType);
            }
        }
    }

    /**
     * Reports or recovers from a failed nearby-place reply. Session errors show the generic
     * network toast. Code 20401 is retried with the use-cache flag set to false only when the
     * locator was using its cache, is not ready and is set to force locating. Other 20401 cases
     * and all other codes show error_msg, and other codes also turn the cache off.
     */
    private void handleError(JsonObject jsonObject) {
        int error_code = (int) jsonObject.getNum("error_code");
        String error_msg = jsonObject.getString("error_msg");
        if (Methods.isSessionError(jsonObject)) {
            Methods.showNetErrorToast();
            return;
        }
        if (error_code == 20401) {
            if (!this.locator.isUseCache() || this.locator.isReady()) {
                Methods.showToast(error_msg, false);
            } else {
                // The object returned by getEmptyBytes() is the lock, so these locator checks and
                // the retry do not interleave with other code that holds the same object.
                synchronized (this.locator.getEmptyBytes()) {
                    this.locator.setAutoLocate(false);
                    if (this.locator.isForceLocate() && !this.locator.isReady()) {
                        // locationReady and deflectType are refreshed from the locator before the
                        // retry, so the new request carries the locator's current state.
                        this.locationReady = this.locator.isWaiting();
                        this.deflectType = this.locator.getLocateStatus();
                        fetchNearbyPois(false);
                    }
                }
            }
        } else {
            Methods.showToast(error_msg, false);
            this.locator.setUseCache(false);
        }
    }

    /**
     * Runs a fresh fix with the same listener that initMap uses. On success it stores the GPS
     * values, the locate data and the deflect and ready flags, starts the nearby-place lookup, and
     * also asks the locate-result service for coordinates.
     */
    private void locateAgain(boolean z) {
        this.locator.locate(false, new BaseLocationImpl.LocateStatusListener() {
            @Override
            public final void onLocateSuccess(long latitude, long longitude, JsonObject locateData, int deflect, boolean useCache, boolean ready) {
                LbsGroupCreateFillProfileActivity.this.gpsLat = latitude;
                LbsGroupCreateFillProfileActivity.this.gpsLon = longitude;
                LbsGroupCreateFillProfileActivity.this.locateInfo = locateData;
                LbsGroupCreateFillProfileActivity.this.deflectType = deflect;
                LbsGroupCreateFillProfileActivity.this.locationReady = ready;
                LbsGroupCreateFillProfileActivity.this.fetchNearbyPois(useCache);
                // Both requests start from this callback, so their replies can arrive in either
                // order, and each reply overwrites lat and lon.
                ServiceProvider.getLocateResult(locateData.toJsonString(), new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                        Pair parseResult = BaseNearbyUserFragement.parseResult(jsonValue);
                        // Only a NOERROR result is used; any other parse result is dropped without
                        // a message.
                        switch ((BaseNearbyUserFragement.NoErrorResult) parseResult.first) {
                            case NOERROR:
                                final LocateResultResponseData fromJson = LocateResultResponseData.fromJson((JsonObject) parseResult.second);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result is in degrees. Multiplying by 1000000 and
                                        // truncating to long gives the millionths used everywhere
                                        // else, so 39.5 becomes 39500000. The same values go into
                                        // lat/lon and into the GPS fields.
                                        LbsGroupCreateFillProfileActivity.this.lat = (double) ((long) (fromJson.latitude * 1000000.0d));
                                        LbsGroupCreateFillProfileActivity.this.lon = (double) ((long) (fromJson.longitude * 1000000.0d));
                                        String str = "Lat: " + LbsGroupCreateFillProfileActivity.this.lat + "  Lon: " + LbsGroupCreateFillProfileActivity.this.lon;
                                        LbsGroupCreateFillProfileActivity.this.gpsLat = (long) (fromJson.latitude * 1000000.0d);
                                        LbsGroupCreateFillProfileActivity.this.gpsLon = (long) (fromJson.longitude * 1000000.0d);
                                        if (1 != 0 && LbsGroupCreateFillProfileActivity.this.lat != 2.55E8 && LbsGroupCreateFillProfileActivity.this.lon != 2.55E8) {
                                            LbsGroupCreateFillProfileActivity.this.initMap();
                                        }
                                    }
                                });
                                return;
                            default:
                                return;
                        }
                    }
                });
            }

            @Override
            public final void onStop() {
            }

            @Override
            public final void onFailure() {
            }

            // A timeout shows the create-failed toast. A stop or a failure of the fix does
            // nothing, so the map stays unbuilt until another fix succeeds.
            @Override
            public final void onTimeout() {
                showToastAsync();
            }
        });
    }

    /**
     * Takes the same steps as onCreate: it fills the counts, source, poiType and starting place
     * from the launching Intent's extras and shows them. countText and poiNameText must already be
     * bound.
     */
    private void readExtras() {
        Bundle extras = this.activity.getIntent().getExtras();
        if (extras != null) {
            this.createdGroupCount = (int) extras.getLong("group_created_count");
            this.canCreateCount = (int) extras.getLong("can_create_count");
            this.auditGroupCount = (int) extras.getLong("audit_group_count");
            this.source = extras.getString("source");
            this.poiType = extras.getInt("poiType");
            this.poiName = extras.getString("poi_name");
            this.pid = extras.getString("pid");
            this.lat = (double) extras.getLong("lat_gps");
            this.lon = (double) extras.getLong("lon_gps");
            this.gpsLat = extras.getLong("lat_gps");
            this.gpsLon = extras.getLong("lon_gps");
            this.poiData = extras.getString("poiData");
            NumberFormat instance = NumberFormat.getInstance();
            instance.setGroupingUsed(false);
            String str = "Create LATLON: " + instance.format(this.lat / 1000000.0d) + " " + instance.format(this.lon / 1000000.0d) + " " + this.poiType;
        }
        if (this.canCreateCount != 0) {
            this.createdCountText = getResources().getString(R.string.lbs_group_create_can_create_count);
            this.createdCountText = String.format(this.createdCountText, Integer.valueOf(this.canCreateCount));
        }
        if (this.createdGroupCount != 0) {
            this.canCreateText = getResources().getString(R.string.lbs_group_create_created_count);
            this.canCreateText = String.format(this.canCreateText, Integer.valueOf(this.createdGroupCount));
        }
        if (this.auditGroupCount != 0) {
            this.auditCountText = getResources().getString(R.string.lbs_group_create_audit_count);
            this.auditCountText = String.format(this.auditCountText, Integer.valueOf(this.auditGroupCount));
        }
        this.countText.setText(this.createdCountText + this.canCreateText + this.auditCountText);
        long userId = Variables.lastUpdateTime;
        this.poiNameText.setText(this.poiName);
    }

    /**
     * Same view setup as the start of onCreate. The box is
     * ticked to match the initial joinMode.
     */
    private void initViews() {
        this.prefs = this.activity.getSharedPreferences("default_position", Context.MODE_PRIVATE);
        this.rootLayout = (RelativeLayout) findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_root_view);
        this.countText = (TextView) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_group_count_text);
        this.nameEdit = (EditText) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_group_name_edit);
        this.descEdit = (EditText) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_group_introduce_edit);
        this.infoLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_privacy_layout);
        this.checkBox = (CheckBox) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_privacy_checkbox);
        this.checkBox.setChecked(true);
        this.submitButton = (Button) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_head_commit_btn);
        this.submitButton.setBackgroundResource(R.drawable.v5_8_1_chat_enter_chat_btn_bg);
        this.poiLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_location_layout);
        this.poiNameText = (TextView) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_location_layout_text);
    }

    private void initLocation() {
        this.locator = new BaseLocationImpl(this.activity);
        this.locator.loadPrefs();
        this.locator.setMode(true, false);
        this.locator.setLocationEnabled(true);
        this.locator.setCacheCheck(false);
    }

    /**
     * Builds the same title bar as onCreate: mode type 1 with the fill-profile title, and a back
     * image on the handle that closes the screen through closeActivity.
     */
    private final void initTitleBar() {
        this.flipperHead = (BaseFlipperHead) findViewById(R.id.flipper_head);
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1).setTitle(R.string.lbs_group_create_fill_profile_title, new Object[0]).build();
        mode.rightEnabled = true;
        this.flipperHead.setMode(mode);
        this.backButton = (ImageView) findViewById(R.id.flipper_head_handle);
        this.backButton.setImageResource(R.drawable.v5_0_1_flipper_head_back);
        this.backButton.setClickable(true);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LbsGroupCreateFillProfileActivity.this.closeActivity();
            }
        });
    }

    /**
     * Attaches the same three listeners that onCreate attaches: submit, privacy toggle and place
     * picker.
     */
    private void bindListeners() {
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(false);
                LbsGroupCreateFillProfileActivity.this.submitCreate();
            }
        });
        this.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LbsGroupCreateFillProfileActivity.this.checkBox.isChecked()) {
                    LbsGroupCreateFillProfileActivity.this.checkBox.setChecked(false);
                    LbsGroupCreateFillProfileActivity.this.joinMode = LbsGroupCreateFillProfileActivity.MODE_NONE;
                    return;
                }
                LbsGroupCreateFillProfileActivity.this.checkBox.setChecked(true);
                LbsGroupCreateFillProfileActivity.this.joinMode = LbsGroupCreateFillProfileActivity.MODE_CHECKED;
            }
        });
        this.poiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("paramLat", LbsGroupCreateFillProfileActivity.this.gpsLat);
                bundle.putLong("paramLon", LbsGroupCreateFillProfileActivity.this.gpsLon);
                bundle.putInt("d", LbsGroupCreateFillProfileActivity.this.deflectType);
                bundle.putString("from", CheckInListFragment.FROM_LBS_GROUP_CREATE_FILL);
                bundle.putString("poiData", LbsGroupCreateFillProfileActivity.this.poiData);
                bundle.putString("lbsData", LbsGroupCreateFillProfileActivity.this.lbsData);
                bundle.putInt("htf", 383);
                bundle.putString("title", LbsGroupCreateFillProfileActivity.this.activity.getResources().getString(R.string.lbs_group_choose_location_title));
                bundle.putString("selectedPid", LbsGroupCreateFillProfileActivity.this.pid);
                bundle.putString("selectedPname", LbsGroupCreateFillProfileActivity.this.poiName);
                String str = "PoiType: " + LbsGroupCreateFillProfileActivity.this.poiType;
                bundle.putInt("poiType", LbsGroupCreateFillProfileActivity.this.poiType);
                TerminalIndependenceActivity.startFragmentWithBundle(LbsGroupCreateFillProfileActivity.this.activity, CheckInListFragment.class, bundle, true, true, 128);
            }
        });
    }

    /**
     * Checks the form and, if every check passes, sends the create request. The checks run in
     * order and stop at the first failure: created count equal to the allowed count, empty name or
     * description, name outside 4 to 10 characters, description outside 10 to 100, no chosen
     * place, and no network. Each failure makes the button clickable again. Lengths are counted
     * after spaces and newlines are removed, so "my  group" counts as 7.
     */
    private void submitCreate() {
        this.groupName = this.nameEdit.getText().toString();
        this.groupDescription = this.descEdit.getText().toString();
        this.groupName = removeSpaces(this.groupName);
        this.groupDescription = removeSpaces(this.groupDescription);
        // Inner newlines are removed here, because removeSpaces strips them only at the ends.
        this.groupName = this.groupName.replace("\n", "");
        this.groupDescription = this.groupDescription.replace("\n", "");
        if (this.createdGroupCount == this.canCreateCount) {
            Toast.makeText(this.activity, getResources().getString(R.string.lbs_group_create_limit_reached), Toast.LENGTH_SHORT).show();
            this.submitButton.setClickable(true);
        } else if (this.groupName.length() == 0 || this.groupDescription.length() == 0) {
            Toast.makeText(this.activity, getResources().getString(R.string.lbs_group_create_fields_empty), Toast.LENGTH_SHORT).show();
            this.submitButton.setClickable(true);
        } else if (this.groupName.length() < 4 || this.groupName.length() > 10) {
            Toast.makeText(this.activity, getResources().getString(R.string.lbs_group_create_name_length), Toast.LENGTH_SHORT).show();
            this.submitButton.setClickable(true);
        } else if (this.groupDescription.length() < 10 || this.groupDescription.length() > 100) {
            Toast.makeText(this.activity, getResources().getString(R.string.lbs_group_intro_length), Toast.LENGTH_SHORT).show();
            this.submitButton.setClickable(true);
        } else if (this.pid == null || this.pid.length() == 0) {
            Toast.makeText(this.activity, getResources().getString(R.string.lbs_group_create_location_empty), Toast.LENGTH_SHORT).show();
            this.submitButton.setClickable(true);
        } else if (!Methods.checkNetwork((Context) this.activity, true)) {
            this.submitButton.setClickable(true);
        } else {
            final NumberFormat instance = NumberFormat.getInstance(Locale.US);
            instance.setGroupingUsed(false);
            instance.setMaximumFractionDigits(6);
            final String str3 = this.groupName;
            // Coordinates are whole millionths of a degree, so six fraction digits keep them exact:
            // 39904200 is sent as "39.9042". The decimal sign is always a point, and grouping is
            // off so no thousands separators appear.
            final String format = instance.format(this.lat / 1000000.0d);
            final String format2 = instance.format(this.lon / 1000000.0d);
            final String str4 = this.groupDescription;
            final String str5 = this.pid;
            final int i = this.joinMode;
            final String str6 = this.source;
            // The arguments are, in order: name, the fixed value 1, the latitude and longitude
            // strings, description, pid, joinMode and false. The reply handler decides what
            // happens to the button.
            ServiceProvider.createLbsGroup(new INetResponse() {
                @Override
                public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                    if (jsonValue instanceof JsonObject) {
                        final JsonObject jsonObject = (JsonObject) jsonValue;
                        // When handleRequestError returns true, the reply is read on the main
                        // thread. Code 1 makes the button clickable again, closes this screen and
                        // opens the completion fragment with the server's summary; any other code
                        // shows the summary as a toast. Each branch of this handler makes the
                        // button clickable again.
                        if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                            RenrenApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (jsonObject != null) {
                                        final int code = (int) jsonObject.getNum("code");
                                        final String summary = jsonObject.getString("summary");
                                        String str = "Create group: " + summary;
                                        if (code == 1) {
                                            LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                                            LbsGroupCreateFillProfileActivity.this.finish();
                                            LbsGroupCreateCompleteFragment.start(LbsGroupCreateFillProfileActivity.this.activity, 1, summary);
                                            return;
                                        }
                                        LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                                        Toast.makeText(LbsGroupCreateFillProfileActivity.this.activity, summary, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                                }
                            });
                        } else {
                            RenrenApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                                }
                            });
                        }
                    } else {
                        LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                    }
                }
            }, str3, 1, format, format2, str4, str5, i, false);
        }
    }

    /**
     * Makes the map view visible, so mapView must already have been bound by initMap.
     */
    private void showMap() {
        ((LocationManager) this.activity.getSystemService("location")).isProviderEnabled("gps");
        this.mapView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the back button and from the back key. It finishes the screen, hides the
     * keyboard for rootLayout, and overridePendingTransition right after finish() sets the
     * roll-down exit animation.
     */
    private void closeActivity() {
        finish();
        Methods.hideKeyboard(this.rootLayout);
        overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }

    /**
     * Sends the create request with the current field values and does none of the checks that
     * submitCreate makes. Coordinates are formatted with the default-locale NumberFormat with
     * grouping turned off.
     */
    private void doCreate() {
        if (!Methods.checkNetwork((Context) this.activity, true)) {
            this.submitButton.setClickable(true);
            return;
        }
        final NumberFormat instance = NumberFormat.getInstance();
        instance.setGroupingUsed(false);
        final String str3 = this.groupName;
        final String format = instance.format(this.lat / 1000000.0d);
        final String format2 = instance.format(this.lon / 1000000.0d);
        final String str4 = this.groupDescription;
        final String str5 = this.pid;
        final int i = this.joinMode;
        final String str6 = this.source;
        ServiceProvider.createLbsGroup(new INetResponse() {
            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    final JsonObject jsonObject = (JsonObject) jsonValue;
                    if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                        RenrenApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (jsonObject != null) {
                                    final int code = (int) jsonObject.getNum("code");
                                    final String summary = jsonObject.getString("summary");
                                    String str = "Create group: " + summary;
                                    if (code == 1) {
                                        LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                                        LbsGroupCreateFillProfileActivity.this.finish();
                                        LbsGroupCreateCompleteFragment.start(LbsGroupCreateFillProfileActivity.this.activity, 1, summary);
                                        return;
                                    }
                                    LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                                    Toast.makeText(LbsGroupCreateFillProfileActivity.this.activity, summary, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                            }
                        });
                    }
                } else {
                    LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(true);
                }
            }
        }, str3, 1, format, format2, str4, str5, i, false);
    }

    /**
     * Copies the locator's waiting flag into locationReady and its locate status into deflectType,
     * the same pair that handleError refreshes before retrying.
     */
    private void updateLocationState() {
        this.locationReady = this.locator.isWaiting();
        this.deflectType = this.locator.getLocateStatus();
    }

    /**
     * Posts to the UI thread, so it can be called from the locator's timeout callback.
     */
    private void showToastAsync() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LbsGroupCreateFillProfileActivity.this.activity, LbsGroupCreateFillProfileActivity.this.getResources().getString(R.string.lbs_group_create_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the map once both coordinates are known. While lat or lon still holds 2.55E8, it
     * starts a location fix and returns. The fix's locate-result reply turns the position into
     * millionths and calls initMap again, which then binds mapView, centres it and draws the
     * marker with poiName as its title.
     */
    public final void initMap() {
        if (this.lat == 2.55E8 || this.lon == 2.55E8) {
            this.locator.locate(false, new BaseLocationImpl.LocateStatusListener() {
                @Override
                public final void onLocateSuccess(long latitude, long longitude, JsonObject locateData, int deflect, boolean useCache, boolean ready) {
                    LbsGroupCreateFillProfileActivity.this.gpsLat = latitude;
                    LbsGroupCreateFillProfileActivity.this.gpsLon = longitude;
                    LbsGroupCreateFillProfileActivity.this.locateInfo = locateData;
                    LbsGroupCreateFillProfileActivity.this.deflectType = deflect;
                    LbsGroupCreateFillProfileActivity.this.locationReady = ready;
                    LbsGroupCreateFillProfileActivity.this.fetchNearbyPois(useCache);
                    // Both requests start from this callback, so their replies can arrive in
                    // either order. The nearby-place reply may later move the chosen place to its
                    // first entry after the map has been drawn here.
                    ServiceProvider.getLocateResult(locateData.toJsonString(), new INetResponse() {
                        @Override
                        public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                            Pair parseResult = BaseNearbyUserFragement.parseResult(jsonValue);
                            // Only a NOERROR result is used; any other parse result is dropped
                            // without a message, and the map stays unbuilt.
                            switch ((BaseNearbyUserFragement.NoErrorResult) parseResult.first) {
                                case NOERROR:
                                    final LocateResultResponseData fromJson = LocateResultResponseData.fromJson((JsonObject) parseResult.second);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Degrees times 1000000, truncated to long, gives
                                            // millionths: 39.5 becomes 39500000. The truncation
                                            // goes toward zero, so -0.5 becomes -500000.
                                            LbsGroupCreateFillProfileActivity.this.lat = (double) ((long) (fromJson.latitude * 1000000.0d));
                                            LbsGroupCreateFillProfileActivity.this.lon = (double) ((long) (fromJson.longitude * 1000000.0d));
                                            String str = "Lat: " + LbsGroupCreateFillProfileActivity.this.lat + "  Lon: " + LbsGroupCreateFillProfileActivity.this.lon;
                                            LbsGroupCreateFillProfileActivity.this.gpsLat = (long) (fromJson.latitude * 1000000.0d);
                                            LbsGroupCreateFillProfileActivity.this.gpsLon = (long) (fromJson.longitude * 1000000.0d);
                                            // With both values known, this second call to initMap
                                            // takes the map-drawing branch instead of locating
                                            // again.
                                            if (1 != 0 && LbsGroupCreateFillProfileActivity.this.lat != 2.55E8 && LbsGroupCreateFillProfileActivity.this.lon != 2.55E8) {
                                                LbsGroupCreateFillProfileActivity.this.initMap();
                                            }
                                        }
                                    });
                                    return;
                                default:
                                    return;
                            }
                        }
                    });
                }

                @Override
                public final void onStop() {
                }

                @Override
                public final void onFailure() {
                }

                // A timeout shows the create-failed toast. A stop or a failure does nothing, so
                // the map stays unbuilt until another fix succeeds.
                @Override
                public final void onTimeout() {
                    showToastAsync();
                }
            });
            return;
        }
        // mapView is bound only here. Before this branch runs, updateMarker's overlay calls fail
        // inside its try blocks and are only logged.
        this.mapView = (CreateMapView) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_location_mapView);
        this.mapView.setBuiltInZoomControls(false);
        this.mapController = this.mapView.b();
        this.geoPoint = new GeoPoint((int) this.lat, (int) this.lon);
        if (this.mapController != null) {
            this.mapController.b(this.geoPoint);
            this.mapController.a(13);
            centerMap(this.geoPoint);
        }
        updateMarker(this.lat, this.lon, this.poiName);
    }

    /**
     * requestCode is not checked, so any OK result carrying "poiData"
     * replaces the selected POI. Other result codes only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    String stringExtra = data.getStringExtra("poiData");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        // Parsing and field updates match applyPoiInfo. A non-object or empty
                        // extra leaves the current place unchanged, and the label changes only
                        // when both coordinates are known and the name is non-null.
                        JsonValue parseJSON = JsonParser.parse(stringExtra);
                        if (parseJSON instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) parseJSON;
                            if (jsonObject != null) {
                                this.lat = (double) jsonObject.getNum("lat");
                                this.lon = (double) jsonObject.getNum("lon");
                                this.poiName = jsonObject.getString("poi_name");
                                String streetName = jsonObject.getString("street_name");
                                this.pid = jsonObject.getString("pid");
                                String strPid = this.pid;
                                if (!(this.lon == 2.55E8 || this.lat == 2.55E8 || this.poiName == null)) {
                                    updateMarker(this.lat, this.lon, this.poiName);
                                    this.poiNameText.setText(this.poiName);
                                }
                                if (this.poiJson != null) {
                                    this.poiJson.clear();
                                } else {
                                    this.poiJson = new JsonObject();
                                }
                                if (!TextUtils.isEmpty(this.poiName)) {
                                    if (!TextUtils.isEmpty(strPid)) {
                                        this.poiJson.put("place_id", strPid);
                                    }
                                    this.poiJson.put("place_latitude", this.lat);
                                    this.poiJson.put("place_longitude", this.lon);
                                    this.poiJson.putLong("gps_latitude", this.gpsLat);
                                    this.poiJson.putLong("gps_longitude", this.gpsLon);
                                    this.poiJson.putLong("locate_type", 0L);
                                    this.poiJson.putLong("d", (long) this.deflectType);
                                    this.poiJson.put("place_name", this.poiName);
                                    this.poiJson.put("place_location", streetName);
                                    this.poiJson.putLong("privacy", 2L);
                                    this.poiJson.putLong("source_type", 5L);
                                    this.poiJson.putLong("need2deflect", (long) this.deflectType);
                                }
                            }
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order of steps matters. Views and the title bar are bound first, extras then fill the
     * counts and the starting place, and the locator is built next. Only then does initMap run,
     * because it reads rootLayout and may call locator.locate. The click listeners are attached
     * last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v6_0_3_lbsgroup_create_fill_profile_activity);
        // activity aliases this so that the anonymous listeners and callbacks can reach the
        // screen.
        this.activity = this;
        // Preferences file that receives lbsData from the nearby-place callback.
        this.prefs = this.activity.getSharedPreferences("default_position", Context.MODE_PRIVATE);
        this.rootLayout = (RelativeLayout) findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_root_view);
        this.countText = (TextView) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_group_count_text);
        this.nameEdit = (EditText) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_group_name_edit);
        this.descEdit = (EditText) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_group_introduce_edit);
        this.infoLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_privacy_layout);
        this.checkBox = (CheckBox) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_privacy_checkbox);
        this.checkBox.setChecked(true);
        this.submitButton = (Button) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_head_commit_btn);
        this.submitButton.setBackgroundResource(R.drawable.v5_8_1_chat_enter_chat_btn_bg);
        this.poiLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_location_layout);
        this.poiNameText = (TextView) this.rootLayout.findViewById(R.id.v6_0_3_lbsgroup_create_fill_profile_location_layout_text);
        this.flipperHead = (BaseFlipperHead) findViewById(R.id.flipper_head);
        // rightEnabled is set on the built mode before setMode, so the title bar applies the mode
        // with it.
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1).setTitle(R.string.lbs_group_create_fill_profile_title, new Object[0]).build();
        mode.rightEnabled = true;
        this.flipperHead.setMode(mode);
        this.backButton = (ImageView) findViewById(R.id.flipper_head_handle);
        this.backButton.setImageResource(R.drawable.v5_0_1_flipper_head_back);
        this.backButton.setClickable(true);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LbsGroupCreateFillProfileActivity.this.closeActivity();
            }
        });
        // Extras are optional. Without them the counts stay 0, source keeps its default, and
        // lat/lon keep the 2.55E8 marker, so initMap locates first.
        Bundle extras = this.activity.getIntent().getExtras();
        if (extras != null) {
            this.createdGroupCount = (int) extras.getLong("group_created_count");
            this.canCreateCount = (int) extras.getLong("can_create_count");
            this.auditGroupCount = (int) extras.getLong("audit_group_count");
            // getString gives null when source is absent, which replaces the field's default
            // value.
            this.source = extras.getString("source");
            this.poiType = extras.getInt("poiType");
            this.poiName = extras.getString("poi_name");
            this.pid = extras.getString("pid");
            // Bundle.getLong returns 0 for a missing key, so extras without lat_gps set the
            // position to 0,0 rather than the unknown marker, and initMap then draws there without
            // locating. The same values seed both lat/lon and the GPS fields.
            this.lat = (double) extras.getLong("lat_gps");
            this.lon = (double) extras.getLong("lon_gps");
            this.gpsLat = extras.getLong("lat_gps");
            this.gpsLon = extras.getLong("lon_gps");
            this.poiData = extras.getString("poiData");
            NumberFormat instance = NumberFormat.getInstance();
            instance.setGroupingUsed(false);
            String str = "Create LATLON: " + instance.format(this.lat / 1000000.0d) + " " + instance.format(this.lon / 1000000.0d) + " " + this.poiType;
        }
        // Each line is added only for a non-zero count. With canCreateCount 5 and the other counts
        // 0, only the can-create line formatted with 5 is shown.
        if (this.canCreateCount != 0) {
            this.createdCountText = getResources().getString(R.string.lbs_group_create_can_create_count);
            this.createdCountText = String.format(this.createdCountText, Integer.valueOf(this.canCreateCount));
        }
        if (this.createdGroupCount != 0) {
            this.canCreateText = getResources().getString(R.string.lbs_group_create_created_count);
            this.canCreateText = String.format(this.canCreateText, Integer.valueOf(this.createdGroupCount));
        }
        if (this.auditGroupCount != 0) {
            this.auditCountText = getResources().getString(R.string.lbs_group_create_audit_count);
            this.auditCountText = String.format(this.auditCountText, Integer.valueOf(this.auditGroupCount));
        }
        // The three lines are joined with no separator, so when every count is 0 the view shows an
        // empty string.
        this.countText.setText(this.createdCountText + this.canCreateText + this.auditCountText);
        long userId = Variables.lastUpdateTime;
        this.poiNameText.setText(this.poiName);
        this.locator = new BaseLocationImpl(this.activity);
        this.locator.loadPrefs();
        this.locator.setMode(true, false);
        this.locator.setLocationEnabled(true);
        this.locator.setCacheCheck(false);
        initMap();
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before the checks so that a second tap cannot send a
                // duplicate request. submitCreate re-enables it on each failed check and when the
                // reply arrives.
                LbsGroupCreateFillProfileActivity.this.submitButton.setClickable(false);
                LbsGroupCreateFillProfileActivity.this.submitCreate();
            }
        });
        this.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole privacy row acts as the toggle: it flips the checkbox and sets
                // joinMode to match, so the two agree after every tap.
                if (LbsGroupCreateFillProfileActivity.this.checkBox.isChecked()) {
                    LbsGroupCreateFillProfileActivity.this.checkBox.setChecked(false);
                    LbsGroupCreateFillProfileActivity.this.joinMode = LbsGroupCreateFillProfileActivity.MODE_NONE;
                    return;
                }
                LbsGroupCreateFillProfileActivity.this.checkBox.setChecked(true);
                LbsGroupCreateFillProfileActivity.this.joinMode = LbsGroupCreateFillProfileActivity.MODE_CHECKED;
            }
        });
        this.poiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the place picker with the current GPS fix, the deflect value, the last
                // nearby-place reply as poiData and the info text as lbsData, plus the selected
                // pid, name and poiType. onActivityResult reads a poiData extra from OK results to
                // apply the new place.
                Bundle bundle = new Bundle();
                bundle.putLong("paramLat", LbsGroupCreateFillProfileActivity.this.gpsLat);
                bundle.putLong("paramLon", LbsGroupCreateFillProfileActivity.this.gpsLon);
                bundle.putInt("d", LbsGroupCreateFillProfileActivity.this.deflectType);
                bundle.putString("from", CheckInListFragment.FROM_LBS_GROUP_CREATE_FILL);
                bundle.putString("poiData", LbsGroupCreateFillProfileActivity.this.poiData);
                bundle.putString("lbsData", LbsGroupCreateFillProfileActivity.this.lbsData);
                bundle.putInt("htf", 383);
                bundle.putString("title", LbsGroupCreateFillProfileActivity.this.activity.getResources().getString(R.string.lbs_group_choose_location_title));
                bundle.putString("selectedPid", LbsGroupCreateFillProfileActivity.this.pid);
                bundle.putString("selectedPname", LbsGroupCreateFillProfileActivity.this.poiName);
                String str = "PoiType: " + LbsGroupCreateFillProfileActivity.this.poiType;
                bundle.putInt("poiType", LbsGroupCreateFillProfileActivity.this.poiType);
                TerminalIndependenceActivity.startFragmentWithBundle(LbsGroupCreateFillProfileActivity.this.activity, CheckInListFragment.class, bundle, true, true, 128);
            }
        });
    }

    @Override
    public void onDestroy() {
        // stopService is skipped when onCreate never got as far as building the locator.
        super.onDestroy();
        if (this.locator != null) {
            this.locator.stopService();
        }
    }

    /**
     * The hardware back key takes the same path as the title-bar back
     * button and is consumed.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.backButton.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopLocate in onStop, so locating resumes each time the screen becomes
        // visible again.
        this.locator.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.locator.stopLocate();
    }

    /**
     * Overlay holding one item: the point given to the constructor, titled with the place name,
     * with an empty snippet. The coordinates are cast to int, and a() reports the list size, which
     * is 1.
     */
    static class OverItemT extends ItemizedOverlay {
        private String title;
        private LbsGroupCreateFillProfileActivity owner;
        private List overlayItems = new ArrayList();
        private double lat = 2.55E8;
        private double lon = 2.55E8;
        private Drawable marker;

        public OverItemT(LbsGroupCreateFillProfileActivity owner2, Drawable defaultMarker, double latitude, double longitude, String title2) {
            super(a(defaultMarker));
            this.owner = owner2;
            this.marker = defaultMarker;
            this.lat = latitude;
            this.lon = longitude;
            this.overlayItems.add(new OverlayItem(new GeoPoint((int) this.lat, (int) this.lon), title2, ""));
            b();
            a((OverlayItem) this.overlayItems.get(0));
        }

        @Override
        public final int a() {
            return this.overlayItems.size();
        }

        @Override
        protected final OverlayItem a(int index) {
            return (OverlayItem) this.overlayItems.get(index);
        }

        @Override
        public final void a(Canvas canvas, MapView mapView, boolean shadow) {
            super.a(canvas, mapView, shadow);
            a(this.marker);
        }

        @Override
        protected final boolean d(int index) {
            return true;
        }
    }
}
