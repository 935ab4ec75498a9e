/*
 * Builds the settings screen from the settings XML and attaches handlers to the preferences it
 * finds: many checkboxes copy their new value into the "setting" SharedPreferences file, and other
 * items open screens, dialogs, web pages or the ringtone picker. The chat-with-strangers checkbox
 * is kept in line with a server over talk/XMPP messages, whose callbacks post their UI changes to
 * the application's main handler. Cache clearing runs in ClearPicDaoAsyncTask, which reads
 * progressDialog and clearCachePreference from this activity. Lifecycle methods reapply the stored
 * brightness and register a screen on/off receiver between onStart and onStop.
 */
package com.meltavex.mobile.android.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.background.SetBackground;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatCacheCleaner;
import com.meltavex.mobile.android.debugtools.DebugManager;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.friends.BlackListFriendsFragment;
import com.meltavex.mobile.android.friends.ShiledFriendFragement;
import com.meltavex.mobile.android.loginfree.register.ChangePasswordFragment;
import com.meltavex.mobile.android.loginfree.register.LoginStatusHelper;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.GetBlockStranger;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.SetBlockStranger;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.mobile.android.newsfeed.SepcialNewsFeedNoticeFragment;
import com.meltavex.mobile.android.queue.QueueActivity;
import com.meltavex.mobile.android.queue.QueueManager;
import com.meltavex.mobile.android.service.ScreenOnOrOffReceiver;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.ParseUpdateInfo;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SettingView extends PreferenceActivity {

    private static final String logTag = "SettingView";

    /**
     * A key that is both looked up with findPreference and read from the "setting" file, such as
     * nightModeKey, links the item to its saved value; renaming it detaches the item from values
     * already stored on the device.
     */
    private static String clearCacheKey = "bt_clear";
    private static String nightModeKey = "bt_night_mode";

    // 退出的时候清除缓存
    private static String cleanCacheOnExitKey = "bt_on_exit_clean_cache";
    // 消息提示音
    private static String ringChooserKey = "bt_ring_chooser";
    // 显示照片
    private static String showNewsfeedPhotoKey = "bt_show_newsfeed_photo";
    //　自动刷新
    private static String refreshFeedAutoKey = "bt_refresh_feed_automatically";
    // 关于
    private static String aboutKey = "bt_about";
    // 检查更新
    private static String upgradeKey = "bt_upgrade";
    // 帮助
    private static String helpKey = "bt_help";
    // 反馈+建议
    private static String feedbackKey = "bt_feedback";
    // 背光设置
    private static String backlightKey = "bt_backlight";
    // 消息提示
    private static String notifyKey = "bt_notify";
    // 聊天方式切换
    private static String switchChatKey = "bt_switch_chat";
    // 接收消息
    private static String notifyReceiveKey = "bt_notify_receive";
    // 振动
    private static String notifyVibrateKey = "bt_notify_vibrate";
    // 闪光灯
    private static String notifyLedKey = "bt_notify_led";
    // 声音
    private static String notifySoundKey = "bt_notify_sound";
    // 同步好友和在线提醒
    private static String notifySyncKey = "bt_notify_sync";
    // 休眠时段
    private static String notifySleepModeKey = "bt_notify_sleep_mode";
    /**
     * Not looked up as a preference; it names only the stored notification ringtone URI string,
     * written in onActivityResult and read in onCreate and by the ringtone item's click.
     */
    private static String notifySoundUriKey = "bt_notify_sound_uri";
    private static String logoutKey = "bt_logout";
    private static String queueKey = "bt_queue";
    private static String debugKey = "bt_debug";
    //通知特别关注
    private static String notifySpecialAttentionKey = "bt_notify_special_attention";
    //屏蔽关注的人
    private static String cancelAttentionKey = "bt_canselattion";
    //我的黑名单
    private static String blacklistKey = "bt_blacklist";
    // 设置背景
    private static String setBackgroundKey = "bt_setbackground";
    //密码设置
    private static String changePasswordKey = "bt_change_password";
    //上传通讯录
    private static String contactUploadKey = "isContactUpload";
    //安全设置
    private static String safeKey = "bt_safe";
    //陌生人聊天
    private static String chatWithStrangerKey = "bt_chat_with_stranger";
    //特别不关注的新鲜事
    private static String specialNewsFeedNoticeKey = "bt_sepcial_newsFeed_notice";

    /**
     * The "setting" preferences file opened in onCreate, apart from the file the preference
     * framework itself persists to; writes here use commit(), which saves synchronously before
     * returning.
     */
    SharedPreferences settings;
    /**
     * Gives the brightness applied to the window in onCreate and onResume and the dialog behind
     * the backlight item.
     */
    BrightnessSetting brightnessSetting;
    private Preference ringtonePreference;
    /**
     * Package-visible so ClearPicDaoAsyncTask can disable the item once a clear has finished; null
     * when the XML has no clear-cache item.
     */
    Preference clearCachePreference;
    /**
     * Created on each clear-cache click and dismissed by ClearPicDaoAsyncTask; it stays null until
     * the first such click, which the task checks for.
     */
    ProgressDialog progressDialog;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Assigned near the end of onCreate; the talk callbacks reach it only through runnables posted
     * to the main handler.
     */
    CheckBoxPreference chatWithStrangerPreference;
    public static CheckBoxPreference sharedCheckBoxPreference;
    /**
     * Built by initProgressDialog; cancelling it calls HttpProviderWrapper.cancelAllRequests.
     */
    private ProgressDialog waitingDialog;
    /**
     * Registered in onStart and unregistered in onStop, so it only receives screen events while
     * the activity is started.
     */
    private ScreenOnOrOffReceiver screenOnOffReceiver = new ScreenOnOrOffReceiver();
    private String lastValue;
    private String savedValue;
    /**
     * Filled from error_code when a special-attention update fails Methods.handleRequestError, and
     * read by the toast choice in setSpecialSettingState.
     */
    int errorCode;
    /**
     * Starts true and keeps its last value when a read response fails Methods.handleRequestError.
     */
    boolean specialAttentionState = true;
    /**
     * Written on the response thread and read inside the runnable posted with runOnUiThread.
     */
    boolean updateSucceeded = true;
    private CheckBoxPreference stateCheckBox;
    /**
     * Set when the logout confirmation is created and cleared by its cancel button.
     */
    AtomicBoolean dialogShowing = new AtomicBoolean(false);

    /**
     * Called from the logout confirm button. With a login present it only starts
     * ChangePasswordFragment and leaves this activity open. Otherwise it starts the background
     * cache clear, asks the desktop activity to restart the app and finishes this one; the task
     * keeps running after finish() and its onPostExecute still reaches this activity's fields.
     * Either way the caller's remaining logout steps run afterwards in the same click.
     */
    private void logoutAndExit() {
        if(LoginStatusHelper.hasLoggedIn()){
            ChangePasswordFragment.start(this, true, true,48162);
        }else{
            new ClearPicDaoAsyncTask(SettingView.this).execute(new Void[]{null});
            DesktopActivityManager.getInstance().getDesktopActivity().restartApp();
            finish();
        }
    }

    private void setSpecialSettingState(final boolean flag) {
        // The server takes the flag as 1 for on and 0 for off.
        final int updateFlag = flag ? 1 : 0;
        ServiceProvider.setSpecialAttentionState(new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, final JsonValue response) {
                final JsonObject jsonObject = (JsonObject) response;
                // A true return from Methods.handleRequestError is treated as a usable reply; a
                // result of 0 then counts as a rejected update and any other value as accepted.
                if (Methods.handleRequestError(request, jsonObject)) {
                    if ((int) jsonObject.getNum("result") == 0) {
                        updateSucceeded = false;
                    } else {
                        updateSucceeded = true;
                        // Only an accepted update saves the flag, so a rejected change is never
                        // written to the "setting" file by this method.
                        settings.edit().putBoolean(notifySpecialAttentionKey, flag).commit();
                    }
                } else {
                    updateSucceeded = false;
                    // Only this branch updates errorCode; after a result of 0 the field keeps
                    // whatever an earlier failure stored, 0 at first.
                    errorCode = (int) jsonObject.getNum("error_code");
                }

                // The checkbox is touched on the UI thread whatever thread delivers the response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!updateSucceeded) {
                            // Puts the box back to the value it had before the change, which is
                            // !flag.
                            stateCheckBox.setChecked(!flag);
                            // Codes -99 and -97 get the network-error toast and every other code
                            // the generic message; for example a result of 0 with no earlier
                            // failure leaves errorCode at 0, so the generic message shows.
                            if (errorCode == -99 || errorCode == -97) {
                                Methods.showNetErrorToast();
                            } else {
                                Methods.showToast(getString(R.string.setting_special_setting_error), false);
                            }
                        }
                    }
                });
            }
        }, updateFlag);
    }

    /**
     * Retitles the change-password item for a logged-in user; a click opens ChangePasswordFragment
     * with false, false and 0 whatever the login state. onCreate wires the same key the same way
     * inline.
     */
    private void setupChangePasswordPreference() {
        Preference preference = findPreference(changePasswordKey);
        if (preference != null) {
            if (LoginStatusHelper.hasLoggedIn()) {
                //如果登录下，显示修改密码
                preference.setTitle(getString(R.string.setting_change_password));
            }

            preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    //不论是否登录，只要SettingActivity显示该Item，则点击进输入密码页面
                    // false==>无登录状态
                    ChangePasswordFragment.start(SettingView.this, false, false,0);
                    // Returning false leaves the click unconsumed, so the framework's default
                    // handling for the item, such as an intent set in XML, can still run.
                    return false;
                }
            });
        }
    }

    // 切换陌生人聊天
    private void setChatWithStrangerState(final boolean flag) {
        // Sends a SetBlockStranger request over the talk connection and then settles the checkbox
        // on the outcome: a matching reply stores and ticks flag, while an error reply or message
        // status 3 or 5 stores and ticks disabled, the opposite value. Every path saves under
        // chatWithStrangerKey and updates the checkbox in a runnable posted to the main handler.
        // Example: the user ticks the box, so flag is true and disabled false; an error reply then
        // stores false and unticks it.
        final boolean disabled = !flag;
        // talk协议的接口
        SetBlockStranger setBlockStranger = new SetBlockStranger() {
            // Runs SetBlockStranger's own handling of the reply before the new value is saved.
            @Override
            public final void isMatchingResponse(Iq iq) {
                super.isMatchingResponse(iq);
                RenrenApplication.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        settings.edit().putBoolean(chatWithStrangerKey, flag).commit();
                        chatWithStrangerPreference.setChecked(flag);
                    }
                });
            }

            // Used by onError; rolls both the stored value and the checkbox back to disabled.
            private void handleErrorResponse(Iq iq) {
                RenrenApplication.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        settings.edit().putBoolean(chatWithStrangerKey, disabled).commit();
                        chatWithStrangerPreference.setChecked(disabled);
                    }
                });
            }

            // The node is cast to Iq and treated as the matching reply.
            @Override
            public final void onSuccess(XMPPNode node) {
                isMatchingResponse((Iq) node);
            }


            @Override
            public final void onError(XMPPNode node) {
                handleErrorResponse((Iq) node);
            }
        };
        // flag true is sent as 1 and false as 0.
        final int blockFlag = flag ? 1 : 0;
        ResponsableNodeMessage message = new ResponsableNodeMessage(SetBlockStranger.buildBlockRequest(blockFlag), setBlockStranger) {

            @Override
            public void onStatusChanged(int status) {
                // Only statuses 3 and 5 are acted on, and both roll back exactly as an error reply
                // does; any other status leaves the preference unchanged.
                switch (status) {
                    case 3:
                    case 5:
                        RenrenApplication.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                settings.edit().putBoolean(chatWithStrangerKey, disabled).commit();
                                chatWithStrangerPreference.setChecked(disabled);
                            }
                        });
                        break;
                }
            }
        };
        // Nothing here waits for the reply; the checkbox already shows the new value, since the
        // change listener returns true, until one of the callbacks confirms or reverts it.
        message.send();
    }

    private void openChangePassword() {
        ChangePasswordFragment.start(this, false, false,0);
    }

    /**
     * Builds the waiting dialog; a touch outside leaves it open, while cancelling it calls
     * HttpProviderWrapper.cancelAllRequests. onCreate calls this once, so later callers find it
     * already built.
     */
    private void initProgressDialog() {
        waitingDialog = new ProgressDialog(SettingView.this);
        waitingDialog.setMessage(getResources().getString(R.string.common_wait));
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                HttpProviderWrapper.getInstance().cancelAllRequests();
            }
        });
    }

    private void showProgressDialog() {
        // Builds the dialog on demand if no earlier call did.
        if (waitingDialog == null) {
            initProgressDialog();
        }
        // Skips show() when already visible, so repeated calls leave one dialog on screen.
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        }
    }

    /**
     * Reads the special-attention state from the server. For a reply that passes
     * Methods.handleRequestError, a result of 0 means off and anything else on; otherwise
     * specialAttentionState keeps its previous value, true at first, and that value is still shown
     * and saved.
     */
    private void requestSpecialSettingState() {
        ServiceProvider.getSpecialAttentionState(new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, final JsonValue response) {
                final JsonObject jsonObject = (JsonObject) response;
                if (Methods.handleRequestError(request, jsonObject)) {
                    if ((int) jsonObject.getNum("result") == 0) {
                        specialAttentionState = false;
                    } else {
                        specialAttentionState = true;
                    }
                }

                // The checkbox update waits for the UI thread, while the save below runs at once
                // on the callback's thread, so the file can be written before the box changes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateCheckBox.setChecked(specialAttentionState);

                    }
                });
                settings.edit().putBoolean(notifySpecialAttentionKey, specialAttentionState).commit();
            }
        });
    }

    /**
     * Asks the talk server for the current block-stranger state; onBlockStateChanged stores
     * isBlock under chatWithStrangerKey and ticks the checkbox to match, both inside one runnable
     * on the main handler.
     */
    private void requestBlockStrangerState() {
        GetBlockStranger getBlockStranger = new GetBlockStranger() {

            @Override
            public final void onBlockStateChanged(final boolean isBlock) {
                RenrenApplication.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (isBlock) {
                            settings.edit().putBoolean(chatWithStrangerKey, true).commit();
                            chatWithStrangerPreference.setChecked(true);
                        } else {
                            settings.edit().putBoolean(chatWithStrangerKey, false).commit();
                            chatWithStrangerPreference.setChecked(false);
                        }
                    }
                });
            }
        };
        // Unlike the set request, no onStatusChanged override is attached to this message.
        new ResponsableNodeMessage(GetBlockStranger.buildGetBlockStrangerIq(), getBlockStranger).send();
    }

    /**
     * Makes a click on the special newsfeed notice item open SepcialNewsFeedNoticeFragment with
     * -1; returning false leaves the click unconsumed. onCreate wires the same key the same way
     * inline.
     */
    private void setupSpecialNewsFeedNotice(){
        Preference preference = findPreference(specialNewsFeedNoticeKey);
        if (preference != null) {
            preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                //点击特别不关注的新鲜事记录
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SepcialNewsFeedNoticeFragment.start(SettingView.this, -1);
                    return false;
                }
            });
        }
    }

    /**
     * Receives the ringtone picker's answer, started with request code 0 from the ringtone item.
     * Neither requestCode nor resultCode is checked, so any returned Intent is handled as a picker
     * result.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null&&ringtonePreference!=null){
            // A placeholder summary is set first and then replaced below by the chosen title or
            // the no-tone text.
            ringtonePreference.setSummary(RenrenApplication.getInstance().getResources().getString(R.string.chat_settings_ringtones1));
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String name = data.getStringExtra(RingtoneManager.EXTRA_RINGTONE_TITLE);

            // A null picked URI, which the picker returns for the silent choice, shows the second
            // ringtone string; a non-null URI is saved and its title shown.
            if(uri !=null){
                // Same "setting" file as the settings field; mode 0 is MODE_PRIVATE.
                SharedPreferences.Editor editor = getSharedPreferences("setting", 0).edit();
                editor.putString(notifySoundUriKey, uri.toString());
                editor.commit();
                Ringtone tmpring = RingtoneManager.getRingtone(SettingView.this, uri);
                ringtonePreference.setSummary(tmpring.getTitle(this));
            }else{
                ringtonePreference.setSummary(RenrenApplication.getInstance().getResources().getString(R.string.chat_settings_ringtones2));
            }
        }
        // super runs last, after the summary has been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Steps here depend on order: the theme before super.onCreate, the settings file before any
     * preference reads it, and addPreferencesFromResource before any findPreference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Holo is applied only from API 14 up, and before super.onCreate so the window is created
        // with it.
        if (Methods.isSdkAtLeast(14)) {
            super.setTheme(android.R.style.Theme_Holo);
        }
        super.onCreate(savedInstanceState);
        settings = getSharedPreferences("setting", 0);
        brightnessSetting = new BrightnessSetting(SettingView.this);
        // Applies the stored brightness to this window only; onResume repeats it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightnessSetting.getCurrentBrightness();
        getWindow().setAttributes(lp);

        addPreferencesFromResource(R.xml.settings);
        // Built here, so later show and dismiss calls find the waiting dialog ready.
        initProgressDialog();
        // 夜间模式
        final CheckBoxPreference nightModePreference = (CheckBoxPreference) findPreference(nightModeKey);
        if (nightModePreference != null) {
            // Initial state comes from the "setting" file, unchecked when no value is stored.
            nightModePreference.setChecked(settings.getBoolean(nightModeKey, false));
            nightModePreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Non-Boolean values are ignored but still accepted, since the listener always
                    // returns true.
                    if (newValue instanceof Boolean) {
                        nightModePreference.setChecked((Boolean) newValue);
                        settings.edit().putBoolean(nightModeKey, (Boolean) newValue).commit();
                        // Both branches set BaseActivity's static night-mode colour and enabled
                        // flag, raise nightModeFlag, and ask the desktop activity to redraw
                        // through refreshNightMode.
                        if ((Boolean) newValue) {
                            BaseActivity.nightModeColor = 0x7f000000;
                            BaseActivity.nightModeEnabled=true;
                            BaseActivity.nightModeFlag=true;
                            DesktopActivityManager.getInstance().getDesktopActivity().refreshNightMode();
                        } else {
                            BaseActivity.nightModeColor = 0xFFFFFFFF;
                            BaseActivity.nightModeEnabled=false;
                            BaseActivity.nightModeFlag=true;
                            DesktopActivityManager.getInstance().getDesktopActivity().refreshNightMode();
                        }
                    }
                    return true;
                }
            });

        }
        //注销操作
        Preference logout_set = findPreference("bt_login_out");
        // Unlike the other items, this one is found by a string literal and used without a null
        // check, so the settings XML must define "bt_login_out".
        logout_set.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens managed dialog 1, the logout confirmation built in onCreateDialog.
                showDialog(1);
                return true;
            }
        });
        // 清用户数据
        clearCachePreference = findPreference(clearCacheKey);
        // The item stays clickable until a clear finishes; ClearPicDaoAsyncTask then disables it
        // for the rest of this screen's life.
        if (clearCachePreference != null) {
            clearCachePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A new dialog per click replaces the field's previous one; the task dismisses
                    // whichever dialog the field holds when it finishes.
                    progressDialog = new ProgressDialog(SettingView.this);
                    progressDialog.setMessage(RenrenApplication.getInstance().getResources().getString(R.string.setting_cache_cleaning));
                    progressDialog.show();

                    // The Void array only fills execute's varargs; doInBackground ignores its
                    // parameters.
                    new ClearPicDaoAsyncTask(SettingView.this).execute(new Void[]{null});

                    return true;
                }
            });

        }
        //退出的时候清除缓存
        final CheckBoxPreference cleanCacheOnExitPreference = (CheckBoxPreference) findPreference(cleanCacheOnExitKey);
        if (cleanCacheOnExitPreference != null) {
            cleanCacheOnExitPreference.setChecked(settings.getBoolean(cleanCacheOnExitKey, false));
            cleanCacheOnExitPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (newValue instanceof Boolean) {
                        cleanCacheOnExitPreference.setChecked((Boolean) newValue);
                        settings.edit().putBoolean(cleanCacheOnExitKey, (Boolean) newValue).commit();
                    }
                    // Returning false stops the framework from applying and persisting the change
                    // itself; the listener has already ticked the box and written the value to the
                    // "setting" file.
                    return false;
                }
            });

        }

        // 消息提示
        ringtonePreference = (Preference) findPreference(ringChooserKey);
        // The summary shows the saved tone's title, or the system default notification tone's
        // title when nothing is saved.
        if (ringtonePreference != null) {
            String defaultUri = settings.getString(notifySoundUriKey, null);
            // TextUtils.isEmpty covers both a missing key, which yields the null default, and an
            // empty string.
            if (!TextUtils.isEmpty(defaultUri)) {
                Uri uri = Uri.parse(defaultUri);
                Ringtone tmpring = RingtoneManager.getRingtone(SettingView.this, uri);
                // getRingtone may return null for a URI that no longer resolves; the summary then
                // stays as defined in the XML.
                if (tmpring != null) {
                    ringtonePreference.setSummary(tmpring.getTitle(this));
                }
            } else {
                Uri uri1 = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                if (uri1 != null) {
                    // getRingtone is called again for each check, building a new Ringtone each
                    // time; the title is only used when non-empty.
                    if ((RingtoneManager.getRingtone(this, uri1)) != null) {
                        if(!TextUtils.isEmpty(RingtoneManager.getRingtone(this, uri1).getTitle(this))){
                            ringtonePreference.setSummary(RingtoneManager.getRingtone(this, uri1).getTitle(this));
                        }
                    }
                }

            }
            ringtonePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens the system picker for all tone types, preselecting the saved tone or,
                    // failing that, the default notification tone; the answer comes back through
                    // onActivityResult with request code 0.
                    Intent new_intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    new_intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
                    String defaultUri = settings.getString(notifySoundUriKey, null);
                    if (!TextUtils.isEmpty(defaultUri)) {
                        Uri uri = Uri.parse(defaultUri);
                        new_intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
                    } else {
                        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(SettingView.this,
                                RingtoneManager.TYPE_NOTIFICATION);
                        if (uri != null) {
                            new_intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
                        }
                    }
                    startActivityForResult(new_intent, 0);
                    // Returning false leaves the click unconsumed.
                    return false;
                }
            });
        }
        // newsfeed图片显示与否
        final CheckBoxPreference is_show_newsfeed_photo = (CheckBoxPreference) findPreference(showNewsfeedPhotoKey);
        // The framework keeps this checkbox's stored value itself, since the listener returns
        // true; the listener only mirrors it into Variables.showNewsfeedPhoto for the running
        // process.
        if (is_show_newsfeed_photo != null) {
            is_show_newsfeed_photo.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (newValue instanceof Boolean) {
                        Variables.showNewsfeedPhoto = ((Boolean) newValue).booleanValue();
                    }
                    return true;
                }
            });
        }

        // newsfeed自动刷新与否
        final CheckBoxPreference is_refreshFeed_automatically = (CheckBoxPreference) findPreference(refreshFeedAutoKey);
        // Same pattern as the photo item, mirroring the value into Variables.autoRefreshFeed.
        if (is_refreshFeed_automatically != null) {
            is_refreshFeed_automatically.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (newValue instanceof Boolean) {
                        Variables.autoRefreshFeed = ((Boolean) newValue).booleanValue();
                    }
                    return true;
                }
            });
        }

        // 关于
        Preference about = findPreference(aboutKey);
        if (about != null) {
            // Appends the version string to the XML summary once per onCreate.
            about.setSummary(about.getSummary() + " " + getResources().getString(R.string.version));
            about.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The layout is inflated afresh on each click and its version text extended;
                    // the dialog's only button just closes it.
                    View view = LayoutInflater.from(SettingView.this).inflate(R.layout.about_renren, null);
                    TextView version = (TextView) view.findViewById(R.id.version);
                    version.setText(version.getText() + " " + getResources().getString(R.string.version));
                    Dialog dialog = new AlertDialog.Builder(SettingView.this).setIcon(R.drawable.ic_logo_square)
                            .setTitle(getResources().getString(R.string.title_about))
                            .setView(view).setPositiveButton(getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

                    return true;
                }
            });

        }

        // 检单更新
        final ProgressDialog updateDialog = new ProgressDialog(SettingView.this);
        updateDialog.setMessage(RenrenApplication.getInstance().getResources().getString(R.string.setting_check));
        updateDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                HttpProviderWrapper.getInstance().cancelAllRequests();
            }
        });

        final INetResponse updateResponse = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                // Only JsonObject responses are handled; for anything else the progress dialog is
                // left as it is.
                if (response instanceof JsonObject) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because it dismisses the progress dialog and
                            // builds new dialogs.
                            updateDialog.dismiss();
                            final JsonObject jsonObject = (JsonObject) response;

                            //打框
                            if (Methods.handleRequestError(request, jsonObject)) {
                                int type = (int) jsonObject.getNum("type");
                                final String info = jsonObject.getString("info");
                                final String url = jsonObject.getString("url");
                                String leftKey = RenrenApplication.getInstance().getResources().getString(R.string.upgrade_confirm);
                                String rightKey = RenrenApplication.getInstance().getResources().getString(R.string.upgrade_cancel);
                                String title = "";
                                // Button labels default to the upgrade_confirm and upgrade_cancel
                                // strings; configInfo may replace them with non-empty leftKey and
                                // rightKey values and supplies the title, which stays "" without
                                // configInfo.
                                JsonObject configInfo = jsonObject.getJsonObject("configInfo");
                                if (configInfo != null) {
                                    leftKey = configInfo.getString("leftKey");
                                    if (leftKey == null || leftKey.equals(""))
                                        leftKey = RenrenApplication.getInstance().getResources().getString(R.string.upgrade_confirm);
                                    rightKey = configInfo.getString("rightKey");
                                    if (rightKey == null || rightKey.equals(""))
                                        rightKey = RenrenApplication.getInstance().getResources().getString(R.string.upgrade_cancel);
                                    title = configInfo.getString("title");
                                }
                                // Type 0 shows info as a toast only; 1 shows the toast and a
                                // dialog with just the confirm button; 2 shows a dialog with both
                                // buttons and then the toast; any other type shows nothing.
                                // Example: type 2 with a configInfo whose leftKey is "" keeps the
                                // default confirm label.
                                switch (type) {
                                    case 0: {
                                        Methods.showToast(info, false);
                                        break;
                                    }
                                    case 1: {
                                        Methods.showToast(info, false);
                                        //强制更新
                                        new AlertDialog.Builder(SettingView.this)
                                                .setTitle(title)
                                                .setMessage(ParseUpdateInfo.parse(info))
                                                .setPositiveButton(leftKey, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The confirm button opens url in the browser only
                                                        // when it is non-empty; otherwise pressing it just
                                                        // closes the dialog.
                                                        if (url != null && !url.equals("")) {
                                                            Methods.openInBrowser(url, SettingView.this);
                                                        }
                                                    }
                                                }).show();
                                        break;
                                    }
                                    case 2: {
                                        //非强制更新
                                        new AlertDialog.Builder(SettingView.this)
                                                .setTitle(title)
                                                .setMessage(ParseUpdateInfo.parse(info))
                                                .setPositiveButton(leftKey, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (url != null && !url.equals("")) {
                                                            Methods.openInBrowser(url, SettingView.this);
                                                        }
                                                    }
                                                }).setNegativeButton(rightKey, null).show();
                                        // The toast follows the dialog here, while type 1 shows it
                                        // first.
                                        Methods.showToast(info, false);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };

        Preference cancelAttentionPreference = findPreference(cancelAttentionKey);
        if (cancelAttentionPreference != null) {
            cancelAttentionPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens ShiledFriendFragement with false and 0; returning true consumes the
                    // click.
                    ShiledFriendFragement.start(SettingView.this,false,0);
                    return true;
                }
            });
        }

        Preference blacklistPreference = findPreference(blacklistKey);
        if (blacklistPreference != null) {
            blacklistPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    BlackListFriendsFragment.launch(SettingView.this, false, 0);
                    return true;
                }
            });
        }

        Preference setBackgroundPreference = findPreference(setBackgroundKey);
        if (setBackgroundPreference != null) {
            setBackgroundPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Starts the same background cache clear as the clear-cache item before
                    // opening SetBackground; when it finishes it also disables the clear-cache
                    // item and dismisses any progressDialog still held.
                    new ClearPicDaoAsyncTask(SettingView.this).execute(new Void[]{null});
                    Intent setBackgroundIntent = new Intent(SettingView.this, SetBackground.class);
                    startActivity(setBackgroundIntent);
                    // Replaces the default transition with the fade animations; it has to follow
                    // startActivity to apply to that launch.
                    SettingView.this.overridePendingTransition(R.anim.anim_fade_in1, R.anim.anim_fade_out);
                    return true;
                }
            });
        }
        // 安全设置
        Preference safe = findPreference(safeKey);
        if (safe != null) {
            safe.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // With an account loaded, opens the binding web page in BaseWebViewFragment,
                    // its URL carrying Variables.lastUpdateTime as the id, and returns true;
                    // without one, opens Login with showDesktopAfterLogin false and this class's
                    // name as "from", and returns false.
                    boolean status = false;
                    if (Methods.loadDefaultAccount(RenrenApplication.getInstance())) {
                        status = true;
                        String url = "https://safe.portal.example/redirect/3g/bindmobile?id=" + Variables.lastUpdateTime;
                        Bundle bundle = new Bundle();
                        bundle.putString("titleLeft", null);
                        bundle.putString("titleMiddle", null);
                        bundle.putString("url", url);
                        TerminalIndependenceActivity.startFragmentWithBundle(SettingView.this, BaseWebViewFragment.class, bundle, true, false, -1);
                    } else {
                        Intent intent = new Intent(SettingView.this, Login.class);
                        intent.putExtra("showDesktopAfterLogin", false);
                        intent.putExtra("from", getClass().getName());
                        startActivity(intent);
                    }
                    return status;
                }
            });

        }
        // 检测更新
        Preference upgrade = findPreference(upgradeKey);
        if (upgrade != null) {
            upgrade.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The dialog stays up until updateResponse dismisses it or the user cancels
                    // it, which cancels the request.
                    updateDialog.show();
                    ServiceProvider.checkUpdate(0, updateResponse, "", false);
                    return true;
                }
            });
        }


        // 人人小分队
        Preference queue = findPreference(queueKey);
        if (queue != null) {
            queue.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent queue = new Intent(SettingView.this, QueueActivity.class);
                    startActivity(queue);
                    overridePendingTransition(R.anim.anim_fade_in1, R.anim.open_exit);
                    return true;
                }
            });
        }
        // 其它调试选项
        Preference debug = findPreference(debugKey);
        // The debug item is taken out of the Category_misc group each time the screen is built, so
        // it is never shown.
        DebugManager.isDebugEnabled();
        ((PreferenceGroup) findPreference("Category_misc")).removePreference(debug);

        // 帮助
        Preference help = findPreference(helpKey);
        if (help != null) {
            help.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.help_guide, null);
                    // The dialog is built on the first click and cached in the dialog field; later
                    // clicks show that same dialog with the view inflated at that time.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(SettingView.this).setIcon(R.drawable.ic_logo_help)
                                .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.title_help))
                                .setView(view).setPositiveButton(RenrenApplication.getInstance().getResources().getString(R.string.upgrade_confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                    }
                    dialog.show();
                    return true;
                }
            });

        }

        // 反馈
        Preference feedback = findPreference(feedbackKey);
        if (feedback != null) {
            feedback.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The feedback URL carries the session key, the device model, SDK level and
                    // release, and the app version; it opens in BaseWebViewFragment with back and
                    // feedback titles, and a page statistic is recorded.
                    String sessionKey = Variables.sessionKey;
                    String model = android.os.Build.MODEL;
                    int sysVersion = android.os.Build.VERSION.SDK_INT;
                    String SDKVERSION = android.os.Build.VERSION.RELEASE;
                    String appVersion = Variables.appVersion;
                    String feedbackPath = "https://m.portal.example/ep.do?c=8000097&sid=" + sessionKey
                            + "&mode=" + model + "-" + sysVersion + "-" + SDKVERSION
                            + "&ver=" + appVersion + "&stage=client&device=android";
                    Bundle bundle = new Bundle();
                    bundle.putString("titleLeft", RenrenApplication.getInstance().getResources().getString(R.string.common_back));
                    bundle.putString("titleMiddle", RenrenApplication.getInstance().getResources().getString(R.string.feedback));
                    bundle.putString("url", feedbackPath);
                    TerminalIndependenceActivity.startFragmentWithBundle(SettingView.this, BaseWebViewFragment.class, bundle, true, false, -1);
                    StatisticsManager.pageDispatchStatistics(1, "510");
                    return true;
                }
            });

        }
        // 设置背光
        Preference backLight = findPreference(backlightKey);
        if (backLight != null) {
            backLight.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A new brightness dialog is created on each click.
                    brightnessSetting.createDialog().show();
                    return true;
                }
            });
        }

        // 新消息提示
        final CheckBoxPreference notify = (CheckBoxPreference) findPreference(notifyKey);
        if (notify != null) {
            // Defaults to on when nothing is stored; the receive, vibrate, LED, sound, sync,
            // upload and sleep-mode items below follow the same rule.
            notify.setChecked(settings.getBoolean(notifyKey, true));
            notify.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The cast relies on CheckBoxPreference passing a Boolean; an action is logged
                    // only when the item is turned off.
                    settings.edit().putBoolean(notifyKey, (Boolean) newValue).commit();
                    if (!(Boolean) newValue) {
                        //　关闭
                        Methods.logAction("10128");
                    }
                    // Returning true also lets the framework tick the box and persist it in its
                    // own preferences file, besides the "setting" copy written above.
                    return true;
                }
            });
        }

        // 是否接收消息
        final CheckBoxPreference notifyReceive = (CheckBoxPreference) findPreference(notifyReceiveKey);
        if (notifyReceive != null) {
            notifyReceive.setChecked(settings.getBoolean(notifyReceiveKey, true));
            // Same pattern as the item above: the new value goes to the "setting" file and the
            // change is accepted.
            notifyReceive.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    settings.edit().putBoolean(notifyReceiveKey, (Boolean) newValue).commit();
                    return true;
                }
            });
        }
        // 振动
        final CheckBoxPreference notifyVibrate = (CheckBoxPreference) findPreference(notifyVibrateKey);
        if (notifyVibrate != null) {
            notifyVibrate.setChecked(settings.getBoolean(notifyVibrateKey, true));
            notifyVibrate.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    settings.edit().putBoolean(notifyVibrateKey, (Boolean) newValue).commit();
                    return true;
                }
            });
        }
        // 闪灯
        final CheckBoxPreference notifyLed = (CheckBoxPreference) findPreference(notifyLedKey);
        if (notifyLed != null) {
            notifyLed.setChecked(settings.getBoolean(notifyLedKey, true));
            notifyLed.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    settings.edit().putBoolean(notifyLedKey, (Boolean) newValue).commit();
                    return true;
                }
            });
        }
        // 提示音
        final CheckBoxPreference notifySound = (CheckBoxPreference) findPreference(notifySoundKey);
        if (notifySound != null) {
            notifySound.setChecked(settings.getBoolean(notifySoundKey, true));
            notifySound.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    settings.edit().putBoolean(notifySoundKey, (Boolean) newValue).commit();
                    return true;
                }
            });
        }

        // 同步通讯录
        final CheckBoxPreference notifyContactSync = (CheckBoxPreference) findPreference(notifySyncKey);
        if (notifyContactSync != null) {
            notifyContactSync.setChecked(settings.getBoolean(notifySyncKey, true));
            notifyContactSync.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    settings.edit().putBoolean(notifySyncKey, (Boolean) newValue).commit();
                    return true;
                }
            });
        }

        //上传通讯录
        final CheckBoxPreference contactSync = (CheckBoxPreference) findPreference(contactUploadKey);
        if (contactSync != null) {
            // On by default when nothing is stored.
            contactSync.setChecked(settings.getBoolean(contactUploadKey, true));
            contactSync.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    settings.edit().putBoolean(contactUploadKey, (Boolean) newValue).commit();
                    // Records the change as a "setting" event, then shows a toast for the new
                    // state.
                    Methods.recordEventPair(null,"setting","CHANGED---" + (Boolean) newValue);
                    if((Boolean)newValue){
                        Methods.showAppToast(R.string.setting_contactSync_checkBox_opened_toast, false);
                    }else{
                        Methods.showAppToast(R.string.setting_contactSync_checkBox_closed_toast, false);

                    }
                    return true;
                }
            });
        }

        // 休眠时段
        final CheckBoxPreference notifySleepMode = (CheckBoxPreference) findPreference(notifySleepModeKey);
        if (notifySleepMode != null) {
            notifySleepMode.setChecked(settings.getBoolean(notifySleepModeKey, true));
            notifySleepMode.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    settings.edit().putBoolean(notifySleepModeKey, (Boolean) newValue).commit();
                    return true;
                }
            });
        }

        // 修改密码
        Preference changePassword = findPreference(changePasswordKey);
        // Same wiring as setupChangePasswordPreference.
        if (changePassword != null) {
            if (LoginStatusHelper.hasLoggedIn()) {
                //如果登录下，显示修改密码
                changePassword.setTitle(getString(R.string.setting_change_password));
            }
            changePassword.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    //不论是否登录，只要SettingActivity显示该Item，则点击进输入密码页面
                    // false==>无登录状态
                    ChangePasswordFragment.start(SettingView.this, false, false, 0);
                    return false;
                }
            });
        }


        // The reply is handled in a runnable posted to the main handler, which runs only after
        // onCreate returns, by which time chatWithStrangerPreference below has been assigned.
        requestBlockStrangerState();

        //特别不关注的新鲜
        Preference specialNewsFeedNoticePreference = findPreference(specialNewsFeedNoticeKey);
        if (specialNewsFeedNoticePreference != null) {
            specialNewsFeedNoticePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SepcialNewsFeedNoticeFragment.start(SettingView.this, -1);
                    return false;
                }
            });
        }


        chatWithStrangerPreference = (CheckBoxPreference) findPreference(chatWithStrangerKey);
        if (chatWithStrangerPreference != null) {
            // The stored value, off by default, is shown first; the server reply from
            // requestBlockStrangerState may then replace it.
            boolean state = settings.getBoolean(chatWithStrangerKey, false);
            chatWithStrangerPreference.setChecked(state);
            chatWithStrangerPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Returning true lets the box show the new value at once;
                    // setChatWithStrangerState later keeps or reverts it.
                    setChatWithStrangerState((Boolean) newValue);
                    return true;
                }
            });
        }

    }

    /**
     * Cached help dialog; the local variable in onCreateDialog shadows this field.
     */
    Dialog dialog;

    /**
     * Managed-dialog factory behind showDialog; only id 1, the logout confirmation, is built and
     * any other id gets null. The activity caches the result, so this runs once per id until that
     * dialog is removed.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == 1) {
            // Set only here, when the dialog is first built, and cleared by the cancel button.
            dialogShowing.set(true);

            dialog = new AlertDialog.Builder(SettingView.this).setTitle(RenrenApplication.getInstance().getResources().getString(R.string.login_confirm_logout))
                    .setPositiveButton(RenrenApplication.getInstance().getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Logout steps run in this order: unread count reset, logoutAndExit,
                            // the "is_login" flag cleared in the default preferences file rather
                            // than "setting", the logged-out news service started, the queue
                            // notified and the chat cache cleared. finish() inside logoutAndExit
                            // only schedules the close, so the later steps still run.
                            Variables.unreadMessageCount = 0;

                            logoutAndExit();
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SettingView.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("is_login", false);
                            editor.commit();
                            // setPackage makes the service intent explicit, which startService
                            // requires from Android 5.0 on.
                            Intent intent = new Intent("com.meltavex.mobile.android.PullUnloginNewsService").setPackage(getPackageName());
                            startService(intent);
                            QueueManager.getInstance().handleQueueClick(SettingView.this, false);
                            //清除聊天本地数据库
                            ChatCacheCleaner.clearAll();
                        }

                    }).setNegativeButton(RenrenApplication.getInstance().getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the cancel button clears dialogShowing.
                            dialogShowing.set(false);
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back dismisses the dialog but keeps it cached for the next
                            // showDialog(1); returning true stops the default back handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dismissDialog(1);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }).create();
        }
        return dialog;
    }

    /**
     * Reapplies the stored brightness, which the backlight dialog may have changed, and broadcasts
     * "manual_reconnect_server" on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightnessSetting.getCurrentBrightness();
        getWindow().setAttributes(lp);
        Intent intent = new Intent("manual_reconnect_server");
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart and paired with the unregister in onStop.
        IntentFilter mScreenOnOffIntentFilter = new IntentFilter();
        mScreenOnOffIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenOnOffIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOnOffReceiver, mScreenOnOffIntentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Exceptions from unregistering, such as for a receiver that is not registered, are
        // swallowed so onStop always reaches super.onStop.
        try {
            unregisterReceiver(screenOnOffReceiver);
        } catch (Exception e) {
        }
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to five running tasks; only the first, the most recent, is examined.
        List<RunningTaskInfo> rti = mActivityManager.getRunningTasks(5);
        // When the front task's base activity belongs to another package, the app is no longer in
        // front, so NewsfeedContentFragment is flagged to refresh; a refresh already pending is
        // left as it is.
        if (rti != null && rti.size() > 0 && !"com.meltavex.mobile.android".equals(rti.get(0).baseActivity.getPackageName()) && !NewsfeedContentFragment.refreshPending) {
            NewsfeedContentFragment.refreshPending = true;
        }
        super.onStop();
    }
}
