/*
 * Gets a companion APK onto the device and hands it to the system installer. The APK arrives in
 * one of three ways: joined from bundled asset parts, fetched by ApkDownloader, or queued on
 * DownloadManager. State is shared through static fields (appContext, downloadDir, downloading,
 * dm) and one preferences file that holds the saved file name, a persisted download-in-progress
 * flag and a flag that gates event logging. getInstance must run before any static helper, because
 * it sets appContext and dm. downloadDir is assigned inside isStorageMounted, isApkDownloaded and
 * deleteDownloadedApk, so the methods that build paths from it call one of those first.
 */
package com.meltavex.mobile.android.sixin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.ApkDownloader;
import com.meltavex.mobile.utils.FileUtils;
import com.meltavex.providers.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Lazily created singleton; most helpers are static and read preferences through appContext, which
 * only the constructor sets.
 */
public class SixinUtils {
    /**
     * downloadUrl is the source both for the DownloadManager request and for the ApkDownloader
     * path.
     */
    private static String chatPackage = "com.meltavex.mobile.chat",
            downloadUrl = "https://apk-download.example/ep.do?c=9504801",
            extraActionName = "action_name", extraAppName = "app_name",
            appPackage = "com.meltavex.mobile.android",
            launchAction = "com.meltavex.mobile.android.SIXIN_LAUNCH_RENREN",
            version = "2.1.3";

    /**
     * The preferenceName file is the one store read and written by saveFileName, getFileName and
     * the two boolean preference helpers.
     */
    private static final String
    preferenceName = "renren preference", fileNameKey = "sixin file name";

    /**
     * flagKey gates logging and is cleared whenever storage is found unmounted; downloadingKey
     * persists the in-progress state across process restarts, unlike the static downloading field.
     */
    private static String flagKey = "sixin flag", versionCodeKey = "renren_client_version_code",
            downloadingKey = "key sixin downloading";

    /**
     * Stays null until isStorageMounted, isApkDownloaded or deleteDownloadedApk assigns it.
     */
    static String downloadDir;

    private static long timestamp;

    /**
     * In-memory guard for the ApkDownloader path only; startDownloadManager uses the persisted
     * downloadingKey instead.
     */
    public static boolean downloading = false;

    /**
     * Fallback file name whenever no name has been saved; also the target name for the asset copy
     * and the DownloadManager request.
     */
    public static String apkName = "Sixin.apk";

    public static boolean cancelled = false;

    private static String fromNotificationBar = "FROM_NOTIFICATION_BAR",
            fromVisitorList = "FROM_VISITOR_LIST",
            fromProfileSixin = "FROM_PROFILE_SIXIN";

    public static String fromFriendList = "FROM_FRIEND_LIST",
            fromProfileShareFriend = "FROM_PROFILE_SHARE_FRIEND",
            fromProfileAllFriend = "FROM_PROFILE_ALL_FRIEND";

    /**
     * Both maps share the same source-mark keys; logEvent looks codes up in logCodes.
     */
    private static HashMap logCodes = null, altLogCodes = null;
    static {
        altLogCodes = new HashMap();
        altLogCodes.put(fromNotificationBar, "11013");
        altLogCodes.put(fromVisitorList, "11014");
        altLogCodes.put(fromFriendList, "11015");
        altLogCodes.put(fromProfileSixin, "11016");
        altLogCodes.put(fromProfileShareFriend, "11017");
        altLogCodes.put(fromProfileAllFriend, "11018");

        logCodes = new HashMap();
        logCodes.put(fromNotificationBar, "11001");
        logCodes.put(fromVisitorList, "11002");
        logCodes.put(fromFriendList, "11003");
        logCodes.put(fromProfileSixin, "11004");
        logCodes.put(fromProfileShareFriend, "11005");
        logCodes.put(fromProfileAllFriend, "11006");
    }

    /**
     * Created once, so a later getInstance call ignores its context argument.
     */
    private static SixinUtils instance = null;

    private AlertDialog.Builder dialogBuilder;

    private SharedPreferences preferences;

    static Context appContext = null;

    private SixinUtils(Context context) {
        appContext = context;

        // The "setting" file here is separate from the preferenceName file that the static helpers
        // use.
        preferences = appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static SixinUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SixinUtils(context);
            // dm is built right after the constructor stores appContext, so this order matters;
            // startDownloadManager depends on dm.
            dm = new DownloadManager(appContext.getContentResolver(), appPackage);
        }

        return instance;
    }

    /**
     * setCancelable(false) means the dialog closes only through a button; the negative button
     * dismisses it explicitly.
     */
    private void showConfirmDialog(Context context, Runnable r) {

        dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(
                        RenrenApplication.getInstance()
                                .getResources()
                                .getString(R.string.renren_client_auto_confirm_leave_title))
                .setCancelable(false)
                .setPositiveButton(
                        RenrenApplication.getInstance()
                                .getResources()
                                .getString(R.string.renren_client_auto_confirm_leave_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setNegativeButton(
                        RenrenApplication.getInstance()
                                .getResources()
                                .getString(R.string.renren_client_auto_confirm_leave_stay),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        dialogBuilder.create();
        dialogBuilder.show();
    }

    /**
     * commit writes synchronously, so getFileName sees the new name as soon as this returns.
     */
    public static void saveFileName(String fileName) {
        SharedPreferences preferences = appContext.getSharedPreferences(preferenceName,
                Context.MODE_WORLD_READABLE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(fileNameKey, fileName);

        editor.commit();
    }

    public static void setBooleanPreference(String key, boolean value) {
        SharedPreferences preferences = appContext.getSharedPreferences(preferenceName,
                Context.MODE_WORLD_READABLE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(key, value);

        editor.commit();

    }

    // Joins the listed asset parts, in order, into a single file at destName.
    static void copyAssets(String[] names, String destName) throws IOException {

        // A file that exists but fails isValidApk is deleted so it can be rebuilt; a valid
        // existing file is kept and the copy is skipped.
        final File f = new File(destName);

        if (!f.exists() || Methods.isValidApk(appContext, destName)) {
        } else {
            f.delete();
        }

        if (!f.exists()) {

            // One stream takes every part in array order, so the order of names fixes the byte
            // layout; for names {"a","b"} the file holds all of a, then all of b.
            OutputStream os = new FileOutputStream(destName);

            byte[] buffer = new byte[1024];

            int read = 0;
            InputStream is = null;

            for (int i = 0; i < names.length; i++) {

                is = appContext.getAssets().open("sixin/" + names[i]);

                // read returns up to 1024 bytes and only that count is written; -1 ends the
                // current part.
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }

                os.flush();

                is.close();
            }
            os.close();
        }
    }

    /**
     * Logs only while the flag preference is true (true when never set); the return value is false
     * in every case.
     */
    private boolean logEvent(String mark) {
        if (getBooleanPreference(flagKey, true)) {
            Methods.logActionWith((String) logCodes.get(mark), appContext);
        }

        return false;
    }

    /**
     * Reads from the shared preferenceName file, returning defaultValue when the key is absent.
     */
    private static boolean getBooleanPreference(String prefName, boolean defaultValue) {
        SharedPreferences preferences = appContext.getSharedPreferences(preferenceName,
                Context.MODE_WORLD_READABLE);

        return preferences.getBoolean(prefName, defaultValue);
    }

    private static void showPromptDialog(Context context) {


        SixinDialogActivity.show(context, R.string.launch_activation_dialog_text1,
                R.string.launch_activation_dialog_text2, R.string.sixin_download_dialog_ok,
                R.string.sixin_download_dialog_cancel, 1);
    }

    /**
     * Clears the persisted downloading flag before showing the dialog, so a later
     * startDownloadManager is not blocked by a stale flag.
     */
    private void showRetryDialog(Context context) {

        setBooleanPreference(downloadingKey, false);

        SixinDialogActivity.show(context, R.string.launch_installation_dialog_text1,
                R.string.launch_installation_dialog_text2, R.string.renren_network_retry,
                0, 2);

    }

    /**
     * Gated on the same flag as logEvent, and likewise always returns false.
     */
    private boolean logMissingStorage() {
        if (getBooleanPreference(flagKey, true)) {
            Methods.logActionWith("11012", appContext);
        }

        return false;
    }

    /**
     * Returns "" when no name was saved; every caller then falls back to apkName.
     */
    private static String getFileName() {
        SharedPreferences preferences = appContext.getSharedPreferences(preferenceName,
                Context.MODE_WORLD_READABLE);

        return preferences.getString(fileNameKey, "");
    }

    /**
     * Recomputes downloadDir and resolves the file name the same way as installDownloaded. An
     * invalid file is deleted. If a file is still present, both the persisted and in-memory flags
     * are cleared and the method returns true.
     */
    private boolean isApkDownloaded() {

        downloadDir = android.os.Environment.getExternalStorageDirectory().getPath()
                + "/Renren/downloads";

        String name = getFileName();

        if (TextUtils.isEmpty(name)) {
            name = apkName;
        }

        final File f = new File(downloadDir + "/" + name);

        if (f.exists() && !Methods.isValidApk(appContext, downloadDir + "/" + name)) {
            f.delete();
        }

        // This second exists check sees the deletion above, so a corrupt file makes the method
        // return false.
        if (f.exists()) {


            setBooleanPreference(downloadingKey, false);

            downloading = false;

            return true;
        }

        return false;
    }

    /**
     * Skips everything if a valid APK is already present.
     */
    private void downloadApk() {
        if (isApkDownloaded()) {
            return;
        }

        // Either guard being set skips the download: the in-memory flag or the persisted flag
        // written by startDownloadManager.
        if (!downloading && !getBooleanPreference(downloadingKey, false)) {

            downloading = true;

            Methods.logActionWith("11009", appContext);

            URL url = null;

            try {
                url = new URL(downloadUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            ApkDownloader downloader = new ApkDownloader(appContext, new ApkDownloader.Callback() {

                @Override
                public boolean shouldCancel(int code) {
                    // Code 8 resets both downloading and cancelled and returns true to request
                    // cancellation; any other code lets the download continue.
                    if (code == 8) {
                        downloading = false;

                        SixinUtils.cancelled = false;

                        return true;
                    }
                    return false;
                }

                @Override
                public void onComplete(File file) {
                    // Only a non-null file clears downloading and records its name, which lets
                    // getFileName and isApkDownloaded find it later.
                    if (file != null) {
                        downloading = false;

                        SixinUtils.saveFileName(file.getName());

                        Methods.logActionWith("11010", appContext);
                    }
                }
            });

            downloader.execute(url);
        }
    }

    /**
     * Assigned once in getInstance.
     */
    private static DownloadManager dm;

    /**
     * When storage is mounted, points downloadDir at the downloads folder under the current
     * storage root and creates the folder if needed. When storage is unmounted, it returns false
     * and turns the log flag off, which silences logEvent and logMissingStorage afterwards.
     */
    final boolean isStorageMounted() {
        boolean result = true;

        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {

            File root = android.os.Environment.getExternalStorageDirectory();
            // Reassigns downloadDir only when it is unset or the storage root path has changed.
            if (downloadDir == null || !downloadDir.equals(root.getPath() + "/Renren/downloads")) {
                downloadDir = root.getPath() + "/Renren/downloads";
            }

            File parent = new File(downloadDir);

            if (!parent.exists()) {
                parent.mkdirs();
            }
        } else {

            result = false;
            setBooleanPreference(flagKey, false);

        }

        return result;
    }

    /**
     * Joins every entry of the "sixin" asset folder into apkName under downloadDir;
     * isStorageMounted must succeed first so that downloadDir is set.
     */
    private void copyAssetsToDownloads() {
        if (!isStorageMounted()) {
            return;
        }

        String destName = downloadDir + "/" + apkName;

        AssetManager am = appContext.getAssets();

        String[] list = null;

        try {
            list = am.list("sixin");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            copyAssets(list, destName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the file exactly as isApkDownloaded does, then removes it.
     */
    public final void deleteDownloadedApk() {
        downloadDir = android.os.Environment.getExternalStorageDirectory().getPath()
                + "/Renren/downloads";

        String name = getFileName();

        if (TextUtils.isEmpty(name)) {
            name = apkName;
        }

        final File f = new File(downloadDir + "/" + name);

        if (f.exists()) {
            FileUtils.deleteRecursively(f);
        }
    }

    /**
     * Returns early if a persisted download is under way or a valid APK already exists. Otherwise
     * it sets the persisted flag before enqueueing, so repeated calls enqueue only once until
     * showRetryDialog or isApkDownloaded clears the flag.
     */
    public final void startDownloadManager(boolean from_direct) {
        if (getBooleanPreference(downloadingKey, false) || isApkDownloaded()) {
            return;
        }

        setBooleanPreference(downloadingKey, true);

        Methods.logActionWith("11007", appContext);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        request.setDownloadUri(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(3);

        request.setAllowedOverRoaming(true);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);

        request.setTitle((CharSequence) ("Downloading:" + apkName));
        // Folder and name mirror the location that isApkDownloaded falls back to when no name is
        // saved.
        request.setDestinationSubPath("Renren/downloads/" + apkName);

        dm.enqueue(request);

    }

    public final void installInBackground() {

        (new SixinUtils$InstallSixinFromAssetsTask(this)).execute((Void) null);

    }

    /**
     * Needs isStorageMounted so downloadDir is current. A missing file shows a retry toast, and an
     * invalid file is deleted before the same toast. A valid file is opened with the APK MIME
     * type.
     */
    public final void installDownloaded(Context context) {

        if (!isStorageMounted()) {
            return;
        }

        String name = getFileName();

        if (TextUtils.isEmpty(name)) {
            name = apkName;
        }

        String destName = downloadDir + "/" + name;

        final File f = new File(destName);

        if (!f.exists()) {

            Methods.showToastOnUi(
                    context.getResources().getString(R.string.renren_client_error_retry),
                    false, true);
        } else {

            if (!Methods.isValidApk(context, destName)) {
                f.delete();
                Methods.showToastOnUi(
                        context.getResources().getString(R.string.renren_client_error_retry),
                        false,
                        true);
            } else {
                Intent intent = new Intent();
                // NEW_TASK is required because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setAction(Intent.ACTION_VIEW);

                intent.setDataAndType(Uri.parse("file://" + destName),
                        "application/vnd.android.package-archive");

                context.startActivity(intent);

                Methods.logActionWith("11011", context);
            }
        }
    }

}
