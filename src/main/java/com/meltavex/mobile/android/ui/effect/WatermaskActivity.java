/*
 * Lets the user place a watermark on one photo and hands the result back to the caller that
 * started it for a result. The static launch first refreshes the ad watermarks into the shared
 * static dailyAdsList and adCount. It asks the server about once a day and otherwise reloads the
 * local cache on a thread, then starts the activity with the photo metadata lists as extras.
 * onCreate reads those extras and wires the buttons and a one-time guide overlay. A
 * WatermaskLayout is then built lazily on a focus change and loads the image. Confirming saves the
 * layout to a PNG in the image cache. The code maps the selected slot to a watermark id or an ad
 * entry and finishes with RESULT_OK, passing the metadata lists back unchanged.
 */
package com.meltavex.mobile.android.ui.effect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.WaterMarkDAO;
import com.meltavex.mobile.android.gallery.MultiImageManager;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.lbs.PoiListFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;

public class WatermaskActivity extends BaseActivity {

    /**
     * Extra keys for the image uri going in and for the saved mask path, type, words and
     * custom-mask data coming back in the result intent.
     */
    private static String imageUriKey = "extra_image_uri";
    private static String maskBitmapKey = "extra_mask_bitmap";
    private static String maskTypeKey = "extra_mask_type";
    private static String maskWordsKey = "extra_mask_words";
    private static String yellowChickenFlagKey = "extra_is_yellow_chicken";
    private static String yellowChickenWordsKey = "extra_yellow_chicken_words";
    /**
     * Fallback export size in pixels, used when the launching intent carries no exported_width or
     * exported_height; it reaches maskLayout.saveToFile.
     */
    private static int defaultExportWidth = 640;
    private static int defaultExportHeight = 640;
    /**
     * Request code for starting this activity; the caller matches it in its own onActivityResult.
     */
    private static int requestCodeWatermask = 1301;
    /**
     * Request code for the POI picker; onActivityResult turns its result into a POI name on the
     * mask.
     */
    private static int requestCodePoi = 1302;
    /**
     * Request code for a words result; onActivityResult passes its position and text to
     * maskLayout.saveWords.
     */
    private static int requestCodeWords = 1303;
    /**
     * Cap on ad watermarks: both the server count and the number of parsed ads are limited to it,
     * and the slot mapping on confirm handles only 0, 1 or 2 ads.
     */
    private static int maxAdCount = 2;
    private String imageUri;
    private RelativeLayout layoutContainer;
    private ImageView poiImageView;
    private Button confirmButton;
    private Button cancelButton;
    private Bitmap bitmap;
    ArrayList photoList;
    ArrayList photoIdList;
    ArrayList filterList;
    ArrayList exifList;
    ArrayList latList;
    ArrayList lonList;
    ArrayList lonLatSourceList;
    ArrayList watermaskInfoList;
    ImageView guideImageView;
    WatermaskLayout maskLayout;
    String text;
    int exportWidth;
    int exportHeight;
    /**
     * Static so the network callback and the cache thread can set it; the layout reads it once
     * when it is created, so its value depends on whether loading has finished by then.
     */
    static int adCount = 0;
    /**
     * Shared by the network callback, the cache-loading thread and the UI thread; after a server
     * refresh it is sorted by locationKey, so entry 0 has the lower slot.
     */
    public static ArrayList<DailyAds> dailyAdsList = new ArrayList<DailyAds>();
    /**
     * The 16 built-in watermark ids in layout order; on confirm, the selected slot index minus the
     * ad slots before it picks one of them.
     */
    String[] watermarkIds =
            { "2_tq1", "2_hj", "2_dt", "2_kf", "2_ds", "2_hl", "2_ch", "2_pgy", "2_wy", "2_dg", "2_tq2", "2_jy", "2_lk",
                    "2_ax", "2_xf", "2_yn" };
    /**
     * One listener for all three buttons, dispatching on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.poiEntryButton:
                // The POI list is opened for a result with requestCodePoi; the chosen place comes
                // back through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putInt("htf", 800);
                bundle.putString("title", "");
                TerminalIndependenceActivity.startFragmentWithBundle(WatermaskActivity.this, PoiListFragment.class, bundle, true, true,
                        requestCodePoi);
                break;
            case R.id.watermask_btn:
                // The confirm button saves the mask and finishes with the result.
                loadDefaultAccount();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Reaches the server only when needsAdsRefresh reports that a day has passed; otherwise it
     * reloads the cached ads from the local store on a background thread.
     */
    private static void refreshAds(Activity activity) {
        if (needsAdsRefresh(activity)) {
            requestAdsFromServer();
        }
        else {
            fetchAdsInBackground();
        }
    }

    /**
     * Loads ads before the activity starts, so they have a chance to arrive before the layout is
     * built; it then passes every list through as extras and starts this activity for a result.
     */
    public static void launch(Activity activity, String imageUri, ArrayList photoIdList, ArrayList photoList, ArrayList filterList,
            ArrayList exifList, ArrayList latList, ArrayList lonList, ArrayList lonLatSourceList, ArrayList watermaskInfoList,
            String text, int exportWidth, int exportHeight) {
        SharedPreferences prefs = activity.getSharedPreferences("MY_PREF", activity.MODE_PRIVATE);
        boolean needRefresh = false;
        long lastSent = -1;
        SharedPreferences sharedPrefs = activity.getSharedPreferences("MY_PREF", activity.MODE_PRIVATE);
        lastSent = sharedPrefs.getLong("WatermaskGetAds", -1);
        // Builds today's midnight by clearing AM_PM, hour, minute and second; milliseconds are
        // kept. Only the first-run branch stores this value.
        GregorianCalendar nowDate = new GregorianCalendar();
        nowDate.set(Calendar.AM_PM, 0);
        nowDate.set(Calendar.HOUR, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        // First run, with no stored stamp (-1), always refreshes and stores midnight. Later runs
        // refresh only when more than 86,400,000 ms have passed since the stamp, and then store
        // the current time. Example: a midnight stamp checked at 00:30 the next day gives a span
        // of 24.5 h, so the ads are refreshed.
        if (lastSent < 0) {
            needRefresh = true;
            sharedPrefs.edit().putLong("WatermaskGetAds", nowDate.getTimeInMillis()).commit();
        }
        else {
            nowDate = new GregorianCalendar();
            long timeSpan = nowDate.getTimeInMillis() - lastSent;
            if (timeSpan > 1 * 24 * 60 * 60 * 1000) {
                needRefresh = true;
                sharedPrefs.edit().putLong("WatermaskGetAds", nowDate.getTimeInMillis()).commit();
            }
        }
        if (needRefresh) {

            // 广告参数(信息)
            ServiceProvider.getWatermarkAds(new INetResponse() {
                @Override
                public final void onResponse(INetRequest request, JsonValue response) {
                    // Non-object responses are ignored, leaving dailyAdsList and adCount as they
                    // were.
                    if (response instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) response;
                        if (jsonObject.containsKey("count")) {
                            // The server count is clamped to maxAdCount here and later to the
                            // number of ads actually parsed.
                            adCount = (int) jsonObject.getNum("count");
                            if (adCount > maxAdCount) {
                                adCount = maxAdCount;
                            }
                        }
                        if (jsonObject.containsKey("watermark_list")) {
                            JsonValue[] values = jsonObject.getJsonArray("watermark_list").toArray();
                            // The list is emptied only when a watermark_list is present, so a
                            // response without one keeps the old ads.
                            dailyAdsList.clear();
                            // At most maxAdCount entries are read, even if the server sends more.
                            for (int i = 0; i < values.length && i < maxAdCount; i++) {
                                JsonObject data = (JsonObject) values[i];
                                String pic_url = "";
                                int watermark_type = -1;
                                String endtime = "";
                                int location_key = -1;
                                String pageName = "";
                                if (data.containsKey("pic_url")) {
                                    pic_url = data.getString("pic_url");
                                }
                                if (data.containsKey("watermark_type")) {
                                    watermark_type = (int) data.getNum("watermark_type");
                                }
                                if (data.containsKey("endtime")) {
                                    endtime = data.getString("endtime");
                                }
                                // location_key is clamped to 1..18 and later stored minus one as a
                                // zero-based slot. Examples: 0 gives slot 0, 25 gives slot 17, and
                                // a missing key stays -1, which gives -2.
                                if (data.containsKey("location_key")) {
                                    location_key = (int) data.getNum("location_key");
                                    if (location_key <= 0) {
                                        location_key = 1;
                                    }
                                    else if (location_key > 18) {
                                        location_key = 18;
                                    }
                                }
                                if (data.containsKey("page_name")) {
                                    pageName = data.getString("page_name");
                                }
                                // A pageId of 0 means no page, and confirm then leaves the caption
                                // untouched for this ad.
                                long pageId = 0;
                                if (data.containsKey("page_id")) {
                                    pageId = data.getNum("page_id");
                                }
                                DailyAds dailyAds = new DailyAds(pic_url, pageId, watermark_type, pageName, endtime, location_key - 1);
                                dailyAdsList.add(dailyAds);
                            }

                            if (dailyAdsList.size() > 1) {
                                // Sorting by slot lets the confirm mapping assume the first ad
                                // sits before the second.
                                Collections.sort(dailyAdsList, new AdsDataComparator());
                            }

                            // The cached ads are replaced with the new list; failures are only
                            // logged, and the in-memory list is still used.
                            try {
                                ((WaterMarkDAO) DAOFactory.getInstance().getDAO(DAOTYPE.WATER_MARK)).clearAds(RenrenApplication
                                        .context);

                                ((WaterMarkDAO) DAOFactory.getInstance().getDAO(DAOTYPE.WATER_MARK)).insert(RenrenApplication
                                        .context, dailyAdsList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Keeps adCount no larger than the number of ads in the list, so the
                        // layout never shows more ad slots than dailyAdsList can back.
                        adCount = Math.min(adCount, dailyAdsList.size());
                    }

                }
            }, false);
        }
        else {
            // With no refresh due, the ads cached by an earlier server refresh are reloaded off
            // the UI thread, and adCount becomes their number.
            new Thread() {
                public void run() {
                    try {
                        dailyAdsList.clear();
                        dailyAdsList.addAll(((WaterMarkDAO) DAOFactory.getInstance().getDAO(DAOTYPE.WATER_MARK))
                                .getWaterAds(RenrenApplication.context));
                        adCount = dailyAdsList.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }
        Intent intent = new Intent(activity, WatermaskActivity.class);
        intent.putExtra(imageUriKey, imageUri);
        intent.putStringArrayListExtra("photo_id_list", photoIdList);
        intent.putStringArrayListExtra("photo_list", photoList);
        intent.putStringArrayListExtra("filter_list", filterList);
        intent.putStringArrayListExtra("exif_list", exifList);
        intent.putStringArrayListExtra("lat_list", latList);
        intent.putStringArrayListExtra("lon_list", lonList);
        intent.putStringArrayListExtra("lon_lat_source_list", lonLatSourceList);
        intent.putParcelableArrayListExtra("watermask_info_list", watermaskInfoList);
        intent.putExtra("text", text);
        intent.putExtra("exported_width", exportWidth);
        intent.putExtra("exported_height", exportHeight);
        activity.startActivityForResult(intent, requestCodeWatermask);
    }

    /**
     * Builds the same result intent as loadDefaultAccount from the current layout state and
     * finishes, without saving a file itself; path is taken as already written.
     */
    private void finishWithResult(String path) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("photo_list", photoList);
        intent.putStringArrayListExtra("photo_id_list", photoIdList);
        intent.putStringArrayListExtra("filter_list", filterList);
        intent.putStringArrayListExtra("exif_list", exifList);
        intent.putStringArrayListExtra("lat_list", latList);
        intent.putStringArrayListExtra("lon_list", lonList);
        intent.putStringArrayListExtra("lon_lat_source_list", lonLatSourceList);
        intent.putExtra("content", text);
        // Creates the list when the launching intent had none, so the selection can be appended.
        if (watermaskInfoList == null) {
            watermaskInfoList = new ArrayList();
        }
        // ad watermarks take slots in the mask list, so the index is shifted past them
        if (maskLayout.getSelectedIndex() != -1) {
            // Worked example with two ads in slots 3 and 7: selecting 9 gives watermarkIds[7], 5
            // gives watermarkIds[4], 3 gives network with the first ad's page, and 2 gives
            // watermarkIds[2].
            WatermaskInfo watermaskInfo = new WatermaskInfo();
            if (maskLayout.adCount == 0) {
                watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex()]);
            }
            // With one ad, slots after it shift by one, its own slot becomes network, and slots
            // before it map directly.
            if (maskLayout.adCount == 1) {
                if (maskLayout.getSelectedIndex() > ((DailyAds) dailyAdsList.get(0)).locationKey) {
                    watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex() - 1]);
                }
                else if (maskLayout.getSelectedIndex() == ((DailyAds) dailyAdsList.get(0)).locationKey) {
                    // An ad slot is recorded as network; when the ad has a page id and name, the
                    // caption becomes @name(id), replacing the text that was passed in.
                    watermaskInfo.setText("network");
                    if (((DailyAds) dailyAdsList.get(0)).pageId != 0 && !TextUtils.isEmpty(((DailyAds) dailyAdsList.get(0)).pageName)) {
                        intent.putExtra("content", "@" + ((DailyAds) dailyAdsList.get(0)).pageName + "("
                                + ((DailyAds) dailyAdsList.get(0)).pageId + ")");
                    }
                }
                else {
                    watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex()]);
                }

            }
            // With two ads, this relies on the sort by locationKey, so slot 0 precedes slot 1.
            if (maskLayout.adCount == 2) {
                if (maskLayout.getSelectedIndex() > ((DailyAds) dailyAdsList.get(1)).locationKey) {
                    watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex() - 2]);
                }
                else if (maskLayout.getSelectedIndex() > ((DailyAds) dailyAdsList.get(0)).locationKey
                        && maskLayout.getSelectedIndex() < ((DailyAds) dailyAdsList.get(1)).locationKey) {
                    watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex() - 1]);
                }
                else if (maskLayout.getSelectedIndex() == ((DailyAds) dailyAdsList.get(0)).locationKey) {
                    watermaskInfo.setText("network");
                    if (((DailyAds) dailyAdsList.get(0)).pageId != 0 && !TextUtils.isEmpty(((DailyAds) dailyAdsList.get(0)).pageName)) {
                        intent.putExtra("content", "@" + ((DailyAds) dailyAdsList.get(0)).pageName + "("
                                + ((DailyAds) dailyAdsList.get(0)).pageId + ")");
                    }
                }
                else if (maskLayout.getSelectedIndex() == ((DailyAds) dailyAdsList.get(1)).locationKey) {
                    watermaskInfo.setText("network");
                    if (((DailyAds) dailyAdsList.get(1)).pageId != 0 && !TextUtils.isEmpty(((DailyAds) dailyAdsList.get(1)).pageName)) {
                        intent.putExtra("content", "@" + ((DailyAds) dailyAdsList.get(1)).pageName + "("
                                + ((DailyAds) dailyAdsList.get(1)).pageId + ")");
                    }
                }
                else {
                    watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex()]);
                }

            }
            // At most one entry is appended per confirm, after any entries the caller passed in.
            watermaskInfoList.add(watermaskInfo);
        }

        intent.putParcelableArrayListExtra("watermask_info_list", watermaskInfoList);
        intent.putExtra(maskBitmapKey, path);
        // The layout's current index, its words and, for a custom mask, the resource path go back
        // so the caller can rebuild the choice.
        intent.putExtra(maskTypeKey, maskLayout.getCurrentIndex());
        intent.putExtra(maskWordsKey, maskLayout.getCurrentWords());
        if (maskLayout.isCustomMask()) {
            intent.putExtra(yellowChickenFlagKey, true);
            intent.putExtra(yellowChickenWordsKey, maskLayout.getResourcePath());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Retries once after a garbage collection on OutOfMemoryError; if the retry also fails, bitmap
     * keeps its earlier value, which is null on the first load, and that value is shown.
     */
    private void loadImage(String path) {
        try {
            bitmap = ImageUtil.loadBitmap(path);
        } catch (OutOfMemoryError e) {
            try {
                System.gc();
                bitmap = ImageUtil.loadBitmap(path);
            } catch (OutOfMemoryError e1) {
            }
        }
        maskLayout.showBitmap(bitmap);
    }

    /**
     * Copies every launch extra into fields; the export size falls back to 640x640.
     */
    private void unregisterAllReceivers() {
        Intent intent = getIntent();
        imageUri = intent.getStringExtra(imageUriKey);
        photoList = intent.getStringArrayListExtra("photo_list");
        photoIdList = intent.getStringArrayListExtra("photo_id_list");
        filterList = intent.getStringArrayListExtra("filter_list");
        exifList = intent.getStringArrayListExtra("exif_list");
        latList = intent.getStringArrayListExtra("lat_list");
        lonList = intent.getStringArrayListExtra("lon_list");
        lonLatSourceList = intent.getStringArrayListExtra("lon_lat_source_list");
        watermaskInfoList = intent.getParcelableArrayListExtra("watermask_info_list");
        text = intent.getStringExtra("text");
        // Logs the incoming caption through the app's warning recorder.
        Methods.recordWarning("content:" + text);
        exportWidth = intent.getIntExtra("exported_width", defaultExportWidth);
        exportHeight = intent.getIntExtra("exported_height", defaultExportHeight);
        // Without an image uri the activity finishes, but the rest of onCreate still runs after
        // this returns.
        if (imageUri == null) {
            finish();
        }
    }

    /**
     * Confirm handler: writes the layout to a PNG at the export size, then returns the same result
     * as finishWithResult. If saveToFile returns false, nothing happens and the activity stays
     * open.
     */
    private void loadDefaultAccount() {
        // The millisecond timestamp makes a new file name for each save in the gallery image cache
        // directory.
        String path = MultiImageManager.getImageCacheDir() + "mask_" + System.currentTimeMillis() + ".png";
        if (maskLayout.saveToFile(path, exportWidth, exportHeight)) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("photo_list", photoList);
            intent.putStringArrayListExtra("photo_id_list", photoIdList);
            intent.putStringArrayListExtra("filter_list", filterList);
            intent.putStringArrayListExtra("exif_list", exifList);
            intent.putStringArrayListExtra("lat_list", latList);
            intent.putStringArrayListExtra("lon_list", lonList);
            intent.putStringArrayListExtra("lon_lat_source_list", lonLatSourceList);
            intent.putExtra("content", text);
            // Same mapping as in finishWithResult, from the selected slot to a watermark id or an
            // ad.
            if (watermaskInfoList == null) {
                watermaskInfoList = new ArrayList();
            }
            // ad watermarks take slots in the mask list, so the index is shifted past them
            if (maskLayout.getSelectedIndex() != -1) {
                WatermaskInfo watermaskInfo = new WatermaskInfo();
                if (maskLayout.adCount == 0) {
                    watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex()]);
                }
                if (maskLayout.adCount == 1) {
                    if (maskLayout.getSelectedIndex() > ((DailyAds) dailyAdsList.get(0)).locationKey) {
                        watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex() - 1]);
                    }
                    else if (maskLayout.getSelectedIndex() == ((DailyAds) dailyAdsList.get(0)).locationKey) {
                        watermaskInfo.setText("network");
                        if (((DailyAds) dailyAdsList.get(0)).pageId != 0 && !TextUtils.isEmpty(((DailyAds) dailyAdsList.get(0)).pageName)) {
                            intent.putExtra("content", "@" + ((DailyAds) dailyAdsList.get(0)).pageName + "("
                                    + ((DailyAds) dailyAdsList.get(0)).pageId + ")");
                        }
                    }
                    else {
                        watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex()]);
                    }

                }
                // Two-ad case; see the slot example in finishWithResult.
                if (maskLayout.adCount == 2) {
                    if (maskLayout.getSelectedIndex() > ((DailyAds) dailyAdsList.get(1)).locationKey) {
                        watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex() - 2]);
                    }
                    else if (maskLayout.getSelectedIndex() > ((DailyAds) dailyAdsList.get(0)).locationKey
                            && maskLayout.getSelectedIndex() < ((DailyAds) dailyAdsList.get(1)).locationKey) {
                        watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex() - 1]);
                    }
                    else if (maskLayout.getSelectedIndex() == ((DailyAds) dailyAdsList.get(0)).locationKey) {
                        watermaskInfo.setText("network");
                        if (((DailyAds) dailyAdsList.get(0)).pageId != 0 && !TextUtils.isEmpty(((DailyAds) dailyAdsList.get(0)).pageName)) {
                            intent.putExtra("content", "@" + ((DailyAds) dailyAdsList.get(0)).pageName + "("
                                    + ((DailyAds) dailyAdsList.get(0)).pageId + ")");
                        }
                    }
                    else if (maskLayout.getSelectedIndex() == ((DailyAds) dailyAdsList.get(1)).locationKey) {
                        watermaskInfo.setText("network");
                        if (((DailyAds) dailyAdsList.get(1)).pageId != 0 && !TextUtils.isEmpty(((DailyAds) dailyAdsList.get(1)).pageName)) {
                            intent.putExtra("content", "@" + ((DailyAds) dailyAdsList.get(1)).pageName + "("
                                    + ((DailyAds) dailyAdsList.get(1)).pageId + ")");
                        }
                    }
                    else {
                        watermaskInfo.setText(watermarkIds[maskLayout.getSelectedIndex()]);
                    }

                }
                watermaskInfoList.add(watermaskInfo);
            }

            intent.putParcelableArrayListExtra("watermask_info_list", watermaskInfoList);
            intent.putExtra(maskBitmapKey, path);
            intent.putExtra(maskTypeKey, maskLayout.getCurrentIndex());
            intent.putExtra(maskWordsKey, maskLayout.getCurrentWords());
            if (maskLayout.isCustomMask()) {
                intent.putExtra(yellowChickenFlagKey, true);
                intent.putExtra(yellowChickenWordsKey, maskLayout.getResourcePath());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Finds the views, attaches the shared click listener and shows the guide overlay the first
     * time.
     */
    private void getDefaultContentView() {
        layoutContainer = (RelativeLayout) findViewById(R.id.watermask_activity);
        cancelButton = (Button) findViewById(R.id.back_btn);
        confirmButton = (Button) findViewById(R.id.watermask_btn);
        poiImageView = (ImageView) findViewById(R.id.poiEntryButton);
        guideImageView = (ImageView) findViewById(R.id.guide_image_view);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        poiImageView.setOnClickListener(clickListener);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag key includes Variables.lastUpdateTime, so the guide shows once for each value
        // of it, and the flag is stored as soon as the guide appears.
        if (!pref.getBoolean("watermask_guided" + Variables.lastUpdateTime, false)) {
            guideImageView.setVisibility(View.VISIBLE);
            pref.edit().putBoolean("watermask_guided" + Variables.lastUpdateTime, true).commit();
            guideImageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_MASK strips the pointer index, so a secondary finger lifting also
                    // counts as POINTER_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Hiding the guide hands over to the layout's own pointer hint.
                        guideImageView.setVisibility(View.GONE);
                        maskLayout.showPointer();
                        break;
                    }
                    // Returning true takes every touch while the guide is visible, so none reach
                    // the views underneath.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watermask_view);
        unregisterAllReceivers();
        getDefaultContentView();
    }

    /**
     * Runs the same once-per-update guide check and touch handling as getDefaultContentView.
     */
    private void applyNightMode() {
        // 引导层
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if (!pref.getBoolean("watermask_guided" + Variables.lastUpdateTime, false)) {
            guideImageView.setVisibility(View.VISIBLE);
            pref.edit().putBoolean("watermask_guided" + Variables.lastUpdateTime, true).commit();
            guideImageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        guideImageView.setVisibility(View.GONE);
                        maskLayout.showPointer();
                        break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Builds the layout and loads the image inline, with the same retry as loadImage; the null
     * check means only the first call builds anything.
     */
    private void removeNightMode() {
        // 加载背景图片
        if (maskLayout == null) {
            maskLayout = new WatermaskLayout();
            maskLayout.init(this, layoutContainer, adCount);
            maskLayout.setHintView(poiImageView);
            String path = imageUri;
            try {
                bitmap = ImageUtil.loadBitmap(path);
            } catch (OutOfMemoryError e) {
                try {
                    System.gc();
                    bitmap = ImageUtil.loadBitmap(path);
                } catch (OutOfMemoryError e1) {
                }
            }
            maskLayout.showBitmap(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (maskLayout != null) {
            maskLayout.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Orders ads by locationKey, ascending; a null on either side compares as equal.
     */
    private static class AdsDataComparator implements Comparator {

        private static int comparePoi(DailyAds lhs, DailyAds rhs) {
            int value = 0;
            if (lhs == null || rhs == null) {
                return value;
            }

            if (lhs.locationKey > rhs.locationKey) {
                value = 1;
            }
            else if (lhs.locationKey < rhs.locationKey) {
                value = -1;
            }
            return value;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return comparePoi((DailyAds) lhs, (DailyAds) rhs);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Methods.recordWarning("requestCode:" + requestCode + " resultCode:" + resultCode);
        if (requestCode == requestCodePoi && resultCode == Activity.RESULT_OK && data != null) {
            // 设置POI信息
            String poiDataStr = data.getStringExtra("poiData");
            // The picker returns its choice as a JSON string; only poi_name is used, and it is
            // added to the mask.
            JsonObject poiData = JsonObject.parse(poiDataStr);
            String poiDescription = poiData.getString("poi_name");
            maskLayout.addPhoto(poiDescription);
        }
        else if (requestCode == requestCodeWords && resultCode == Activity.RESULT_OK && data != null) {
            // The position defaults to -1 when the extra is missing and is passed as-is to
            // saveWords.
            int currentIndex = data.getIntExtra("position", -1);
            String words = data.getStringExtra("input_text");
            Methods.recordWarning("position:" + currentIndex + " words:" + words);
            maskLayout.saveWords(currentIndex, words);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (maskLayout == null) {
            maskLayout = new WatermaskLayout();
            maskLayout.init(this, layoutContainer, adCount);
            maskLayout.setHintView(poiImageView);
            loadImage(imageUri);
        }

    }

    /**
     * Applies the same once-a-day rule as launch. Because it writes the new stamp whenever it
     * returns true, a second call right after returns false.
     */
    private static boolean needsAdsRefresh(Context context) {
        boolean needRefresh = false;
        SharedPreferences prefs = context.getSharedPreferences("MY_PREF", context.MODE_PRIVATE);
        long lastSent = -1;
        SharedPreferences sharedPrefs = context.getSharedPreferences("MY_PREF", context.MODE_PRIVATE);
        lastSent = sharedPrefs.getLong("WatermaskGetAds", -1);
        GregorianCalendar nowDate = new GregorianCalendar();
        nowDate.set(Calendar.AM_PM, 0);
        nowDate.set(Calendar.HOUR, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        if (lastSent < 0) {
            needRefresh = true;
            sharedPrefs.edit().putLong("WatermaskGetAds", nowDate.getTimeInMillis()).commit();
        }
        else {
            nowDate = new GregorianCalendar();
            long timeSpan = nowDate.getTimeInMillis() - lastSent;
            if (timeSpan > 1 * 24 * 60 * 60 * 1000) {//每天只请求一次
                needRefresh = true;
                sharedPrefs.edit().putLong("WatermaskGetAds", nowDate.getTimeInMillis()).commit();
            }
        }
        return needRefresh;
    }

    /**
     * Replaces the in-memory ads with the locally cached ones on a new thread; errors are only
     * logged, possibly after the list has been cleared.
     */
    private static void fetchAdsInBackground() {
        new Thread() {
            public void run() {

                try {
                    dailyAdsList.clear();
                    dailyAdsList.addAll(((WaterMarkDAO) DAOFactory.getInstance().getDAO(DAOTYPE.WATER_MARK))
                            .getWaterAds(RenrenApplication.context));
                    adCount = dailyAdsList.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Asks the server for ads; the callback parses and clamps them as in launch, then sorts them,
     * stores them in the local cache and caps adCount at the list size.
     */
    private static void requestAdsFromServer() {
        ServiceProvider.getWatermarkAds(new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) response;
                    if (jsonObject.containsKey("count")) {
                        adCount = (int) jsonObject.getNum("count");
                        if (adCount > maxAdCount) {
                            adCount = maxAdCount;
                        }
                    }
                    if (jsonObject.containsKey("watermark_list")) {
                        JsonValue[] values = jsonObject.getJsonArray("watermark_list").toArray();
                        dailyAdsList.clear();
                        for (int i = 0; i < values.length && i < maxAdCount; i++) {
                            JsonObject data = (JsonObject) values[i];
                            String pic_url = "";
                            int watermark_type = -1;
                            String endtime = "";
                            int location_key = -1;
                            String pageName = "";
                            if (data.containsKey("pic_url")) {
                                pic_url = data.getString("pic_url");
                            }
                            if (data.containsKey("watermark_type")) {
                                watermark_type = (int) data.getNum("watermark_type");
                            }
                            if (data.containsKey("endtime")) {
                                endtime = data.getString("endtime");
                            }
                            if (data.containsKey("location_key")) {
                                // Clamped to 1..18, then stored minus one as a zero-based slot; a
                                // missing key gives -2.
                                location_key = (int) data.getNum("location_key");
                                if (location_key <= 0) {
                                    location_key = 1;
                                }
                                else if (location_key > 18) {
                                    location_key = 18;
                                }
                            }
                            if (data.containsKey("page_name")) {
                                pageName = data.getString("page_name");
                            }
                            long pageId = 0;
                            if (data.containsKey("page_id")) {
                                pageId = data.getNum("page_id");
                            }
                            DailyAds dailyAds = new DailyAds(pic_url, pageId, watermark_type, pageName, endtime, location_key - 1);
                            dailyAdsList.add(dailyAds);
                        }

                        if (dailyAdsList.size() > 1) {
                            Collections.sort(dailyAdsList, new AdsDataComparator());
                        }

                        try {
                            ((WaterMarkDAO) DAOFactory.getInstance().getDAO(DAOTYPE.WATER_MARK)).clearAds(RenrenApplication
                                    .context);

                            ((WaterMarkDAO) DAOFactory.getInstance().getDAO(DAOTYPE.WATER_MARK)).insert(RenrenApplication
                                    .context, dailyAdsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A count larger than the number of ads parsed is cut down to the list size.
                    adCount = Math.min(adCount, dailyAdsList.size());
                }

            }
        }, false);
    }

}
