/*
 * Lets the user write and send a post: a status, comment, share, message, check-in or photo
 * upload. The kind is chosen by the "tag" argument, which picks a PublisherTheme from a static
 * map; the theme then configures this fragment. onCreate sets up the locator and an SD-eject
 * receiver. onCreateView reads the arguments, builds the head and views, and attaches the emotion
 * and @-friend components. onViewCreated restores any status draft, starts locating for photo
 * uploads and applies the theme. Location runs from the locator, EXIF data or a picked place into
 * gpsLat/gpsLon, then through a nearby-place lookup into poiJson, which the publish and upload
 * paths attach.
 */
package com.meltavex.mobile.android.publisher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.ui.RecognizerDialogListener;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.FlipperContentFragmentStack44;
import com.meltavex.mobile.android.desktop.FragmentStatisticsMap;
import com.meltavex.mobile.android.friends.AtFreqFriendsComponent;
import com.meltavex.mobile.android.friends.AtFreqFriendsTools;
import com.meltavex.mobile.android.friends.AtFriendsInfo;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbs.LbsUtils;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.photo.BaseImageViewerActivity;
import com.meltavex.mobile.android.photo.BaseImageViewerActivity$Usage;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.ui.emotion.common.EmotionComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the edit state for one publisher screen. Several static fields (publishDone, uploadDone,
 * layoutMode, checkBlank, the counters) outlive the instance and are shared by every editor opened
 * in the process, so a value set by one screen is seen by the next.
 */
public class InputPublisherFragment extends BaseFragment implements PhotoShowList.OnItemSelectListener {
    private static final String TAG = "InputPublisherFragment";
    /**
     * Key in the "default_position" preferences. isLocateOn reads it, with true when absent, and
     * saveLocateOn writes it, so locating is on until the user turns it off.
     */
    private static String LOCATE_ON_KEY = "locateOn";
    /**
     * Location state codes handed to postState, which posts them through PostStateRunnable on the
     * view's thread; the values 1, 2, 4 and 5 are the only ones passed in this file.
     */
    private static int STATE_LOCATING = 1, STATE_FAILED = 2, STATE_DONE = 4, STATE_DISABLED = 5;
    /**
     * Request codes for startActivityForResult: REQUEST_GALLERY from onAddClicked and
     * REQUEST_PHOTO_EDIT from onItemSelected. onActivityResult also handles codes 128 and 1, which
     * this file does not start.
     */
    private static int REQUEST_GALLERY = 100, REQUEST_PHOTO_EDIT = 101;
    private static int MODE_ONE = 1, MODE_TWO = 2, MODE_THREE = 3;
    private static int sentCount;
    /**
     * Compared with contentType in initViews to decide whether the @ button is hidden and which
     * privacy lookup fills WhisperSetResponse.
     */
    private static int KIND_ONE = 1, KIND_TWO = 2, KIND_THREE = 3, KIND_FOUR = 4, KIND_FIVE = 5;
    private static int spareCount;
    private static String UPLOAD_SUCCEED_ACTION = "com.meltavex.mobile.android.UPLOAD_PHOTO_SUCCEED";
    /**
     * Broadcast by publishNow and uploadPhotos just before they validate and send, so listeners
     * are told even when validation then rejects the text.
     */
    private static String PUBLISH_FINISHED_ACTION = "com.meltavex.mobile.android.publisher.publish_feed_finished";
    private static int pendingCount;
    private static int DEFAULT_FLAG = 1;
    /**
     * Put into arg1 of the message sent to callbackHandler when the whisper check box is ticked; 0
     * is sent otherwise.
     */
    public static int CHECKED_ARG = 1;
    private static int retryCount = 0;
    /**
     * Static, and overwritten from the "check_blank" argument (default true) by each readArguments
     * call, so the value of the most recently opened editor applies to every later blank-text
     * check.
     */
    private static boolean checkBlank = true;
    /**
     * Both flags are reset to false by initViews for each new editor; setPublishDone,
     * setUploadDone and onCancel set them to true.
     */
    public static boolean publishDone = false;
    public static boolean uploadDone = false;
    /**
     * Static layout choice read in initViews: 0 is turned into 1024 on first use, 600 shows
     * layoutV, 1024 shows layoutU and other values leave both layouts as inflated.
     */
    public static int layoutMode = 0;
    /**
     * Filled once in the static block; readArguments looks the theme up by the "tag" argument, and
     * an unknown tag leaves theme null.
     */
    private static HashMap themesByTag = null;

    int contentType;
    /**
     * Upper bound for the entered text; initViews shows it in the counter and the send paths
     * compare the text against it.
     */
    int maxLength;
    /**
     * Read from the "upload_from" argument for photo uploads; the value 1 means a single-photo
     * upload, which skips locating in locateOnStart and skips the locate cache in startUpload.
     */
    public int uploadFrom;
    String whisperText;
    protected boolean needLocate;
    // 本地图片处理线程
    InputPublisherFragment$ImgProcessThread imgThread;
    // 本地图片处理线程解码出的缩略图
    List photoData;
    InputPublisherViews views;
    private FrameLayout frameLayout;
    ProgressDialog progressDialog;
    /**
     * Two of the fields read by other members of this class, set only outside the code shown here.
     */
    int pendingFlag;
    int pendingCode;
    InputMethodManager inputMethodManager;
    String expectedPoiName;
    boolean emojiShown;
    boolean photoPanelShown;
    boolean secondaryPanelShown;
    private boolean editorExpanded;
    ArrayList watermaskList;
    BaseLocationImpl locator;
    /**
     * Offset flag sent with every place lookup and stored as "d" and "need2deflect" in poiJson;
     * syncLocateState copies it from the locator and locateWithCoords forces it to 1.
     */
    int deflectValue;
    /**
     * Preferences named "default_position": hold the locate-on switch, the per-theme saved editor
     * text and the locate cache for live-located places.
     */
    SharedPreferences defaultPrefs;
    private long userId;
    private long contentId;
    private String title;
    private String hint;
    NotificationManager notificationManager;
    Resources resources;
    int uploadFromType;
    /**
     * Preferences named "default_position_with_exif": hold the locate cache for places found from
     * photo EXIF coordinates, which locateOnStart reuses when a new photo is within range.
     */
    SharedPreferences exifPrefs;
    Activity activity;
    private int focusPosition;
    private int feedType;
    private PublisherTheme theme;
    private String tag;
    private BaseFlipperHead.Mode mode;
    private SharedPreferences statusPrefs;
    EmotionComponent emotionComponent;
    AtFreqFriendsComponent atFriendsComponent;
    /**
     * Parallel photo lists: photoList holds file paths, and exifList, latList, lonList,
     * lonLatSourceList, hasTagList, tagList and watermaskList hold one entry per photo at the same
     * index. onActivityResult and uploadPhotos keep them index-aligned.
     */
    ArrayList photoList;
    private ArrayList photoIdList;
    ArrayList filterList;
    ArrayList tagList;
    private int initLength;
    private int uploadType;
    private String loadingMessage;
    private int whisper;
    private String text;
    private Handler callbackHandler;
    long forwardId;
    long forwardOwner;
    ArrayList hasTagList;
    private ArrayList exifList;
    private ArrayList latList;
    private ArrayList lonList;
    private ArrayList lonLatSourceList;
    private int cgCount;
    private int chCount;
    private InputPublisherFragment$SDBroadcastReceiver sdReceiver;
    private String statistic;
    private String uploadCancelAction = "android.intent.action.UPLOAD_PHOTO_CANCEL";
    int htfValue = 0;
    /**
     * Where gpsLat/gpsLon came from: 1 by default (locator or picked place), 0 when locateOnStart
     * took them from the photo EXIF arguments. startUpload uses it to pick exifPrefs or
     * defaultPrefs for the cache.
     */
    int locationSource = 1;
    boolean running = true;
    /**
     * True once the user has picked a place; the publish and draft paths attach or save a place
     * only when it is set.
     */
    boolean poiSelected = false;
    boolean locateEnabled = true;
    /**
     * Set on the first successful photo submit, so a second tap on send never starts a second
     * upload thread.
     */
    private boolean submitted = false;
    int lastOption = -1;
    String poiData = "";
    /**
     * 255000000L is the value every coordinate field starts with and the value the code compares
     * against to mean "no coordinate"; a location counts as known only when both of a pair differ
     * from it.
     */
    long exifLat = 255000000L;
    long exifLon = 255000000L;
    private String hideText = "";
    String placeName = "";
    String poiListJson = "";
    String poiExtra = "";
    private long placeLat = 255000000L;
    private long placeLon = 255000000L;
    String statisticParam = "";
    /**
     * Extra data passed to loadNearbyPois; locateWithCoords clears it before each coordinate-based
     * lookup.
     */
    JsonObject deflectData = null;
    long gpsLon = 255000000L;
    long gpsLat = 255000000L;
    /**
     * Place object in the format the publish calls expect, built by applyPoiObject and reused in
     * place; onDestroy sets it to null.
     */
    JsonObject poiJson = new JsonObject();
    private Bitmap cachedBitmap = null;
    boolean landscape = false;
    /**
     * While true, every send path refuses to publish and shows the "too long" toast instead.
     */
    boolean sending = false;
    /**
     * False while a restored status draft is locating its saved place; set back to true when there
     * is no draft text, or after a publish that used the restored place.
     */
    boolean ready = true;
    boolean poiMatched = false;
    /**
     * Place restored from a status draft; when set, publishNow sends it in preference to poiJson,
     * and a new pick in onActivityResult clears it.
     */
    JsonObject selectedPoi = null;
    private boolean restorePoi = false;
    /**
     * When true, uploadPhotos returns at once without uploading or finishing.
     */
    boolean uploadBlocked = false;
    /**
     * Values read from the status draft by loadStatusDraft, with 255000000L or null meaning the
     * draft had no such value.
     */
    private long savedLat = 255000000L;
    private long savedLon = 255000000L;
    String savedPoi = null;
    private String savedContent = null;
    String savedPname = null;
    String savedPid = null;
    private String savedPoiInfo = null;
    List pendingList = new ArrayList();
    /**
     * Album id for the upload; startUpload copies it from Variables.lastRequestId, which the album
     * chooser result in onActivityResult sets.
     */
    String albumId = "";
    String poiJsonString = "";
    private boolean outOfMemory = false;
    /**
     * Listener and handler objects built at construction; loadThread is started in onCreate and
     * handler receives the delayed and immediate messages queued by the send and cancel paths.
     */
    RecognizerDialogListener recognizerListener = new InputPublisherFragment$RecognizerListener(this);
    Thread loadThread = new InputPublisherFragment$LoadThread(this);
    Handler handler = new InputPublisherFragment$UiHandler(this);
    private BroadcastReceiver uploadReceiver = new InputPublisherFragment$UploadCancelReceiver(this);

    static {
        // Maps each tag constant from InputPublisherActivity to its theme instance. The instances
        // are shared by all editors because the map is static.
        themesByTag = new HashMap();
        themesByTag.put(InputPublisherActivity.TAG_STATUS, new StatusPublisherTheme());
        themesByTag.put(InputPublisherActivity.TAG_COMMENT, new CommentPublisherTheme());
        themesByTag.put(InputPublisherActivity.TAG_PHOTO, new PhotoPublisherTheme());
        themesByTag.put(InputPublisherActivity.TAG_SHARE_STATUS, new ShareStatusTheme());
        themesByTag.put(InputPublisherActivity.TAG_SHARE, new SharePublisherTheme());
        themesByTag.put(InputPublisherActivity.TAG_MESSAGE, new MessagePublisherTheme());
        themesByTag.put(InputPublisherActivity.TAG_CHECKIN, new CheckInPublisherTheme());
    }

    @Override
    public final void onStart() {
        // Resumes the locator before the framework's onStart; onStop stops it again, so locating
        // only runs while the fragment is started.
        locator.resume();
        super.onStart();
    }

    public static void setUploadDone() {
        uploadDone = true;
    }

    public static void setPublishDone() {
        publishDone = true;
    }

    private void initFlipperHead() {
        // Builds the head mode with the theme's listener on the right button. The mode is kept in
        // a field because initViews later sets its title and handleTopClick calls its listener, so
        // this must run before initViews and after readArguments has set title and theme.
        BaseFlipperHead.ModeBuilder modeBuilder = new BaseFlipperHead.ModeBuilder().setType(MODE_ONE).setTitle(title)
                .setBackVisible(false).setRightVisible(true);
        BaseFlipperHead flipperHead = getFlipperHead();
        mode = modeBuilder.build();
        mode.rightEnabled = true;
        mode.rightClickListener = theme.getOnClickListener();
        mode.rightIcon = getResources().getDrawable(R.drawable.more3);
        mode.rightBackground = R.drawable.send2;
        flipperHead.setMode(mode);
        // The separate send view in the head gets its own click listener in addition to the mode's
        // right button.
        ImageView sendView = (ImageView) activity.findViewById(R.id.publish_head_send);
        sendView.setClickable(true);
        sendView.setOnClickListener(new InputPublisherFragment$HeadSendClickListener(this));
    }

    /** The head's send: the theme's send, as the head's right button runs it. */
    final void handleTopClick() {
        mode.rightClickListener.onClick(null);
    }

    private void restoreStatusDraft() {
        // Drafts are kept only for the status theme; for other themes this method changes nothing,
        // and ready keeps its initial true.
        if (theme instanceof StatusPublisherTheme) {
            statusPrefs = activity.getSharedPreferences("status_edit", Context.MODE_PRIVATE);
            // Reading the draft also erases it, so a draft is restored at most once.
            loadStatusDraft(statusPrefs);

            if (!TextUtils.isEmpty(savedContent)) {
                // Rebuilds the @-mention spans from plain text and puts the caret at the end, e.g.
                // a 12-character draft gets its selection at 12.
                SpannableString ss = AtFreqFriendsTools.buildAtSpannable(activity, savedContent);
                restorePoi = true;
                views.editText.setText(ss);
                views.editText.setSelection(savedContent.length());
                locateEnabled = isLocateOn();
                // Re-locates around the saved place only when locating is on and both saved
                // coordinates are set; ready stays false until a publish consumes the restored
                // place.
                if (locateEnabled && savedLon != 255000000L && savedLat != 255000000L) {
                    selectedPoi = parseJsonOrNull(savedPoiInfo);
                    postState(STATE_LOCATING);
                    locateWithCoords(savedLat, savedLon, 1, null, true);
                    ready = false;
                }
            } else {
                ready = true;
            }
        }
    }

    /**
     * Decodes the image bytes at a reduced size. A first pass with inJustDecodeBounds reads only
     * the dimensions; the larger of the two ceiling ratios becomes inSampleSize. For a 1200x800
     * image and a 300x300 request the ratios are 4 and 3, so the sample size is 4 and the result
     * is about 300x200. When both ratios are 1 or less the image is decoded at full size.
     * BitmapFactory may round the sample size down to a power of two.
     */
    private static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        int length = data.length;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, length, options);
        int widthRatio = (int) Math.ceil((double) options.outWidth / reqWidth);
        int heightRatio = (int) Math.ceil((double) options.outHeight / reqHeight);
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                options.inSampleSize = widthRatio;
            } else {
                options.inSampleSize = heightRatio;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, length, options);
    }

    private void loadStatusDraft(SharedPreferences prefs) {
        // Every draft key is prefixed with Variables.lastUpdateTime, so the draft found here is
        // the one stored under the current value of that prefix.
        savedLon = prefs.getLong(Variables.lastUpdateTime + "gps_lon", 255000000L);
        savedLat = prefs.getLong(Variables.lastUpdateTime + "gps_lat", 255000000L);
        savedPoi = prefs.getString(Variables.lastUpdateTime + "status_poi", null);
        savedContent = prefs.getString(Variables.lastUpdateTime + "status_content", null);
        savedPname = prefs.getString(Variables.lastUpdateTime + "selectedPname", null);
        savedPid = prefs.getString(Variables.lastUpdateTime + "selectedPid", null);
        savedPoiInfo = prefs.getString(Variables.lastUpdateTime + "poi_info", null);
        clearStatusDraft();
    }

    /**
     * Handles an error reply from the place lookup. A network error only marks the locate as
     * failed. Code 20401 retries once without offset when the locator allows offset but is not yet
     * allowed. setAutoLocate(false) inside the lock stops a second retry. The condition is checked
     * again under the lock because another thread may have changed the state. Any other error
     * turns offset off for later lookups.
     */
    void handleLocateError(JsonObject poiJson) {
        int errorCode = (int) poiJson.getNum("error_code");
        String errorMsg = poiJson.getString("error_msg");
        if (Methods.isSessionError(poiJson)) {
            Methods.showNetErrorToast();
            postState(STATE_FAILED);
        } else if (errorCode == 20401) {
            if (locator.isUseCache() && !locator.isReady()) {
                synchronized (locator.getEmptyBytes()) {
                    locator.setAutoLocate(false);
                    if (locator.isForceLocate() && !locator.isReady()) {
                        syncLocateState();
                        locateWith(false);
                    }
                }
            } else {
                postState(STATE_FAILED);
                Methods.showToast(errorMsg, false);
            }
        } else {
            postState(STATE_FAILED);
            Methods.showToast(errorMsg, false);
            locator.setUseCache(false);
        }
    }

    /**
     * True when the two points are 0 to 500 apart by LbsUtils.calculateDistance, in the units that
     * method uses. A negative distance counts as out of range.
     */
    static boolean isWithinRange(long lat1, long lon1, long lat2, long lon2) {
        // calculateDistance takes longitude before latitude, so each pair is passed swapped
        // relative to this method's own parameters.
        long mDistance = LbsUtils.calculateDistance(lon1, lat1, lon2, lat2);
        if (mDistance >= 0 && mDistance <= 500) {
            return true;
        }
        return false;
    }

    private static void placeholderOne() {}

    private static void placeholderTwo() {}

    /**
     * Saves the current text and picked place as the status draft in statusPrefs, which
     * restoreStatusDraft sets only for the status theme; onCancel calls this only for that theme.
     * Line breaks become spaces so the draft is one line, and empty text is stored as null.
     */
    private void saveInDrafts() {
        String content = views.editText.getText().toString().trim();
        SharedPreferences.Editor editor = statusPrefs.edit();
        String cStr = content.replace('\r', ' ').replace('\n', ' ');
        if (TextUtils.isEmpty(cStr)) {
            editor.putString(Variables.lastUpdateTime + "status_content", null);
        } else {
            editor.putString(Variables.lastUpdateTime + "status_content", cStr);
        }

        // With no draft place but a picked place, poiJson becomes the draft place only when both
        // of its gps coordinates are non-zero.
        if (selectedPoi == null && poiSelected && poiJson != null
                && poiJson.getNum("gps_latitude") != 0
                && poiJson.getNum("gps_longitude") != 0) {
            selectedPoi = poiJson;
        }
        if (selectedPoi != null && poiSelected) {
            editor.putString(Variables.lastUpdateTime + "status_poi", selectedPoi.getString("place_name"));
            editor.putLong(Variables.lastUpdateTime + "gps_lat", selectedPoi.getNum("gps_latitude"));
            editor.putLong(Variables.lastUpdateTime + "gps_lon", selectedPoi.getNum("gps_longitude"));
            editor.putString(Variables.lastUpdateTime + "selectedPid", selectedPoi.getString("place_id"));
            editor.putString(Variables.lastUpdateTime + "selectedPname", selectedPoi.getString("place_name"));
            editor.putString(Variables.lastUpdateTime + "poi_info", selectedPoi.toJsonString());
        } else {
            editor.putString(Variables.lastUpdateTime + "status_poi", null);
            editor.putLong(Variables.lastUpdateTime + "gps_lat", 255000000L);
            editor.putLong(Variables.lastUpdateTime + "gps_lon", 255000000L);
            editor.putString(Variables.lastUpdateTime + "selectedPid", null);
            editor.putString(Variables.lastUpdateTime + "selectedPname", null);
            editor.putString(Variables.lastUpdateTime + "poi_info", null);
        }

        // commit writes synchronously, so the draft is on disk before onCancel closes the screen.
        editor.commit();
    }

    void clearStatusDraft() {
        // Opens the preferences by name instead of using statusPrefs, so it works whether or not
        // restoreStatusDraft has run; it writes the same keys as saveInDrafts, all emptied.
        SharedPreferences.Editor editor = activity.getSharedPreferences("status_edit", Context.MODE_PRIVATE).edit();
        editor.putString(Variables.lastUpdateTime + "status_content", null);
        editor.putString(Variables.lastUpdateTime + "status_poi", null);
        editor.putLong(Variables.lastUpdateTime + "gps_lat", 255000000L);
        editor.putLong(Variables.lastUpdateTime + "gps_lon", 255000000L);
        editor.putString(Variables.lastUpdateTime + "selectedPid", null);
        editor.putString(Variables.lastUpdateTime + "selectedPname", null);
        editor.putString(Variables.lastUpdateTime + "poi_info", null);
        editor.commit();
    }

    private void initViews() {
        // Each new editor clears the shared static completion flags before anything can set them.
        publishDone = false;
        uploadDone = false;
        defaultPrefs = activity.getSharedPreferences("default_position", 0);
        exifPrefs = activity.getSharedPreferences(
                "default_position_with_exif", 0);
        // The progress dialog exists only when a loading message was passed; every later use
        // checks it for null.
        if (!TextUtils.isEmpty(loadingMessage)) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(loadingMessage);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        } else {
            progressDialog = null;
        }

        // Depends on mode already built by initFlipperHead.
        mode.titleText = title;
        setFlipperMode(mode);

        // For these fixed titles the title view and send button are hidden; the next check also
        // hides the @ button for one more title.
        if (title.equals("分享") || title.equals("收藏") || title.equals("报到") || title.equals("评价")) {
            views.titleView.setVisibility(View.GONE);
            views.sendButton.setVisibility(View.GONE);
        }
        if (title.equals("留言")) {
            views.titleView.setVisibility(View.GONE);
            views.sendButton.setVisibility(View.GONE);
            views.atButton.setVisibility(View.GONE);
        }
        views.editText.setHint(hint);
        if (!TextUtils.isEmpty(text)) {
            SpannableString ss = AtFreqFriendsTools.buildAtSpannable(activity, text);
            views.editText.setText(ss);
        }
        views.editText.requestFocus();
        views.editText.setSelection(focusPosition);

        // Shows "initial/maximum", e.g. "150/140" in red because the maximum is below the starting
        // length, and grey otherwise.
        views.hintView.setText(initLength + "/" + maxLength);
        if (maxLength < initLength) {
            views.hintView.setTextColor(Color.RED);
        } else {
            views.hintView.setTextColor(Color.GRAY);
        }

        views.emojiButton.setOnClickListener(new InputPublisherFragment$EmojiClickListener(this));

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        views.editText.setOnLongClickListener(new InputPublisherFragment$EditLongClickListener(this));

        if (!TextUtils.isEmpty(whisperText)) {
            views.checkBox.setText(whisperText);
        }
        views.editText.addTextChangedListener(new InputPublisherFragment$EditTextWatcher(this));
        views.editText.setOnFocusChangeListener(new InputPublisherFragment$EditFocusListener(this));
        views.editText.setOnTouchListener(new InputPublisherFragment$EditTouchListener(this));
        views.backButton.setOnClickListener(new InputPublisherFragment$OnPoiClickListener(this, (byte) 0));

        views.photoList.setOnItemClickListener(this);

        // On the first editor, layoutMode 0 shows layoutU and is changed to 1024, so later editors
        // take the 1024 branch with the same result.
        switch (layoutMode) {
            case 0 : {
                views.layoutU.setVisibility(View.VISIBLE);
                views.layoutV.setVisibility(View.GONE);
                layoutMode = 1024;
                break;
            }
            case 600 : {
                views.layoutU.setVisibility(View.GONE);
                views.layoutV.setVisibility(View.VISIBLE);
                break;
            }
            case 1024 : {
                views.layoutU.setVisibility(View.VISIBLE);
                views.layoutV.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        views.layoutX.setOnClickListener(new InputPublisherFragment$PrimaryActionClickListener(this));
        views.layoutW.setOnClickListener(new InputPublisherFragment$SecondaryActionClickListener(this));

        views.sendButton.setOnClickListener(new InputPublisherFragment$SendClickListener(this));

        views.atButton.setOnClickListener(new InputPublisherFragment$AtClickListener(this));
        InputPublisherFragment$WhisperSetResponse response = new InputPublisherFragment$WhisperSetResponse(this);

        // KIND_FOUR hides the @ button; KIND_TWO and KIND_THREE ask for a privacy level by type 0
        // and 1; KIND_ONE asks by content id. All three lookups report to WhisperSetResponse. Any
        // other kind sets lastOption to 0 and greys out the @ button: for KIND_FIVE while the
        // check box is unchecked, for the rest while it is checked.
        if (contentType == KIND_FOUR) {
            views.atButton.setVisibility(View.GONE);
        } else if (contentType == KIND_TWO) {
            ServiceProvider.getPrivacyLevelByType(response, 0, contentId, userId, false);
        } else if (contentType == KIND_THREE) {
            ServiceProvider.getPrivacyLevelByType(response, 1, contentId, userId, false);
        } else if (contentType == KIND_ONE) {
            ServiceProvider.getPrivacyLevel(response, contentId, userId, false);
        } else {
            lastOption = 0;
            if (contentType == KIND_FIVE) {
                if (!views.checkBox.isChecked()) {
                    views.atButton.setClickable(false);
                    views.atButton.setImageResource(R.drawable.status_write_button_refer_unable);
                }
            } else {
                if (views.checkBox.isChecked()) {
                    views.atButton.setClickable(false);
                    views.atButton.setImageResource(R.drawable.status_write_button_refer_unable);
                }
            }
        }

        views.checkBox.setOnCheckedChangeListener(new InputPublisherFragment$WhisperCheckedListener(this));

        views.cameraButton.setOnClickListener(new InputPublisherFragment$CameraClickListener(this));
        views.editText.setHint(hint);
        // whisper 1 hides the box but keeps its space, 2 shows it checked and locked, 3 shows it
        // unchecked and editable, and any other value removes it from the layout.
        switch (whisper) {
            case 1:
                // 它让这个View变成不可见,但是这个View仍然占用Layout中的空间。
                views.checkBox.setVisibility(View.INVISIBLE);
                break;
            case 2:
                views.checkBox.setVisibility(View.VISIBLE);
                views.checkBox.setChecked(true);
                views.checkBox.setEnabled(false);
                break;
            case 3:
                views.checkBox.setVisibility(View.VISIBLE);
                views.checkBox.setChecked(false);
                views.checkBox.setEnabled(true);
                break;

            default:
                views.checkBox.setVisibility(View.GONE);
                break;
        }

        // A whisper label overrides the whisper setting above: the box is shown, checked and
        // editable.
        if (!TextUtils.isEmpty(whisperText)) {
            views.checkBox.setVisibility(View.VISIBLE);
            views.checkBox.setChecked(true);
            views.checkBox.setText(whisperText);
            views.checkBox.setEnabled(true);
        }

        FlipperLayout flipperLayout = (FlipperLayout) activity.findViewById(R.id.mainlayout);
        flipperLayout.setOnSizeChanged(new InputPublisherFragment$FlipperSizeListener(this, flipperLayout));
        /** 判断设备方向，兼容处理 */
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            // 207 dp converted to pixels with the display density, e.g. 414 px at density 2.0; the
            // top bar and section layout both get that height.
            int currentHighet = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 207.0F, activity.getResources()
                            .getDisplayMetrics());
            views.topBar.getLayoutParams().height = currentHighet;
            views.topBar.requestLayout();
            views.sectionLayout.getLayoutParams().height = currentHighet;
            views.sectionLayout.requestLayout();
        }
    }

    private void initCallback() {
        Activity activity = this.activity;
        // The publish handler is fetched from InputPublisherActivity; onSendClick sends the text
        // to it only when it is not null.
        callbackHandler = InputPublisherActivity.getPublishHandler();
    }

    private void syncLocateState() {
        // Copies the locator's waiting flag and locate status into the fields that the next place
        // lookup sends.
        needLocate = locator.isWaiting();
        deflectValue = locator.getLocateStatus();
    }

    void checkLocateError() {
        // Reports failure only while the locator is in cache mode and has not become ready.
        if (locator.isUseCache() && !locator.isReady()) {
            postState(STATE_FAILED);
        }
    }

    final void startLocate() {
        // Resets every locator flag before a fresh locate so state from an earlier attempt does
        // not carry over; results go to LocateListener.
        locator.setForceLocate(false);
        locator.setAutoLocate(true);
        locator.setUseCache(false);
        locator.setReady(false);
        locator.locate(true, new InputPublisherFragment$LocateListener(this));
    }

    /**
     * Decides how a photo upload gets its place. A place passed in poi_data wins and is applied
     * directly; otherwise EXIF coordinates are used and locationSource becomes 0. Then, when
     * locating is on and this is not a single-photo upload: upload type 1 starts a live locate,
     * type 2 disables locating, and other types disable it when there are no EXIF coordinates.
     * When EXIF is the source and the type is not 1, a cached place is reused, or a lookup runs
     * around the EXIF point.
     */
    private void locateOnStart() {
        if (!TextUtils.isEmpty(poiData)) {
            // The passed place carries its own gps point under local_lat/local_lon, set before
            // applyPoiObject because that method copies gpsLat/gpsLon into poiJson.
            JsonObject jo = (JsonObject) JsonParser.parse(poiData);
            gpsLat = jo.getNum("local_lat");
            gpsLon = jo.getNum("local_lon");
            applyPoiObject(jo);
            placeName = poiJson.getString("place_name");
        } else if (exifLat != 255000000L && exifLon != 255000000L) {
            gpsLat = exifLat;
            gpsLon = exifLon;
            locationSource = 0;
        }
        if (locateEnabled && uploadFrom != 1) {
            if (uploadType == 1 || locationSource != 0) {
                if (uploadType == 1) {
                    startLocate();
                    Methods.recordMessage("checkLocation");
                } else if (uploadType == 2) {
                    postState(STATE_DISABLED);
                    locateEnabled = false;
                } else {
                    if (exifLat == 255000000L && exifLon == 255000000L) {
                        postState(STATE_DISABLED);
                        locateEnabled = false;
                    }
                }
            } else {
                // The EXIF cache is reused only if it was written, was stored with the same offset
                // flag and lies 0 to 500 from the new EXIF point by isWithinRange.
                if (exifPrefs.getBoolean("flag", false)
                        && exifPrefs.getInt("need2deflect", -1) == deflectValue
                        && isWithinRange(exifPrefs.getLong("gps_lat", 255000000L),
                                exifPrefs.getLong("gps_lon", 255000000L), exifLat,
                                exifLon)) {
                    try {
                        poiJson = (JsonObject) JsonParser.parse(exifPrefs.getString("data", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether or not parsing threw: a cached object with a place name
                        // supplies placeName, and otherwise a place lookup is started.
                        if (poiJson != null
                                && poiJson.getString("place_name") != null) {
                            placeName = poiJson.getString("place_name");
                        } else {
                            locateWith(locator.isUseCache());
                        }
                    }
                } else {
                    locateWithCoords(exifLat, exifLon, 1, null, true);
                }
            }
        }
    }

    /**
     * Sends share statistics for the share-status and share themes when a statistics code is
     * known; under the share theme, one fixed title sends a store statistic with contentId and
     * feedType instead. "502" is passed through as given.
     */
    private void reportStatistics() {
        if (statistic != null && statistic != "" && theme instanceof ShareStatusTheme) {
            StatisticsManager.shareStatistics(1, statistic, String.valueOf(forwardId), "502");
        }
        if (statistic != null && statistic != "" && theme instanceof SharePublisherTheme) {
            if (title.equals("收藏")) {
                StatisticsManager.storeStatistics(1, statistic, String.valueOf(contentId), String.valueOf(feedType));
            } else {
                StatisticsManager.shareStatistics(1, statistic, String.valueOf(forwardId), "502");
            }
            String mParam = "mFeedType" + String.valueOf(feedType) + "mContentId" + String.valueOf(contentId);
        }
    }

    /**
     * Reports the users mentioned with @ when a statistics code is known and at least one id
     * exists. The loop adds a comma after all ids but the last, e.g. ids 11, 22, 33 give
     * "11,22,33".
     */
    private void reportAtFriends() {
        String tag = "atFreqFriendsComponent" + atFriendsComponent.atUserIds;
        int size = 0;
        if (atFriendsComponent.atUserIds != null) {
            size = atFriendsComponent.atUserIds.size();
        }
        if (!TextUtils.isEmpty(statistic) && size > 0) {
            String userIds = "";
            for (int i = 0; i < size - 1; ++i) {
                userIds += atFriendsComponent.atUserIds.get(i) + ",";
            }
            userIds += atFriendsComponent.atUserIds.get(size - 1);
            String expandInfo = "expand" + userIds;
            StatisticsManager.atStatistics(1, statistic, userIds);
        }
    }

    /**
     * Decodes each photo path into a small bitmap. Each file is opened twice: the first stream is
     * consumed by the bounds-only decode, so a second stream is opened for the real decode at a
     * fixed sample size of 6. Paths with an empty file path are skipped, so the list can be
     * shorter than photoList. On any error the activity is finished and null is returned, so
     * callers must handle null.
     */
    final List loadBitmaps() {
        List list = new ArrayList();
        try {
            if (photoList != null && photoList.size() > 0) {
                for (int i = 0; i < photoList.size(); i++) {
                    Uri imgUri = Uri.parse("file://" + (String) photoList.get(i));
                    String imgInfo = "imgUri" + imgUri;
                    if (imgUri != null && imgUri.getPath().length() != 0) {
                        InputStream is = activity.getContentResolver().openInputStream(imgUri);
                        BitmapFactory.Options bfOptionsImgSize = new BitmapFactory.Options();
                        bfOptionsImgSize.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(is, null, bfOptionsImgSize);
                        Methods.closeInputStream(is);
                        bfOptionsImgSize.inSampleSize = 6;
                        bfOptionsImgSize.inJustDecodeBounds = false;
                        bfOptionsImgSize.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        bfOptionsImgSize.inDither = false;
                        bfOptionsImgSize.inPurgeable = true;
                        bfOptionsImgSize.inInputShareable = true;
                        InputStream inputStream = activity.getContentResolver()
                                .openInputStream(imgUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null,
                                bfOptionsImgSize);
                        Methods.closeInputStream(inputStream);
                        list.add(bitmap);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The flag stays set after an OutOfMemoryError, so a later ordinary failure does not
            // show a second toast on top of the memory one.
            outOfMemory = true;
            Methods.showToast(RenrenApplication.getInstance().getResources()
                    .getString(R.string.publisher_out_of_memory_error), true);
            activity.finish();
            list = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (!outOfMemory) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.publisher_io_error), false);
            }
            activity.finish();
            list = null;
        }
        return list;
    }

    /**
     * Asks whether to discard the edit; the yes and no choices go to DiscardConfirmListener and
     * DiscardCancelListener.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.common_ui_tip);
        builder.setMessage(R.string.publisher_edit_dialog_message);
        builder.setPositiveButton(R.string.com_meltavex_schoolcaller_YES, new InputPublisherFragment$DiscardConfirmListener(this));
        builder.setNegativeButton(R.string.com_meltavex_schoolcaller_NO, new InputPublisherFragment$DiscardCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private boolean isLocateOn() {
        return defaultPrefs.getBoolean(LOCATE_ON_KEY, true);
    }

    void hideKeyboard() {
        // Hides the soft keyboard attached to the editor's window; inputMethodManager is set in
        // initViews, so this needs initViews to have run.
        inputMethodManager.hideSoftInputFromWindow(views.editText.getWindowToken(), 0);
    }

    /**
     * Reads saved editor text under a key made of the lastUpdateTime prefix, the theme's class
     * name and "input_editor_text", so each theme has its own saved text.
     */
    private Bundle buildEditorBundle() {
        Bundle bundle = new Bundle();
        String prefix = theme.getClass().getName();
        bundle.putString("input_editor_text", defaultPrefs.getString(
                Variables.lastUpdateTime + prefix + "input_editor_text",
                null));
        return bundle;
    }

    /**
     * Returns null for null or empty input; other text is parsed and cast, so text that is not a
     * JSON object throws ClassCastException.
     */
    private static JsonObject parseJsonOrNull(String json) {
        JsonObject object = new JsonObject();
        return (json != null && !"".equals(json)) ? (JsonObject) JsonParser.parse(json) : null;
    }

    void finishWithResult(Activity activity) {
        // Sets RESULT_OK, finishes the activity and plays the slide-right transition.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    /**
     * Stores the current place so locateOnStart can reuse it for a nearby point: a set flag,
     * poiJson's gps coordinates, placeName, the offset flag "d" under need2deflect, and the whole
     * object as JSON. poiJson must not be null.
     */
    private void saveLocateCache(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("flag", true);
        editor.putLong("gps_lat", poiJson.getNum("gps_latitude"));
        editor.putLong("gps_lon", poiJson.getNum("gps_longitude"));
        editor.putString("place_name", placeName);
        editor.putInt("need2deflect", (int) poiJson.getNum("d"));
        editor.putString("data", poiJson.toJsonString());
        editor.commit();
    }

    /**
     * Converts a place from the lookup or picker (keys lat, lon, poi_name, street_name, pid) into
     * poiJson's publish format. poiJson is cleared in place, and filled only when the name is not
     * empty; placeName is set either way. The gps fields come from the current gpsLat/gpsLon, so
     * those must be set first. privacy 2, source_type 5 and locate_type 0 are fixed values.
     */
    void applyPoiObject(JsonObject json) {
        if (json != null) {
            placeLat = json.getNum("lat");
            placeLon = json.getNum("lon");
            placeName = json.getString("poi_name");
            String placeLocation = json.getString("street_name");
            String placeId = json.getString("pid");
            if (poiJson != null) {
                poiJson.clear();
            } else {
                poiJson = new JsonObject();
            }
            if (!TextUtils.isEmpty(placeName)) {
                if (!TextUtils.isEmpty(placeId)) {
                    poiJson.put("place_id", placeId);
                }
                poiJson.putNum("place_latitude", placeLat);
                poiJson.putNum("place_longitude", placeLon);
                poiJson.putNum("gps_latitude", gpsLat);
                poiJson.putNum("gps_longitude", gpsLon);
                poiJson.putNum("locate_type", 0L);
                poiJson.putNum("d", deflectValue);
                poiJson.put("place_name", placeName);
                poiJson.put("place_location", placeLocation);
                poiJson.putNum("privacy", 2L);
                poiJson.putNum("source_type", 5L);
                poiJson.putNum("need2deflect", deflectValue);
            }
        }
    }

    /**
     * State changes are posted to the view returned by getView() so they reach the UI thread. When that
     * view is null, as after teardown, the update is dropped.
     */
    void postState(final int stateDone) {
        if (getView() != null) {
            getView().post(new InputPublisherFragment$PostStateRunnable(this, stateDone));
        }
    }

    /**
     * Stores the chosen album id and the POI before upload. The locate cache goes to the EXIF
     * prefs or the default prefs, according to where the location came from, and is not written
     * for a single-photo upload (uploadFrom 1). albumId must be set before the upload thread
     * starts, since the runnable reads it; poiJsonString has no slot in the photo request yet.
     */
    private void startUpload(String content) {
        if (Variables.lastRequestId != -1L) {
            albumId = String.valueOf(Variables.lastRequestId);
        }
        if (locateEnabled && (poiSelected || uploadFrom == 1)) {
            if (uploadFrom != 1) {
                if (locationSource == 0) {
                    saveLocateCache(exifPrefs);
                } else {
                    saveLocateCache(defaultPrefs);
                }
            }
            poiJsonString = poiJson.toJsonString();
        }
        new Thread(new InputPublisherFragment$UploadRunnable(this, content)).start();
    }

    void locateWith(boolean b) {
        // The cache flag set here is what handleLocateError and checkLocateError read when the
        // lookup fails.
        locator.setUseCache(b);
        InputPublisherFragment$PlaceListResponse response = new InputPublisherFragment$PlaceListResponse(this);
        // The bare numbers here are passed through as given to loadNearbyPois.
        ServiceProvider.loadNearbyPois(1L, gpsLat, gpsLon, deflectValue, deflectData, null, response, activity, needLocate, false, 383);
    }

    /**
     * Stores the locate-on switch; onLocateToggle and clearSelectedPoi read it back through
     * isLocateOn.
     */
    void saveLocateOn(boolean b) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putBoolean(LOCATE_ON_KEY, b);
        editor.commit();
    }

    private void restoreEditorText(Bundle bundle) {
        // Saved text is applied only when the editor is still empty, so text passed as an argument
        // or restored from the status draft is never overwritten.
        if (bundle == null) {
            return;
        }
        String editorSavedData = bundle.getString("input_editor_text");
        if (!TextUtils.isEmpty(editorSavedData)
                && TextUtils.isEmpty(views.editText.getText())) {
            views.editText
                    .setText(AtFreqFriendsTools.buildAtSpannable(activity, editorSavedData));
            views.editText.setSelection(editorSavedData.length());
        }
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            tag = bundle.getString("tag");
            // An unknown or missing tag gives a null theme; onViewCreated then skips the theme
            // setup, but initFlipperHead reads the theme's listener.
            theme = (PublisherTheme) (themesByTag.get(tag));
            String strThemeInfo = "mTheme:" + theme;
            contentType = bundle.getInt("contentType", 0);
            contentId = bundle.getLong("contentId", 0L);
            userId = bundle.getLong("userId", 0L);

            title = bundle.getString("title");
            hint = bundle.getString("hint");
            initLength = bundle.getInt("initlength");
            maxLength = bundle.getInt("maxlength");
            loadingMessage = bundle.getString("loadingmess");
            whisper = bundle.getInt("whisper", 0);
            whisperText = bundle.getString("whisperText");
            htfValue = bundle.getInt("htf");
            checkBlank = bundle.getBoolean("check_blank", true);
            text = bundle.getString("text");
            hideText = bundle.getString("hide_text");
            forwardId = bundle.getLong("forwardId");
            forwardOwner = bundle.getLong("forwordOwner");
            focusPosition = bundle.getInt("focusPosition");
            feedType = bundle.getInt("feedType");

            // The photo-specific arguments are read only for the photo tag; for other tags the
            // photo lists stay null, and every photo path checks photoList for null.
            if (InputPublisherActivity.TAG_PHOTO.equals(tag)) {
                String mUploadFrom = "mUploadFrom" + uploadFrom;
                uploadFrom = bundle.getInt("upload_from");
                uploadType = bundle.getInt("upload_type");
                poiData = bundle.getString("poi_data");
                // Missing EXIF coordinates default to 255000000L so locateOnStart treats them as
                // absent.
                exifLat = bundle.getLong("lat", 255000000L);
                exifLon = bundle.getLong("lon", 255000000L);
                htfValue = bundle.getInt("htf");
                uploadFromType = bundle.getInt("upload_from_type");
                photoIdList = bundle.getStringArrayList("photo_id_list");
                photoList = bundle.getStringArrayList("image_data_List");
                filterList = bundle.getStringArrayList("filter_list");
                exifList = bundle.getStringArrayList("exif_list");
                latList = bundle.getStringArrayList("lat_list");
                lonList = bundle.getStringArrayList("lon_list");
                tagList = bundle.getStringArrayList("tag_list");
                hasTagList = bundle.getIntegerArrayList("has_tag");
                lonLatSourceList = bundle.getStringArrayList("lon_lat_source_list");
                watermaskList = bundle.getParcelableArrayList("watermask_info_list");
                Methods.recordMessage("watermaskinfoList size:" + (watermaskList == null ? -1 : watermaskList.size()));
            }
        }
    }

    public final boolean isEmojiShown() {
        return emojiShown;
    }

    public final InputPublisherViews getViews() {
        return views;
    }

    @Override
    public final void onStop() {
        // Stops any running locate while the fragment is not visible; onStart resumes the locator.
        locator.stopLocate();
        super.onStop();
    }

    public final boolean isReady() {
        return ready;
    }

    @Override
    public final void clearSessions() {
    }

    /**
     * Applies the stored locate switch, which the caller is expected to have written with
     * saveLocateOn: on posts the locating state and starts a fresh locate, off posts the disabled
     * state.
     */
    public final void onLocateToggle() {
        locateEnabled = isLocateOn();
        if (locateEnabled) {
            Methods.logAction("424");
        }
        postState(locateEnabled ? STATE_LOCATING : STATE_DISABLED);
        if (locateEnabled) {
            startLocate();
            Methods.recordMessage("checkLocation");
        }
    }

    /**
     * After a place is removed: a place passed as poi_data with a known point shows as done again,
     * a disabled switch shows as disabled, and otherwise a new locate starts.
     */
    public final void clearSelectedPoi() {
        poiSelected = false;
        locateEnabled = isLocateOn();
        if (!TextUtils.isEmpty(poiData) && gpsLat != 255000000L && gpsLon != 255000000L) {
            postState(STATE_DONE);
        } else if (!locateEnabled) {
            postState(STATE_DISABLED);
        } else {
            startLocate();
            Methods.recordMessage("checkLocation");
            postState(STATE_LOCATING);
        }
    }

    /**
     * Send path for the text editors. Photos go to uploadPhotos. Otherwise the text is flattened
     * to one line and checked: blank text (when checkBlank) or text longer than maxLength by
     * PublisherEditText.countTextLength shows a toast and queues message 1 after 3000 ms. Valid
     * text goes to callbackHandler as what 0, with arg1 for the whisper box and obj for the text.
     */
    public final void onSendClick() {
        if (photoList != null && photoList.size() > 0) {
            uploadPhotos();
        } else {
            String content = views.editText.getText().toString().replace('\r', ' ').replace('\n', ' ').trim();
            if (checkBlank && ("".equals(content) || content.length() == 0)) {
                Methods.showToast(resources.getString(R.string.publisher_text_toast), true);
                handler.sendEmptyMessageDelayed(1, 3 * 1000);
            } else if (PublisherEditText.countTextLength(content) > maxLength || sending) {
                Methods.showToast(getResources().getString(R.string.publisher_too_long), true);
                handler.sendEmptyMessageDelayed(1, 3 * 1000);
            } else {
                // Statistics are reported before emotion text is converted and sent.
                reportAtFriends();
                reportStatistics();

                content = EmotionTools.removeParentheses(content);
                inputMethodManager.hideSoftInputFromWindow(views.editText
                        .getWindowToken(), 0);

                if (callbackHandler != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = views.checkBox.isChecked() ? CHECKED_ARG : 0;
                    msg.obj = content;
                    callbackHandler.sendMessage(msg);
                    if (progressDialog != null) {
                        progressDialog.show();
                        if (handler != null) {
                            // Any queued message of the same code is removed first, so repeated
                            // taps leave one pending message 2 and one message 0.
                            handler.removeMessages(2);
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
                if (handler != null) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Publishes directly through ServiceProvider. Photos go to uploadPhotos. Otherwise the hidden
     * text is appended and line breaks are flattened. Blank text under the status theme turns into
     * a check-in at poiJson's place; other text is published or forwarded with StatusResponse as
     * the callback. The finished broadcast is sent before any of these checks.
     */
    public final void publishNow() {
        String atTag = "atFreqFriendsComponent" + atFriendsComponent.atUserIds;
        if (photoList != null && photoList.size() > 0) {
            uploadPhotos();
        } else {
            reportStatistics();
            reportAtFriends();

            Intent intent = new Intent(PUBLISH_FINISHED_ACTION);
            activity.sendBroadcast(intent);
            String content = views.editText.getText().toString();
            if (hideText != null) {
                content += hideText;
            }
            content = content.replace('\r', ' ').replace('\n', ' ').trim();
            if (theme instanceof StatusPublisherTheme && checkBlank
                    && ("".equals(content) || content.length() == 0)) {
                inputMethodManager.hideSoftInputFromWindow(views.editText.getWindowToken(), 0);
                views.editText.setEnabled(false);

                InputPublisherFragment$CheckInResponse mUCCallback = new InputPublisherFragment$CheckInResponse(this);

                if (progressDialog != null) {
                    progressDialog.show();
                }
                // The check-in goes ahead only if poiJson's place name equals expectedPoiName;
                // otherwise the editor is re-enabled and the dialog dismissed.
                if (!expectedPoiName.equals(poiJson
                        .getString("place_name"))) {
                    Methods.showToast(
                            RenrenApplication
                                    .getInstance()
                                    .getResources()
                                    .getString(
                                            R.string.photo_upload_select_place_error),
                            true);
                    views.editText.setEnabled(true);
                    if (progressDialog != null) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                } else if (poiJson.getString("place_id") == null) {
                    ServiceProvider.checkInNewPlace(
                            poiJson.getString("place_name"),
                            poiJson.getNum("gps_latitude"),
                            poiJson.getNum("gps_longitude"),
                            (int) poiJson.getNum("d"),
                            null, 1, content,
                            mUCCallback, activity,
                            false, false, htfValue);
                } else {
                    ServiceProvider.checkIn(
                            poiJson.getString("place_id"),
                            poiJson.getNum("gps_latitude"),
                            poiJson.getNum("gps_longitude"),
                            (int) poiJson.getNum("d"),
                            null, 1, content,
                            mUCCallback, activity,
                            false, false, htfValue);
                }

            } else {
                if (checkBlank && ("".equals(content) || content.length() == 0)) {
                    Methods.showToast(resources
                            .getString(R.string.publisher_text_toast), true);
                    handler.sendEmptyMessageDelayed(1, 3 * 1000);
                } else if (content.length() <= maxLength && !sending) {
                    inputMethodManager.hideSoftInputFromWindow(
                            views.editText.getWindowToken(), 0);
                    InputPublisherFragment$StatusResponse callback = new InputPublisherFragment$StatusResponse(this, content);
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    if (poiSelected) {
                        // A place restored from a draft is sent in preference to poiJson, and the
                        // current place is cached in defaultPrefs for reuse.
                        if (selectedPoi != null) {
                            ServiceProvider.publishStatus(content, callback,
                                    selectedPoi, false, statisticParam, htfValue);
                        } else {
                            ServiceProvider.publishStatus(content, callback, poiJson, false, statisticParam, htfValue);
                        }
                        if (poiJson != null) {
                            saveLocateCache(defaultPrefs);
                        }
                    } else {
                        // With both forward ids non-zero the text is forwarded; toRoot is true
                        // only when the check box is both visible and checked.
                        if (forwardId != 0L && forwardOwner != 0L) {
                            boolean toRoot = views.checkBox.getVisibility() == View.VISIBLE
                                    && views.checkBox.isChecked();
                            ServiceProvider.forwardStatus(content, forwardId, forwardOwner, toRoot, false, callback, false);
                        } else {
                            ServiceProvider.publishStatus(content, callback, null, false, statisticParam, htfValue);
                        }
                    }
                    // Once published, the draft place is dropped so it is not sent again, and
                    // ready returns to true.
                    if (restorePoi) {
                        selectedPoi = null;
                        restorePoi = false;
                        ready = true;
                    }
                } else {
                    Methods.showToast(getResources().getString(R.string.publisher_too_long), true);
                    handler.sendEmptyMessageDelayed(1, 3 * 1000);
                }
            }
        }
    }

    /**
     * Starts a photo upload. It stops early when uploads are blocked or the network check fails.
     * hasTagList and tagList are padded to photoList's length with 0 and "", e.g. 3 photos and 1
     * tag entry get two of each added, so all lists are index-aligned before upload. With no
     * photos it falls back to publishNow.
     */
    public final void uploadPhotos() {
        String atTag = "atFreqFriendsComponent"
                + atFriendsComponent.atUserIds;
        if (uploadBlocked) {
            return;
        }
        if (!Methods.checkNetwork((Context) getActivity(), true)) {
            return;
        }
        if (photoList != null && photoList.size() > 0) {
            if (hasTagList != null && hasTagList != null) {
                if (hasTagList.size() < photoList.size()) {
                    for (int i = hasTagList.size(); i < photoList.size(); i++) {
                        hasTagList.add(0);
                        tagList.add("");
                    }
                }
            } else {
                hasTagList = new ArrayList<Integer>();
                tagList = new ArrayList<String>();
                for (int i = 0; i < photoList.size(); i++) {
                    hasTagList.add(0);
                    tagList.add("");
                }
            }

            Intent intent = new Intent(PUBLISH_FINISHED_ACTION);
            activity.sendBroadcast(intent);
            String content = views.editText.getText().toString();
            if (hideText != null) {
                content += hideText;
            }
            // "\r\n" is replaced first, so a Windows line break becomes one space instead of two.
            content = content.replace("\r\n", " ").replace('\r', ' ').replace(
                    '\n', ' ').trim();
            if (content.length() <= maxLength && !sending) {
                if (photoList != null && photoList.size() > 0) {
                    // The first valid submit starts the upload thread and finishes the activity;
                    // the flag keeps a repeated tap from starting a second upload.
                    if (!submitted) {
                        submitted = true;
                        reportAtFriends();
                        int imageUploadKey = Variables.clientTagHash;
                        startUpload(content);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                    inputMethodManager.hideSoftInputFromWindow(
                            views.editText.getWindowToken(), 0);
                } else {
                    Methods.showToast(resources.getString(R.string.publisher_img_load_err), true);
                }
            } else {
                Methods.showToast(getResources().getString(R.string.publisher_too_long), true);
                handler.sendEmptyMessageDelayed(1, 3 * 1000);
            }
        } else {
            publishNow();
        }
    }

    /**
     * Back handling. Under the status theme: photos ask before discarding, text is saved as a
     * draft, and an empty editor clears the draft; the last two then close through message 0.
     * Other themes close at once only when both text and photos are empty, otherwise they ask. It
     * always returns false.
     */
    public final boolean onCancel() {
        if (theme instanceof StatusPublisherTheme) {
            if (photoList != null && photoList.size() > 0) {
                showDiscardDialog();
            } else if (!"".equals(views.editText.getText().toString().trim())) {
                saveInDrafts();
                publishDone = true;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            } else {
                clearStatusDraft();
                selectedPoi = null;
                publishDone = true;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
        } else {
            if (TextUtils.isEmpty(views.editText.getText().toString())
                    && (photoList == null || photoList.size() <= 0)) {
                publishDone = true;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            } else {
                showDiscardDialog();
            }
        }
        return false;
    }

    public final void syncAtFriends() {
        AtFreqFriendsTools.syncAtFriendsToDb(activity, views.editText);
    }

    @Override
    public final void onAddClicked() {
        String tag = "onclickLastmPhotoList" + photoList + "mUploadFrom" + uploadFrom;
        // The gallery works on external storage, so the picker is not opened when it is not
        // mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Methods.showToastByIdDefault(R.string.permission_sdcard);
            return;
        }
        // All parallel photo lists and the current text are handed to the gallery so it can return
        // them edited; onActivityResult reads the same keys back under REQUEST_GALLERY.
        Intent intent = new Intent();
        intent.putExtra("photo_list", photoList);
        intent.putExtra("photo_id_list", photoIdList);
        intent.putExtra("filter_list", filterList);
        intent.putExtra("is_from_publisher", true);
        intent.putExtra("upload_from", uploadFrom);
        intent.putExtra("exif_list", exifList);
        intent.putExtra("lat_list", latList);
        intent.putExtra("lon_list", lonList);
        intent.putExtra("has_tag", hasTagList);
        intent.putExtra("tag_list", tagList);
        intent.putParcelableArrayListExtra("watermask_info_list", watermaskList);
        intent.putExtra("lon_lat_source_list", lonLatSourceList);
        if (uploadFrom == 1) {
            intent.putExtra("is_single_photo", true);
        } else {
            intent.putExtra("is_single_photo", false);
        }
        intent.putExtra("text", views.editText.getText().toString());
        intent.putExtra("request_code", -100);
        intent.setClass(activity, GalleryActivity.class);
        startActivityForResult(intent, REQUEST_GALLERY);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        Methods.recordMessage("");

        views = new InputPublisherViews(inflater, container);
        // Without arguments the activity is finished, but the inflated root view is still returned
        // so the framework gets a view.
        if (getArguments() == null) {
            L.info("%s, %s, %s", activity.getIntent().getExtras(),
                    activity.getCallingActivity(),
                    activity.getIntent().getComponent());
            getActivity().finish();
        } else {
            // Order matters: readArguments sets title and theme, which initFlipperHead needs, and
            // initFlipperHead builds the mode that initViews uses.
            readArguments(getArguments());
            initFlipperHead();
            initViews();

            statistic = (String) FragmentStatisticsMap.codes
                    .get(FlipperContentFragmentStack44.nowFragmentName);
            emotionComponent = new EmotionComponent(activity, views.editText);
            emotionComponent.attachView(views.rootView);
            emotionComponent.setTabsVisible(false);
            emotionComponent.startRefreshing();

            // Any earlier @-friend component is destroyed before a new one is bound to the editor.
            if (atFriendsComponent != null) {
                atFriendsComponent.destroy();
                atFriendsComponent = null;
            }
            atFriendsComponent = new AtFreqFriendsComponent(activity,
                    views.editText);
            AtFriendsInfo info = new AtFriendsInfo(userId, contentId, contentType);
            atFriendsComponent.setupWithInfo(views.rootView, info);
        }

        return views.rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Methods.recordMessage("requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + (data == null ? "" : data.getExtras()));
        // Code 128 returns a picked place. Any draft place is dropped; when the place was newly
        // created it is also put at the head of the cached poi_list, so a later list shows it
        // first. applyPoiObject then converts it and the done state is posted.
        if (requestCode == 128) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        selectedPoi = null;
                        savedPname = null;
                        savedPid = null;
                        poiMatched = false;
                        String poiDataJson = data.getStringExtra("poiData");
                        statisticParam = data.getStringExtra("statistic");

                        Methods.recordMessage("poi json data:" + poiDataJson);
                        boolean created = data.getBooleanExtra("created", false);
                        if (!TextUtils.isEmpty(poiDataJson)) {

                            JsonValue jv = JsonParser.parse(poiDataJson);
                            if (jv instanceof JsonObject) {
                                JsonObject selectedPlace = (JsonObject) jv;

                                if (created && poiListJson != null) {
                                    JsonValue list = JsonParser
                                            .parse(poiListJson);
                                    if (list instanceof JsonObject) {
                                        JsonObject jsonList = (JsonObject) list;
                                        JsonArray listItems = jsonList
                                                .getJsonArray("poi_list");
                                        if (listItems != null
                                                && selectedPlace != null) {
                                            listItems.insert(selectedPlace, 0);
                                        }
                                        poiListJson = jsonList.toJsonString();
                                    }
                                }
                                applyPoiObject(selectedPlace);
                                postState(STATE_DONE);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // The gallery returns every parallel list plus the text; the image thread is
            // interrupted and replaced so thumbnails are rebuilt from the new list.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        photoList = data.getStringArrayListExtra("photo_list");
                        photoIdList = data.getStringArrayListExtra("photo_id_list");
                        filterList = data.getStringArrayListExtra("filter_list");
                        exifList = data.getStringArrayListExtra("exif_list");
                        latList = data.getStringArrayListExtra("lat_list");
                        lonList = data.getStringArrayListExtra("lon_list");
                        hasTagList = data.getIntegerArrayListExtra("has_tag");
                        tagList = data.getStringArrayListExtra("tag_list");
                        lonLatSourceList = data.getStringArrayListExtra("lon_lat_source_list");
                        watermaskList = data.getParcelableArrayListExtra("watermask_info_list");
                        text = data.getStringExtra("text");
                        Methods.recordMessage("mText:" + text);
                        if (!TextUtils.isEmpty(text)) {
                            SpannableString ss = AtFreqFriendsTools.buildAtSpannable(activity, text);
                            views.editText.setText(ss);
                            views.editText.setSelection(ss.length());
                        }
                        if (imgThread != null) {
                            imgThread.interrupt();
                            imgThread = null;
                        }
                        imgThread = new InputPublisherFragment$ImgProcessThread(this);
                        imgThread.start();
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        Methods.recordMessage("album_type:"
                                + data.getIntExtra("type", -1));
                        // Album chooser result: type 3 shows an upload-limit toast; any other type
                        // stores the album id and title in Variables, where startUpload picks up
                        // the id.
                        if (3 == data.getIntExtra("type", -1)) {
                            Methods.showToast(
                                    RenrenApplication.getInstance().getResources()
                                            .getString(R.string.publisher_album_limit_upload_error), false);
                        } else {
                            Variables.lastRequestId = data.getLongExtra("id", -1L);
                            Variables.lastCacheKey = data.getStringExtra("title");
                            views.tipText.setText(Variables.lastCacheKey);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_PHOTO_EDIT) {
            Methods.recordMessage("");
            String UPLOAD_PHOTO_EDIT = "UPLOAD_PHOTO_EDIT" + resultCode + data;
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The viewer returns in "urls" the paths to keep. The parallel lists are rebuilt
                // in that order from copies, so all of them stay index-aligned. A path no longer in
                // photoList is skipped.
                if (photoList == null) {
                    return;
                }
                ArrayList<String> deletePathList = data
                        .getStringArrayListExtra("urls");
                ArrayList<Integer> deletePositionList = new ArrayList<Integer>();
                for (String path : deletePathList) {
                    if (photoList.contains(path)) {
                        deletePositionList.add(photoList.indexOf(path));
                    }
                }
                ArrayList<String> photoList_temp = new ArrayList<String>(
                        photoList);
                ArrayList<String> exifList_temp = new ArrayList<String>(
                        exifList);
                ArrayList<String> latList_temp = new ArrayList<String>(latList);
                ArrayList<String> longList_temp = new ArrayList<String>(lonList);
                ArrayList<String> lonLatSourceList_temp = new ArrayList<String>(
                        lonLatSourceList);
                photoList.clear();
                exifList.clear();
                latList.clear();
                lonList.clear();
                lonLatSourceList.clear();
                for (Integer i : deletePositionList) {
                    photoList.add(photoList_temp.get(i));
                    exifList.add(exifList_temp.get(i));
                    latList.add(latList_temp.get(i));
                    lonList.add(longList_temp.get(i));
                    lonLatSourceList.add(lonLatSourceList_temp.get(i));
                }
                // These lists can be shorter than photoList, so keepAt pads missing positions with
                // 0 or "" and drops them for the watermark list, whose filler is null.
                keepAt(hasTagList, deletePositionList, 0);
                keepAt(tagList, deletePositionList, "");
                keepAt(watermaskList, deletePositionList, null);
                String mPhotoList = "mPhotoList new:" + photoList.size();
                String mExifList = "mExifList new:" + exifList.size();
                photoIdList = data.getStringArrayListExtra("image_indexes");
                filterList = data.getStringArrayListExtra("image_filters");
                if (imgThread != null) {
                    imgThread.interrupt();
                    imgThread = null;
                }
                imgThread = new InputPublisherFragment$ImgProcessThread(this);
                imgThread.start();
            }
        }
    }

    /**
     * Rebuilds the list so it holds only the given positions, in the given order. For [a, b, c]
     * and positions [2, 0] the list becomes [c, a]. A position past the end adds the filler, e.g.
     * [x] with positions [0, 2] and filler 0 gives [x, 0]; with a null filler that position is
     * skipped. A null list is left alone.
     */
    @SuppressWarnings("unchecked")
    private static void keepAt(ArrayList list, ArrayList<Integer> positions, Object filler) {
        if (list == null) {
            return;
        }
        ArrayList copy = new ArrayList(list);
        list.clear();
        for (Integer i : positions) {
            if (i < copy.size()) {
                list.add(copy.get(i));
            } else if (filler != null) {
                list.add(filler);
            }
        }
    }

    /**
     * Looks up places around the given point: the coordinates become the current ones, extra data
     * is cleared, the offset flag is forced to 1 and the lookup runs without the cache.
     */
    public final void locateWithCoords(long gpsLat, long gpsLon, int source, JsonObject poiDetail, boolean b) {
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
        deflectData = null;
        deflectValue = 1;
        needLocate = true;
        locateWith(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();

        /*
         * 监听卸载sd卡事件
         */
        IntentFilter intentFilter = new IntentFilter();
        // Listens for SD-card eject on file URIs; the receiver is unregistered in onDestroy.
        intentFilter.addAction("android.intent.action.MEDIA_EJECT");
        intentFilter.addDataScheme("file");
        sdReceiver = new InputPublisherFragment$SDBroadcastReceiver(this, (byte) 0);
        activity.registerReceiver(sdReceiver, intentFilter);

        resources = getResources();
        // The locator is created and configured here, before onStart resumes it; loadThread is
        // started once per fragment.
        locator = new BaseLocationImpl(activity);
        locator.loadPrefs();
        locator.setLocationEnabled(true);
        locator.setCacheCheck(false);
        locator.setMode(true, false);
        loadThread.start();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draft restore runs first, so a restored draft place starts locating before the photo
        // path decides its own.
        restoreStatusDraft();

        if (theme != null) {
            // Only photo uploads listen for the cancel broadcast, start locating and prepare the
            // image thread; the thread is created here and started later by onActivityResult or by
            // code not in this method.
            if (InputPublisherActivity.TAG_PHOTO.equals(tag)) {
                IntentFilter intentFilter = new IntentFilter(uploadCancelAction);
                activity.registerReceiver(uploadReceiver, intentFilter);
                locateOnStart();
                imgThread = new InputPublisherFragment$ImgProcessThread(this);
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            if (InputPublisherActivity.TAG_STATUS.equals(tag)) {
                imgThread = new InputPublisherFragment$ImgProcessThread(this);
            }
            // The theme configures this fragment before the callback handler and the saved editor
            // text are set.
            theme.apply(this);
            initCallback();
            Bundle bundle = buildEditorBundle();
            restoreEditorText(bundle);
        }
    }

    /**
     * Sets poiMatched when any place in the list has the pid saved in the draft; it never sets it
     * back to false, and onActivityResult resets it when a new place is picked.
     */
    public final void applyPidMatch(JsonArray jo) {
        if (jo != null && savedPid != null) {
            JsonObject[] places = new JsonObject[jo.size()];
            jo.copyInto(places);
            for (int i = 0; i < places.length; i++) {
                String pid = places[i].getString("pid");
                if (pid != null && pid.equals(savedPid)) {
                    poiMatched = true;
                }
            }
        }
    }

    /*
     * @see com.meltavex.mobile.android.publisher.PhotoShowList.OnItemSelectListener#
     * onItemSelected(int)
     */
    @Override
    public final void onItemSelected(int startIndex) {
        // Opens the image viewer at the tapped photo with the current lists; its result comes back
        // as REQUEST_PHOTO_EDIT.
        BaseImageViewerActivity.createBuilder(activity,
                BaseImageViewerActivity$Usage.MULTI_IMAGE_LOAD).setStartIndex(startIndex)
                .setRequestCode(REQUEST_PHOTO_EDIT).setPhotoIdList(photoIdList).setPhotoList(photoList)
                .setFilterList(filterList).start();
        String tag = "onclickItme = " + startIndex;
        String tag1 = "mfilterList = " + filterList;
        String tag2 = "mPhotoIdList = " + photoIdList;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientations use 207 dp; any other orientation value leaves the height at 0 for
        // both bars.
        int newHeight = 0;
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            newHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 207.0F, activity.getResources()
                            .getDisplayMetrics());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            newHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 207.0F, activity.getResources()
                            .getDisplayMetrics());
        }
        View topBar = views.topBar;
        topBar.getLayoutParams().height = newHeight;
        topBar.requestLayout();
        views.sectionLayout.getLayoutParams().height = newHeight;
        views.sectionLayout.requestLayout();
        views.rootView.requestLayout();
    }

    @Override
    public final void onResume() {
        // A panel left open when the screen was covered is closed on return, and the keyboard is
        // toggled back on the editor.
        if (emojiShown) {
            views.topBar.setVisibility(View.GONE);
            views.cameraButton.setImageResource(R.drawable.camera1);
            emojiShown = false;
            views.editText.requestFocus();
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (secondaryPanelShown) {
            views.sectionLayout.setVisibility(View.GONE);
            views.atButton.setImageResource(R.drawable.status_write_button_refer_unable);
            secondaryPanelShown = false;
            views.editText.requestFocus();
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        try {
            // Clearing this flag tells the fragment's worker loops that read it to stop.
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emotionComponent != null) {
            emotionComponent.clearCachedEmotions();
        }
        // Bitmaps held by the photo strip are recycled so their memory is freed with the screen.
        views.photoList.recycleBitmaps();
        poiData = null;
        poiJson = null;
        // Both receivers are unregistered inside one try: uploadReceiver is registered only for
        // photo uploads, and unregisterReceiver throws IllegalArgumentException for a receiver
        // that was never registered, which would otherwise stop the rest of the teardown.
        try {
            activity.unregisterReceiver(uploadReceiver);
            if (sdReceiver != null) {
                activity.unregisterReceiver(sdReceiver);
            }
        } catch (Exception e) {
        }
        if (emotionComponent != null) {
            emotionComponent.release();
        }
        emotionComponent = null;
        super.onDestroy();
        // The locator's service is stopped last, after the framework's onDestroy.
        if (locator != null) {
            locator.stopService();
        }
    }
}
