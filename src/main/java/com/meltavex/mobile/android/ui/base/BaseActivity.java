/*
 * Serves as the common base for the app's activities, tying each activity's lifecycle to app-wide
 * static state in Variables, VarComponent and ServiceProvider. Every upload entry point goes
 * through one lazily created PhotoUploadLogic, which is saved and restored with the instance state
 * and receives each onActivityResult. Night mode is read from default shared preferences in
 * onCreate and reapplied in onResume. It works by laying a full-screen overlay over the window's
 * decor view and recoloring BaseFlipperHead backgrounds. Receivers registered here are tracked so
 * onDestroy can unregister whatever is left; screen and phone receivers are paired in
 * onStart/onStop, and the scroll-finish receiver in onResume/onPause.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.meltavex.mobile.android.base.PhotoUploadLogic;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FragmentStatisticsMap;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.mobile.android.profile.ProfileUpload;
import com.meltavex.mobile.android.service.PhoneReceiver;
import com.meltavex.mobile.android.service.ScreenOnOrOffReceiver;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    public static boolean nightModeFlag;
    private SharedPreferences sharePreferences;
    /**
     * 夜间模式遮罩颜色,-1 表示未开启
     */
    public static int nightModeColor = -1;
    /**
     * Static, so the choice read in onCreate is shared by every activity; refreshNightMode writes
     * it back to the preference on each resume.
     */
    public static boolean nightModeEnabled = false;
    /**
     * Overlay added as the last child of the decor view, so it draws above the content; it is
     * created once per activity, reused, and dropped by removeNightMode.
     */
    private View nightModeView;
    /**
     * Set when onSaveInstanceState stored an upload helper; read back from the bundle to decide
     * whether to restore one.
     */
    private boolean needRestoreState = false;
    /**
     * The constant tag.
     */
    private static String TAG = "BaseActivity";

    /**
     * Created by whichever upload entry point runs first and reused by the rest, so each call
     * resets the fields it needs before starting; clearPhotoUploadLogic drops it.
     */
    public PhotoUploadLogic photoUploadLogic;// 上传图片的业务处理类
    private ProfileUpload profileUpload;
    /**
     * Raw list of every receiver registered through this activity, duplicates included; null until
     * the first registration and again after unregisterAllReceivers.
     */
    private ArrayList registeredReceivers;

    // ///////////////////////需要在子类中实现的空方法///////////////////////////////

    protected ViewGroup getRootContainer() {
        return null;
    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    // ////////////////////////////业务方法//////////////////////////////////////////////
    public final void sendLocation(final int uploadFrom,final long longitude,final long latitue,final int backType,final String poiName,final String content,final String sreenName,final long gLongitude,final long gLatitude)
    {
        // Builds the POI payload and always hands it to startUpload with source 1, so a reused
        // helper gets this JSON as its POI and an empty photo content.
        final JsonObject jsonObject=new JsonObject();
        jsonObject.put("poi_name", content);
        jsonObject.put("street_name", sreenName);
        jsonObject.put("pid", poiName);
        jsonObject.putNum("local_lat", longitude);
        jsonObject.putNum("local_lon", latitue);
        jsonObject.putNum("locate_type", backType);
        jsonObject.putNum("lat", gLongitude);
        jsonObject.putNum("lon", gLatitude);
        String json = jsonObject.toJsonString();
        startUpload(1, json);
    }

    private ContentResolver contentResolver;
    private ClipboardManager clipboardManager;

    /**
     * 开始图片上传操作
     */
    public final void startUpload(int uploadFrom, String jsonArg) {
        // A new helper takes the source and JSON in its constructor; a reused one has both
        // overwritten and its photo content cleared, so an earlier caption does not carry over.
        if (photoUploadLogic == null) {
            photoUploadLogic =
                    new PhotoUploadLogic(this, uploadFrom, jsonArg);
        } else {
            photoUploadLogic.setUploadFrom(uploadFrom);
            photoUploadLogic.setPoi(jsonArg);
            photoUploadLogic.setPhotoContent("");
        }
        photoUploadLogic.startUpload();
    }

    private void startCameraUpload(int uploadFrom, String arg, boolean needIf, int uType, String legend) {
        if (photoUploadLogic == null) {
            photoUploadLogic = new PhotoUploadLogic(this,
                    10, legend);
        } else {
            photoUploadLogic.setUploadFrom(10);
        }
        photoUploadLogic.startCameraUpload(102, arg, needIf);
    }

    public final void requestNoticeUpload(boolean needIf) {
        // Logs action code 10910, then opens the gallery flow through uploadWithOptions with
        // request code 101 and upload source 10.
        Methods.logAction(String.valueOf(10910));
        uploadWithOptions(101, "", true, 10, "");
    }

    public final void startUpload(int uploadFrom, String jsonArg, long groupId) {
        // Uses source 13 and carries groupId; on reuse the group id is set along with the POI, and
        // photo content is cleared as in the two-argument form.
        if (photoUploadLogic == null) {
            photoUploadLogic = new PhotoUploadLogic(this, 13,
                    groupId);
            photoUploadLogic.setPoi(jsonArg);
        } else {
            photoUploadLogic.setUploadFrom(13);
            photoUploadLogic.setPoi(jsonArg);
            photoUploadLogic.setPhotoContent("");
            photoUploadLogic.setGroupId(groupId);
        }
        photoUploadLogic.startUpload();
    }

    public final void startUpload(int uploadFrom, String arg, String legend) {
        // Source 7 with legend as the photo content; unlike the other forms the legend is kept
        // rather than cleared, and it is recorded through Methods.recordWarning before starting.
        if (photoUploadLogic == null) {
            photoUploadLogic = new PhotoUploadLogic(this, 7, arg);
            photoUploadLogic.setPhotoContent(legend);
        } else {
            photoUploadLogic.setUploadFrom(7);
            photoUploadLogic.setPoi(arg);
            photoUploadLogic.setPhotoContent(legend);
        }
        Methods.recordWarning("content:" + legend);
        photoUploadLogic.startUpload();
    }

    public final void requestContentUpload(boolean needIf) {
        // Logs action 10909, then starts the camera flow with request code 102 and source 10; on
        // reuse only the source is set, and POI and content are not reset here.
        Methods.logAction(String.valueOf(10909));
        if (photoUploadLogic == null) {
            photoUploadLogic = new PhotoUploadLogic(this,
                    10, "");
        } else {
            photoUploadLogic
                    .setUploadFrom(10);
        }
        photoUploadLogic
                .startCameraUpload(102, "", true);
    }

    public final void uploadWithUpType(int uploadFrom, BaseFragment cFragment, int upType) {
        // The fragment is handed to the helper, through the constructor or setFragment, before
        // startChatPhoto runs with the given upType.
        if (photoUploadLogic == null) {
            photoUploadLogic = new PhotoUploadLogic(this, uploadFrom, cFragment);
        } else {
            photoUploadLogic.setUploadFrom(uploadFrom);
            photoUploadLogic.setFragment(cFragment);
        }
        photoUploadLogic.startChatPhoto(upType);
    }

    public final void uploadFromFragment(int uploadFrom, BaseFragment cFragment, int upType) {
        // Same shape as uploadWithUpType, but it fixes source 12 and starts the portrait pick
        // flow.
        if (photoUploadLogic == null) {
            photoUploadLogic = new PhotoUploadLogic(this, 12, cFragment);
        } else {
            photoUploadLogic.setUploadFrom(12);
            photoUploadLogic.setFragment(cFragment);
        }
        photoUploadLogic.startPortraitPick(upType);
    }

    public final void initPhotoUploadLogic() {
        // Creates a helper with source 0 only when none exists; every call then opens the gallery
        // with request code 101, and an existing helper keeps its current source.
        if (photoUploadLogic == null) {
            photoUploadLogic = new PhotoUploadLogic(this, 0, "");
        }
        photoUploadLogic.openGallery(101);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes screen metrics first, then sets the orientation flag and side-menu width: 290
        // in landscape, 100 for portrait or any other orientation.
        Variables.initScreenMetrics(this);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Variables.isLandscape = true;
            Variables.menuWidth = 290;
        } else {
            Variables.isLandscape = false;
            Variables.menuWidth = 100;
        }
        super.onConfigurationChanged(newConfig);
    }

    public final void clearPhotoUploadLogic(){
        // The next upload call builds a new helper from scratch.
        photoUploadLogic = null;
    }

    public final boolean checkLogin() {
        // The user counts as logged in when the global is already non-zero or a default account
        // loads. Otherwise this activity's extras are forwarded to Login with its class name as
        // "from", the activity finishes, and false is returned.
        if (Variables.lastUpdateTime != 0 || Methods.loadDefaultAccount(this)) {
            return true;
        } else {
            Intent i = new Intent(this, Login.class);
            if (getIntent() != null) {
                i.putExtras(getIntent());
            }
            i.putExtra("showDesktopAfterLogin", false);
            i.putExtra("from", this.getClass().getName());
            startActivity(i);
            this.finish();
            return false;
        }
    }
    /**
     * 应用夜间模式
     * @param root
     */
    private void applyNightModeToView(View root){
        // Walks the view tree depth-first: a BaseFlipperHead is recolored and its children are
        // skipped, every other ViewGroup recurses into its children, and leaf views are left
        // untouched.
        String message = "View " + this.getClass().getSimpleName() + "   " + root.getClass().getSimpleName() + " alpha ";
        if(root instanceof ViewGroup){

            ViewGroup group = (ViewGroup) root;
            boolean isByPass = false;
            if(root instanceof BaseFlipperHead){
                if(nightModeColor != -1){
                    /*
                     * 首次进入时保存原始背景
                     */
                    if (this.shouldSaveBackground)
                    {
                        // Only the first pass captures the original background; a later pass would
                        // otherwise save the black fill and lose the real one.
                        this.savedBackground = root.getBackground();
                        this.shouldSaveBackground = false;
                    }
                    /*
                     * 设置背景
                     */
                    root.setBackgroundColor(Color.BLACK);
                }else{
                    //恢复
                    if(this.savedBackground != null){
                        // Restored only if a background was saved, so a head that was never
                        // darkened keeps its own background.
                        root.setBackgroundDrawable(this.savedBackground);
                    }
                }
                isByPass = true;
            }
            if(!isByPass){
                for(int i = 0; i < group.getChildCount(); i++){
                    this.applyNightModeToView(group.getChildAt(i));
                }
            }
        }
    }

    /**
     * 设置在夜间模式中的背景等
     * @param child 应用于
     * @return 是否flip了,flip了就子节点都不用dispatch了
     */
    private boolean applyNightModeToFlipperHead(View child){
        // Follows the same recolor rule as applyNightModeToView and shares the
        // savedBackground/shouldSaveBackground pair, so whichever runs first captures the
        // original.
        if (child instanceof BaseFlipperHead) { // 对于FlipperHead修改颜色
            if (nightModeColor != -1) {
                //首次进入时保存原始背景
                if (this.shouldSaveBackground) {
                    savedBackground = child.getBackground();
                    shouldSaveBackground = false;
                }
                //更改背景
                child.setBackgroundColor(Color.BLACK);
            } else {
                if (savedBackground != null) //否则直接恢复背景
                {child.setBackgroundDrawable(savedBackground);}
            }
            return true; // byPasse
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the upload helper before super.onCreate restores fragments, so it is already
        // rebound to this activity.
        if(savedInstanceState != null){
            onRestoreInstanceState(savedInstanceState);
        }
        // Must come before super.onCreate and any setContentView, since window features cannot be
        // requested once content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getSystemService(CLIPBOARD_SERVICE);
        /**
         * for night mode
         */
        this.sharePreferences = PreferenceManager.getDefaultSharedPreferences(this);
        nightModeEnabled = sharePreferences.getBoolean("is_show_nightmode", false);
        if(nightModeEnabled){
            // ARGB colour with alpha 0x7F, black at about half opacity, used as the overlay
            // colour.
            BaseActivity.nightModeColor = 0x7F000000;
            this.applyNightMode();
        }else{
            // On a new instance there is no overlay or saved background yet, so this does nothing
            // here; the colour is then reset.
            this.removeNightMode();
            BaseActivity.nightModeColor = -1;
        }
        VarComponent.setLastActivity(this);
        if (Variables.toast == null) {
            Variables.toast = Toast.makeText(getApplicationContext(), "",
                    Toast.LENGTH_LONG);
        }
        // The WebView's default user agent is cached in sessionToken while that field is empty;
        // the zero-size WebView is never shown.
        if (TextUtils.isEmpty(Variables.sessionToken)) {
            WebView webview = new WebView(this);
            webview.layout(0, 0, 0, 0);
            Variables.sessionToken = webview.getSettings().getUserAgentString();
            String uaMessage = "ua: " + Variables.sessionToken;
        }
        getContentResolver();
        // Pushed here and removed in onDestroy, so the stack holds the live activities in creation
        // order.
        Variables.navigationStack.push(this);
        // Device info is reinitialised when the shared default avatar bitmap is missing or has
        // been recycled.
        if (Variables.defaultAvatar == null || Variables.defaultAvatar.isRecycled()) {
            Variables.initDeviceInfo(getApplicationContext());
        }
        Variables.initScreenMetrics(this);
        String name = this.getClass().getSimpleName();
        String log = "" + name;
        // Activities whose simple name is a key in FragmentStatisticsMap.codes report a page
        // statistic with the mapped code.
        if(name != null && FragmentStatisticsMap.codes.containsKey(name)){
            StatisticsManager.pageDispatchStatistics(1, (String) FragmentStatisticsMap.codes.get(name));
            String insertMessage = "insertLog " + name;
        }
    }

    @Override
    protected void onResume() {
        /**
         * 更新夜间模式
         */
        this.refreshNightMode();
        TalkManager.INSTANCE.connectIfNeeded();
        // Registered on each resume and unregistered in onPause, so this receiver is active only
        // while the activity is in the foreground.
        registerReceiver(scrollFinishReceiver,new IntentFilter("com.meltavex.mobile.apad.scroll_finish"));
        super.onResume();
        VarComponent.setLastActivity(this);
        // Reloads the stored default account when the application instance or the cached name and
        // avatar fields are empty.
        if (RenrenApplication.getInstance() == null
                || TextUtils.isEmpty(Variables.cachedUrl)
                || TextUtils.isEmpty(Variables.cachedText)) {
            loadDefaultAccount();
        }
        // Cleared on resume and set in onPause; every resume also broadcasts
        // manual_reconnect_server.
        Variables.isSessionValid = false;
        this.sendBroadcast(new Intent("manual_reconnect_server"));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a live helper is saved, as a Parcelable under "pul"; with none, the bundle gets no
        // need2Read flag and restore skips it.
        if(photoUploadLogic != null){
            this.needRestoreState = true;
            outState.putBoolean("need2Read",needRestoreState);
            outState.putParcelable("pul",photoUploadLogic);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        needRestoreState = savedInstanceState.getBoolean("need2Read",false);
        if(needRestoreState){
            // A restored helper is rebound to this new activity through setActivity.
            photoUploadLogic = savedInstanceState.getParcelable("pul");
            if(photoUploadLogic != null){
                photoUploadLogic.setActivity(this);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VarComponent.setLastActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Variables.isSessionValid = true;

        unregisterReceiver(scrollFinishReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent selectData) {
        // Every result goes to the upload helper when present and also to any ProfileUpload set
        // through setProfileUpload, so both receive all request codes.
        if (photoUploadLogic != null) {
            photoUploadLogic.onActivityResult(requestCode, resultCode, selectData);
        } else {
            Methods.recordEvent(null, "**************photo logic null");
        }
        if (profileUpload != null) {
            profileUpload.onActivityResult(requestCode, resultCode, selectData);
        }
        super.onActivityResult(requestCode, resultCode, selectData);
    }

    @Override
    protected void onDestroy() {
        // Dropped from the navigation stack before the leftover receivers are unregistered; any
        // exception from super.onDestroy is discarded.
        Variables.navigationStack.remove(this);
        unregisterAllReceivers();
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver,
                                   IntentFilter filter) {
        // Records the receiver before delegating, so onDestroy can unregister anything left; a
        // receiver registered twice appears twice.
        if (registeredReceivers == null) {
            registeredReceivers = new ArrayList();
        }
        registeredReceivers.add(receiver);
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Only receivers still in the list reach the framework, so unregistering one that was
        // never registered here is a no-op instead of an IllegalArgumentException.
        if (registeredReceivers != null
                && registeredReceivers.remove(receiver)) {
            super.unregisterReceiver(receiver);
        }
    }

    private void unregisterAllReceivers() {
        if (registeredReceivers != null) {
            for (int i = 0; i < registeredReceivers.size(); i++) {
                try {
                    // Calls super directly so the list is not edited while it is indexed;
                    // per-entry errors, such as a receiver listed twice failing on its second
                    // entry, are discarded so the rest are still tried.
                    super.unregisterReceiver((BroadcastReceiver) registeredReceivers
                            .get(i));
                } catch (Exception e) {
                }
            }
            // Nulling the list lets a later registerReceiver start a fresh one.
            registeredReceivers = null;
        }
    }

    private void loadDefaultAccount() {
        // Resets lastAccountName and loads all stored accounts into configJson. Every account
        // flagged isdefault "1" is then copied into the globals; when several are flagged, the
        // last key iterated wins.
        Variables.initDeviceInfo(getApplicationContext());
        Variables.lastAccountName = "";
        try {
            Variables.configJson = ((AccountDAO) DAOFactory
                    .getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT))
                    .getUserInfo(this);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        // If the DAO lookup threw, configJson still holds whatever it held before this call.
        for (String account : Variables.configJson.keys()) {
            JsonObject jsonAccountItem = Variables.configJson
                    .getJsonObject(account);
            if ("1".equals(jsonAccountItem.getString("isdefault"))) {
                Variables.lastUpdateTime = jsonAccountItem.getNum("uid");
                Variables.cachedTitle = jsonAccountItem.getString("account");
                Variables.cachedSubtitle = jsonAccountItem.getString("pwd");
                Variables.sessionKey = jsonAccountItem.getString("ticket");
                Variables.cachedText = jsonAccountItem.getString("name");
                Variables.cachedUrl = jsonAccountItem.getString("head_url");
                Variables.pushChannel = jsonAccountItem.getString("vip_icon_url");
                Variables.pushToken = jsonAccountItem.getString("vip_url");
                ServiceProvider.sessionKey = jsonAccountItem.getString("sessionkey");
                ServiceProvider.secretKey = jsonAccountItem.getString("srt_key");

                // A talk session is started for each default account found, using the name, the
                // uid stored in lastUpdateTime and the secret key just loaded.
                TalkManager.INSTANCE.initSession(RenrenApplication.getInstance(),
                        Variables.cachedText, Variables.lastUpdateTime, ServiceProvider.secretKey);

            }

        }
    }

    public final void uploadWithOptions(int requestCode, String arg, boolean needIf, int uType, String legend) {
        // Gallery path: uType is the upload source and requestCode goes to startGalleryUpload;
        // legend is used only when a new helper is built.
        if (photoUploadLogic == null) {
            photoUploadLogic = new PhotoUploadLogic(this, uType, legend);
        } else {
            photoUploadLogic.setUploadFrom(uType);
        }
        photoUploadLogic.startGalleryUpload(requestCode, arg, needIf);
    }

    /**
     * The given handler receives onActivityResult calls until it is replaced.
     */
    public final void setProfileUpload(ProfileUpload profileUpload) {
        this.profileUpload = profileUpload;
    }

    public final void showErrorToast(JsonObject response) {
        // A response that is not an error response gets a fixed built-in message; otherwise its
        // error_msg is shown. Both toasts are posted to the UI thread, so this can be called from
        // worker threads.
        if (!ServiceProvider.isErrorResponse(response)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Methods.showToast("\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u624b\u673a\u7f51\u7edc\u8bbe\u7f6e...",
                            false);
                }
            });
        } else {
            final String errorMsg = response.getString("error_msg");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        // Screen on/off and phone-state receivers go through the tracking override and are
        // released in onStop.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(screenStateReceiver, intentFilter);
        intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        this.registerReceiver(phoneStateReceiver, intentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            this.unregisterReceiver(screenStateReceiver);
            this.unregisterReceiver(phoneStateReceiver);
        } catch (Exception e) {
        }
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 5 tasks are requested but only the top one is read; if its base activity belongs
        // to another package, the news feed's refreshPending flag is set.
        List<ActivityManager.RunningTaskInfo> mRunningProcess = mActivityManager.getRunningTasks(5);
        if (mRunningProcess != null && mRunningProcess.size() > 0) {
            if (!"com.meltavex.mobile.android".equals(mRunningProcess.get(0).baseActivity.getPackageName())) {
                if (!NewsfeedContentFragment.refreshPending)
                    NewsfeedContentFragment.refreshPending = true;
            }
        }
        super.onStop();
    }

    private ScreenOnOrOffReceiver screenStateReceiver = new ScreenOnOrOffReceiver();
    private PhoneReceiver phoneStateReceiver = new PhoneReceiver();

    /**
     * Recolors flipper heads first, then ensures one overlay covers the whole decor view:
     * transparent (0) when nightModeColor is -1, otherwise the night colour. An existing overlay
     * is only recolored.
     */
    private void applyNightMode(){
        Window window = this.getWindow();
        View rootView = window.getDecorView().getRootView();
            applyNightModeToView(rootView);
            if (BaseActivity.nightModeColor == -1) {
                if (this.nightModeView == null) {
                    nightModeView = new View(this);
                    nightModeView.setBackgroundColor(0);
                    // The listener returns false, so touches pass through the overlay to the
                    // content beneath.
                    nightModeView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    nightModeView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    ((ViewGroup) rootView).addView(nightModeView);
                } else {
                    nightModeView.setBackgroundColor(0);
                }
            } else {
                String message = "startAnimation  mNightModeView   "
                        + nightModeView;
                if (this.nightModeView == null) {
                    nightModeView = new View(this);
                    nightModeView.setBackgroundColor(BaseActivity.nightModeColor);
                    nightModeView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    nightModeView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    ((ViewGroup) rootView).addView(nightModeView);
                } else {
                    nightModeView
                            .setBackgroundColor(BaseActivity.nightModeColor);
                }
        }
        String message = "setNightMode " + this.toString() + " rootViewInfo " + rootView.getClass().getSimpleName() + " " + rootView.toString() + " alpha " + nightModeColor + " " + ((ViewGroup)rootView).getChildCount();
    }

    private void removeNightMode(){
        // Removes and forgets the overlay. If a background was ever saved, it then forces the
        // static colour to -1 and rewalks the tree so flipper heads get their original backgrounds
        // back.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView()
                .getRootView();
        if (this.nightModeView != null && rootView != null) {
            rootView.removeView(nightModeView);
            nightModeView = null;
        }
        if(this.savedBackground != null){
            BaseActivity.nightModeColor = -1;
            this.applyNightModeToView(rootView);
        }
    }

    public final void refreshNightMode(){
        // Persists the current static flag with a synchronous commit, then applies or removes the
        // overlay, so a change made in another activity takes effect here on resume.
        if(nightModeEnabled){
            this.applyNightMode();
            this.sharePreferences.edit().putBoolean("is_show_nightmode", true).commit();
        }else{
            this.sharePreferences.edit().putBoolean("is_show_nightmode",false).commit();
            this.removeNightMode();
        }
    }

    private BroadcastReceiver scrollFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Steps back only when the desktop stack holds more than one page.
            DesktopActivity desktop = DesktopActivityManager.getInstance().getDesktopActivity();
            if (desktop != null && desktop.contentStack.getStackSize() > 1) {
                // -100/-100 is the pair the stack takes as "step back" (popBackFragment).
                desktop.contentStack.handleActivityResult(-100, -100, null);
            }
        }
    };

    /**
     * Although declared here, these fields are initialised with the instance, so they are ready
     * before the night mode pass in onCreate.
     */
    private boolean shouldSaveBackground = true;
    private Drawable savedBackground;

    private static void scrollToTop(View v){
        // A ScrollView jumps to its top edge through fullScroll(FOCUS_UP); any other view has its
        // scroll offset reset to 0,0.
        if(v instanceof ScrollView){
            ((ScrollView)v).fullScroll(ScrollView.FOCUS_UP);
        }else{
            v.scrollTo(0, 0);
        }
    }
    private static ViewGroup getDefaultContentView(){
        return null;
    }
    private static void warnUnimplemented(){
        Methods.recordEvent(null, "!!!!!!!!!!!!Please implement this method in your activity!!!!!!!");
    }

}
