/*
 * Splash activity that, on a large layout, shows an optional welcome ad, loads the stored default
 * account into static state and then hands off to either login or the desktop. onCreate runs its
 * setup steps in order, sets viewReady, and calls applyNightMode directly when no ad is timed;
 * otherwise the ad listener or the skip button calls it later. applyNightMode schedules at most
 * one of two prebuilt TimerTasks on the shared Timer, guarded by scheduled and timerCancelled. On
 * other layouts the activity shows only a background and a dialog that finishes it, and onPause
 * finishes the activity in every case.
 */
package com.meltavex.mobile.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.data.WelcomeAD;
import com.meltavex.mobile.android.data.WelcomeADListener;
import com.meltavex.mobile.android.debugtools.DebugManager;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.loginfree.register.InputNameFragment;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeScreen extends BaseActivity {
    /**
     * Each task below is created once per activity, and a TimerTask can be scheduled only once, so
     * this Timer runs at most one of them. Their run methods execute on the Timer's thread, not
     * the UI thread.
     */
    private Timer timer = new Timer();
    /**
     * Read by the desktop task. It is set only when the launching intent's from extra is
     * DesktopActivityManager, and when it is non-null it is forwarded together with
     * refreshNewsfeed.
     */
    String newsfeedType = null;
    boolean refreshNewsfeed = false;

    /**
     * Set when toLoginTask has been cancelled, either in onPause or when the default account still
     * needs a name. applyNightMode then skips scheduling it, because scheduling a cancelled
     * TimerTask throws IllegalStateException.
     */
    private boolean timerCancelled = false;
    /**
     * Set true in onCreate and left true unless getDefaultContentView finds a default account
     * whose perfect_code is not 1. It decides between the login task and the desktop task.
     */
    private boolean needLogin;
    /**
     * Result of WelcomeAD.show. A negative value means no ad: the skip button is hidden and the
     * static image is shown. A value of zero or less makes onCreate hand off immediately, while a
     * positive value waits for the ad listener or the skip button.
     */
    private long adDelay = -1;
    private View adContainer;

    private Button skipButton;

    /**
     * viewReady turns true only at the end of onCreate's setup, so the hand-off never runs before
     * account state is loaded. scheduled blocks a second schedule, for example when a skip click
     * and the ad's elapsed callback both arrive.
     */
    private boolean viewReady = false;
    private boolean scheduled = false;

    /**
     * Default shared preferences, assigned only on onCreate's large-layout path and read by the
     * timer tasks, the response handler and the device report.
     */
    SharedPreferences prefs;

    private TimerTask toLoginTask = new WelcomeScreen$1(this);

    /**
     * Name from AccountDAO for the found default account; the desktop task passes it on only when
     * it is non-null.
     */
    String userName;
    private TimerTask toDesktopTask = new WelcomeScreen$2(this);

    /**
     * Copied from the launching intent's extras and forwarded unchanged by the desktop task.
     */
    boolean createGroup, turnToGroup;

    @Override
    protected void onDestroy() {
        // Clears the container's background and drops the field, so the splash image is not held
        // after destroy.
        if (adContainer != null) {
            adContainer.setBackgroundDrawable(null);
        }
        adContainer = null;
        super.onDestroy();
    }

    private WelcomeADListener adListener;

    private void warnUnimplemented() {

        adListener = new WelcomeScreen$5(this);
    }

    private void unregisterAllReceivers() {
        setContentView(R.layout.welcome_screen);

        adContainer = findViewById(R.id.welcomeSreenADContainer);
        skipButton = (Button) findViewById(R.id.welcomeSreenSkipCountdownTV);

        skipButton.setOnClickListener(new WelcomeScreen$6(this));
    }

    /**
     * Sets Variables.isTalkConnected to whether any installed activity answers the speech
     * recognition intent; an empty query result gives false.
     */
    private void loadDefaultAccount() {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        PackageManager pm = getPackageManager();
        List<?> list = pm.queryIntentActivities(intent, 0);

        if (list.size() != 0) {
            Variables.isTalkConnected = true;
        } else {
            Variables.isTalkConnected = false;
        }
    }

    /**
     * Reloads the stored accounts into Variables.configJson and scans them in key order. The first
     * entry whose isdefault is "1" supplies the session keys, user fields and TalkManager setup,
     * and the loop then stops. Earlier entries with last_login 1 set lastAccountName, so when
     * several such entries exist the last one scanned wins. Entries after the default entry are
     * never visited.
     */
    private void getDefaultContentView() {
        // Cleared first so that no stale name survives when no scanned entry has last_login 1.
        Variables.lastAccountName = "";
        try {
            Variables.configJson = ((AccountDAO) DAOFactory
                    .getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT))
                    .getUserInfo(RenrenApplication.getInstance());
        } catch (NotFoundDAOException e1) {
            e1.printStackTrace();
        }
        String accountArray[] = Variables.configJson.keys();
        for (String element : accountArray) {
            JsonObject jobj = Variables.configJson.getJsonObject(element);
            if ("1".equals(jobj.getString("isdefault"))) {
                Variables.lastUpdateTime = jobj.getNum("uid");
                Variables.pushToken = jobj.getString("vip_url");
                Variables.pushChannel = jobj.getString("vip_icon_url");
                Variables.cachedTitle = jobj.getString("account");
                Variables.cachedSubtitle = jobj.getString("pwd");
                Variables.sessionKey = jobj.getString("ticket");
                Variables.cachedText = jobj.getString("name");
                ServiceProvider.sessionKey = jobj.getString("sessionkey");
                ServiceProvider.secretKey = jobj.getString("srt_key");
                Variables.cachedUrl = jobj.getString("head_url");
                Variables.pendingCode = (int) jobj.getNum("perfect_code");
                Variables.lastMessageId = jobj.getNum("user_state");

                TalkManager.INSTANCE.init(RenrenApplication
                                .getInstance(), Variables.cachedText,
                        Variables.lastUpdateTime,
                        ServiceProvider.secretKey);
                // Later readers get an empty string rather than null when the stored entry has no
                // session key.
                if (null == ServiceProvider.sessionKey) {
                    ServiceProvider.sessionKey = "";
                }

                // A perfect_code of 1 opens the name-input screen and ends the splash. needLogin
                // stays true and timerCancelled is set, so when onCreate then calls applyNightMode
                // with adDelay <= 0, the call only resets timerCancelled to false and schedules
                // nothing.
                if (Variables.pendingCode == 1) {
                    Variables.phoneNumber = SharedPrefHelper.getString("registaer_phone", Variables.phoneNumber);
                    TerminalIndependenceActivity.show(this,
                            InputNameFragment.class, null, null, true,
                            false, -1);
                    if (toLoginTask != null) {
                        timerCancelled = true;
                        toLoginTask.cancel();
                    }
                    finish();
                } else {
                    try {
                        userName = ((AccountDAO) DAOFactory.getInstance()
                                .getDAO(DAOFactory.DAOTYPE.ACCOUNT))
                                .getName(this);
                    } catch (NotFoundDAOException e) {
                        e.printStackTrace();
                    }
                    // Makes applyNightMode choose the desktop task.
                    needLogin = false;
                }
                break;
            } else if ((int) jobj.getNum("last_login") == 1) {
                Variables.lastAccountName = jobj.getString("account");
            }
        }
    }

    /**
     * Schedules the hand-off once the view is ready. While onCreate is unfinished, it re-posts
     * itself on adContainer every 200 ms (20 * 10) until viewReady is true. The delay is 500 ms
     * for login or 200 ms for the desktop when adDelay <= 0. It is 0 when a timed ad ran, because
     * the call then comes from the ad listener or the skip button. Example: with adDelay 3000, an
     * elapsed ad runs toDesktopTask at once.
     */
    final void applyNightMode() {
        // Once a task is scheduled, later calls from the poll, the listener or the skip button do
        // nothing.
        if (scheduled) {
            return;
        }
        if (viewReady == false) {
            // 界面尚未准备好，稍后重试
            final long POLLING_CYCLE = 20 * 10;
            adContainer.postDelayed(new WelcomeScreen$7(this),
                    POLLING_CYCLE);

            return;
        }
        if (needLogin == true) {
            if (!timerCancelled) {
                timer.schedule(toLoginTask, adDelay <= 0 ? 500 : 0);
                scheduled = true;
            } else {
                timerCancelled = false;
            }

        } else {
            timer.schedule(toDesktopTask, adDelay <= 0 ? 200 : 0);
            scheduled = true;
        }
    }

    private long startTime;

    /**
     * Sends a device identifier at most once per app version. The version name comes from
     * Variables.appVersion, or else from PackageManager, which also fills the cache. It is
     * compared with the version stored under welcome_screeen_activity_version. The identifier is
     * the telephony device id, falling back to the Wi-Fi MAC address and then to a fixed string.
     * WelcomeScreen$8 stores the version only on a result of 1, so a failed report is retried on
     * the next launch.
     */
    private void removeNightMode() {
        int id_type = 0;

        String versionName = Variables.appVersion;
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                if (pi != null) {
                    versionName = pi.versionName;
                    Variables.appVersion = versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // 每个版本只上报一次设备标识
        String sharedVersion = prefs.getString("welcome_screeen_activity_version", null);
        // Example: a stored "1.0" against a current "1.1" reports again, while equal strings skip
        // the report.
        if (TextUtils.isEmpty(sharedVersion) || !sharedVersion.equals(versionName)) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            INetResponse response = new WelcomeScreen$8(this, versionName);

            id_type = 1;

            String id_card = tm.getDeviceId();
            if (TextUtils.isEmpty(id_card)) {
                WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr != null) {
                    WifiInfo info = wifiMgr.getConnectionInfo();
                    if (info != null) {
                        id_card = info.getMacAddress();
                    } else {
                        id_card = "000000";
                    }
                } else {
                    id_card = "000000";
                }
            }

            ServiceProvider.sendDeviceInfo(id_card, id_type, response, false);
        }
    }

    private String getMacAddress() {
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            WifiInfo info = wifiMgr.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        }
        return "000000";
    }

    /**
     * Records whether the package com.meltavex.mobile.chat is installed and sets the "first" flag.
     */
    private void saveLoginFlags() {
        final SharedPreferences.Editor editor = prefs.edit();
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo("com.meltavex.mobile.chat", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            editor.putBoolean("isInstalledSixin", false);
        } else {
            editor.putBoolean("isInstalledSixin", true);
        }
        editor.putBoolean("first", true);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layouts that are not large show only the welcome image and a dialog whose buttons both
        // finish the activity. None of the account or hand-off setup runs.
        if (!Methods.isLargeLayout(this)) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            layout.setBackgroundResource(R.drawable.welcome_img);
            this.setContentView(layout);
            new AlertDialog.Builder(this)
                    .setTitle("悦友HD版本专为大屏平板电脑设计，手机用户建议您使用悦友手机版！")
                    .setPositiveButton("确定", new WelcomeScreen$4(this))
                    .setNegativeButton("取消", new WelcomeScreen$3(this)).show();

        } else {
            sendBroadcast(new Intent(
                    "com.meltavex.mobile.android.ACTION_AUTOSTARTER"));

            createGroup = getIntent().getBooleanExtra("create_group", false);
            turnToGroup = getIntent().getBooleanExtra("turn_to_group", false);
            boolean toDesktop = false;
            if ("DesktopActivityManager".equals(getIntent().getStringExtra("from"))) {
                newsfeedType = getIntent().getStringExtra("newsfeed_type");
                refreshNewsfeed = getIntent().getBooleanExtra("isRefresh", false);
            } else if (Variables.navigationStack != null && Variables.navigationStack.size() > 0) {
                BaseActivity activity = (BaseActivity) Variables.navigationStack.lastElement();
                Intent intent = new Intent(WelcomeScreen.this, activity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                WelcomeScreen.this.finish();
                toDesktop = true;
            }

            // Keeps any early applyNightMode call polling until the setup below has finished.
            viewReady = false;
            super.onCreate(savedInstanceState);
            DebugManager.getInstance();

            if (!toDesktop) {
                setContentView(R.layout.welcome_screen);
                adContainer = findViewById(R.id.welcomeSreenADContainer);
                skipButton = (Button) findViewById(R.id.welcomeSreenSkipCountdownTV);

                skipButton.setOnClickListener(new WelcomeScreen$6(this));

                adListener = new WelcomeScreen$5(this);
                adDelay = WelcomeAD.show(adContainer, adListener);
                if (adDelay < 0) {
                    this.skipButton.setVisibility(View.GONE);
                    adContainer.setBackgroundResource(R.drawable.welcome_img);
                }
                // Login stays the target unless getDefaultContentView finds a usable default
                // account.
                needLogin = true;

                // Must be set before removeNightMode and before either timer task runs, because
                // both read prefs.
                prefs = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getInstance());

                // 开启未登录状态下的拉新鲜事服务
                Intent intent = new Intent("com.meltavex.mobile.android.PullUnloginNewsService").setPackage(getPackageName());
                startService(intent);

                removeNightMode();
                loadDefaultAccount();
                getDefaultContentView();

                // Set only after the account load, because applyNightMode chooses its task from
                // needLogin.
                viewReady = true;
                // With a timed ad (adDelay > 0), the hand-off waits for the ad listener or the
                // skip button instead.
                if (adDelay <= 0) {
                    applyNightMode();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (toLoginTask != null) {
            // cancel() leaves the task unable to be scheduled even if it never was, so the cancel
            // is always kept in timerCancelled. The activity then finishes, so leaving always ends the splash.
            toLoginTask.cancel();
            timerCancelled = true;
        }
        finish();
        this.overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key, so back cannot close the splash; every other key reports
        // that it was not handled.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
