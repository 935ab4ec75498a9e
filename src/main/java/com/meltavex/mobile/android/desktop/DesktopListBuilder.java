/*
 * Builds the app lists shown by the owning DesktopList from JSON, taken either from a local cache
 * file or from a server request, and then loads each app's icon in the background. loadOrSync
 * compares the "multi_list_last_sync" timestamp in the "setting" preferences with one day: if it
 * is older, or the cache cannot be read, it calls requestRemoteList; otherwise it parses the
 * cached file. A server response is parsed on the handler's thread and then saved, and a
 * successful save records a new sync time. A failed parse or save resets that time to 0, so the
 * next load fetches again. After each parse, SyncIconsAsyncTask takes each app's icon from a file
 * cache on the sdcard if it is under a day old, or else downloads it and caches it as PNG. Each
 * bitmap is posted back through the handler, which refreshes both adapters.
 */
package com.meltavex.mobile.android.desktop;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.uapp.AppHolder;
import com.meltavex.mobile.android.service.uapp.AppListHolder;
import com.meltavex.mobile.android.service.uapp.MultiListsHolder;
import com.meltavex.mobile.android.ui.base.CowItem;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.Md5;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DesktopListBuilder {
    private static final String logTag = "DesktopListBuilder";

    /** Time for a cached data to be expired: a day. */
    private static final long ONE_DAY_MS = 1000 * 60 * 60 * 24;

    /**
     * Chunk size in bytes for each read in readJsonCache.
     */
    private static final int BUFFER_SIZE = 1024;

    /** The DesktopList instance that owns this builder. */
    final DesktopList list;

    /** The Context where the DesktopListBuilder has been instantiated. */
    final Context context;

    /** The Handler of the thread that created this builder. */
    Handler handler;

    /** Create one instance of this class to build a DesktopList object. */
    private DesktopListBuilder(DesktopList list) {
        this.list = list;
        this.context = this.list.getContext();
        // new Handler() binds to the Looper of the calling thread, so the builder must be made on
        // a thread with a Looper; every runnable posted later, including model updates and adapter
        // refreshes, runs there.
        this.handler = new Handler();
    }

    /**
     * 从服务器返回的腾任意下载
     * 的清单json数据里面解析出数据模型, 然后设置到DesktopList中
     * 
     * @param data 服务端返回的腾任意下载清单
     */
    final void parseMultiLists(String data) throws CacheException {
        try {
            // The data must start with a JSON object; a syntax error raises JSONException, which
            // is turned into CacheException at the end.
            JSONObject root = (JSONObject) new JSONTokener(data).nextValue();

            MultiListsHolder multiList = new MultiListsHolder();
            // The count is copied as sent; it is not checked against the length of multi_list.
            multiList.count = root.getInt("count");
            multiList.multiList = new ArrayList<AppListHolder>();

            JSONArray jMultiList = root.getJSONArray("multi_list");
            for (int k = 0, len = jMultiList.length(); k < len; ++k) {
                AppListHolder appList = new AppListHolder();
                JSONObject appListJson = (JSONObject) jMultiList.get(k);
                appList.listName = appListJson.getString("list_name");
                appList.listType = appListJson.getInt("list_type");
                appList.list = new ArrayList<AppHolder>();

                JSONArray jGroupList;
                try {
                    jGroupList = appListJson.getJSONArray("list");
                } catch (JSONException je) {
                    // Deals with missing list field in json data.
                    multiList.multiList.add(appList);
                    // A list with no "list" field is still added with an empty app list, so its
                    // name and type still reach the DesktopList.
                    continue;
                }
                for (int i = 0, size = jGroupList.length(); i < size; ++i) {
                    AppHolder appHolder = new AppHolder();
                    final JSONObject obj = (JSONObject) jGroupList.get(i);
                    try {
                        // Any non-zero value counts as selected, e.g. 2 gives true; a missing
                        // field gives false.
                        appHolder.selected = obj.getInt("is_included") != 0;
                    } catch (JSONException je) {
                        // Deals with missing is_included field in json data.
                        appHolder.selected = false;
                    }
                    // These fields are required: if any one is missing, JSONException ends the
                    // whole parse and no partial model reaches the list.
                    appHolder.downloadUrl = obj.getString("download_url");
                    appHolder.icon = obj.getString("icon");
                    appHolder.name = obj.getString("name");
                    appHolder.packageName = obj.getString("package_name");
                    appHolder.startUrl = obj.getString("start_url");
                    appHolder.type = obj.getInt("type");
                    // Every app takes its status from the list_type of the list that holds it,
                    // e.g. all apps in a list of type 2 get status 2.
                    appHolder.status = appList.listType;

                    appList.list.add(appHolder);
                }
                multiList.multiList.add(appList);
            }

            // The model is handed over before any icon is loaded; bitmaps arrive later through
            // onProgressUpdate, so the adapters first show the apps without icons.
            list.updateAppLists(multiList);

            SyncIconsAsyncTask task = new SyncIconsAsyncTask();
            // The icon sync runs on a background thread; parseMultiLists itself runs on whatever
            // thread called it.
            task.execute(multiList);
        } catch (JSONException e) {
            // Callers use this to fall back to a server request or to reset the sync time.
            throw new CacheException(this);
        }
    }

    /**
     * 将服务器返回的任意门下载清单做本地缓存
     * 
     * @param content  从服务器返回, 但未解析的json字符串
     */
    private void saveJsonCache(String content) throws CacheException {
        // Only a writable mount passes this check; a read-only mount also throws.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // SD card not ready
            throw new CacheException(this);
        }

        // The cache path includes Variables.lastUpdateTime, so a different value points to a
        // different directory and the earlier cache is not found.
        File storageDirectory = new File(context.getFilesDir(), "Renren/account/"
                + Variables.lastUpdateTime + "/json/");
        if (!storageDirectory.exists() && !storageDirectory.mkdirs()) {
            throw new CacheException(this);
        }

        FileOutputStream output;
        try {
            output = new FileOutputStream(storageDirectory.getAbsolutePath()
                    + "/desktop_list.json");
            // getBytes uses the platform's default charset, the same one that new String(byte[])
            // in readJsonCache decodes with.
            output.write(content.getBytes());
            output.close();

            // cache的时间戳用当前毫秒数
            long current = Calendar.getInstance().getTimeInMillis();
            SharedPreferences pref = context.getSharedPreferences("setting",
                    Context.MODE_PRIVATE);
            // The sync time is stored only after the file has been written; commit writes it
            // synchronously.
            pref.edit().putLong("multi_list_last_sync", current).commit();
        } catch (FileNotFoundException e) {
            throw new CacheException(this);
        } catch (IOException e) {
            throw new CacheException(this);
        }
    }

    /**
     * Receives the parsed MultiListsHolder; only the first argument is used.
     */
    private class SyncIconsAsyncTask extends AsyncTask<MultiListsHolder, Object, Void> {
        private static final String logTag = "DesktopListBuilder$SyncIconsAsyncTask";

        private void syncIcons(MultiListsHolder... multiList) {
            final MultiListsHolder list = multiList[0];
            for (AppListHolder appList : (List<AppListHolder>) list.multiList) {
                for (AppHolder appHolder : (List<AppHolder>) appList.list) {
                    // Icons are cached under a fixed sdcard path, apart from the JSON cache.
                    final File cachePath = new File("/sdcard/Renren/account/"
                            + Variables.lastUpdateTime + "/cache/");
                    // The file name is the MD5 of packageName followed by name, e.g. package "a.b"
                    // with name "X" hashes "a.bX".
                    final String hash = Md5.toMd5(appHolder.packageName + appHolder.name);
                    boolean cached = false; // Icon has already been cached in sdcard
                    if (cachePath.exists()) {
                        final String path = cachePath.getAbsolutePath();
                        // The directory is scanned file by file for an exact name match.
                        final File[] files = cachePath.listFiles();
                        final long now = Calendar.getInstance().getTimeInMillis();
                        for (File f : files) {
                            if (f.getName().equals(hash)) {
                                // Freshness comes from the file's last-modified time; a file
                                // younger than 24 hours is used as it is.
                                if (now - f.lastModified() < ONE_DAY_MS) {
                                    // Cached icons is not too old, extract and show the icon to user
                                    FileInputStream fis;
                                    try {
                                        fis = new FileInputStream(path + "/" + hash);
                                        Bitmap bitmap;
                                        try {
                                            bitmap = BitmapFactory.decodeStream(fis);
                                        } finally {
                                            fis.close();
                                        }
                                        // Called directly from the background thread; it only
                                        // posts to the handler, so the bitmap is set on the
                                        // handler's thread.
                                        onProgressUpdate(appHolder, bitmap);
                                        cached = true;
                                        // Stop scanning once the cached icon has been used.
                                        break;
                                    } catch (IOException e) {
                                        // Keep looking through the remaining files.
                                    }
                                } else {
                                    // Cached icon is too old, download it again
                                    break;
                                }
                            }
                        }
                    } else {
                        // The result of mkdirs is not checked; if the directory is still missing,
                        // opening the output file throws IOException and the icon is shown but not
                        // cached.
                        cachePath.mkdirs();
                    }

                    // Reached when there is no cache file, when it is a day old or more, or when
                    // reading it failed.
                    if (cached == false) {
                        URL iconUrl;
                        InputStream inputStream;
                        Bitmap iconBitmap;
                        try {
                            iconUrl = new URL(appHolder.icon);
                            inputStream = iconUrl.openConnection().getInputStream();
                            try {
                                // Decodes straight from the network stream; a null bitmap, as for
                                // data that is not an image, skips both display and caching.
                                iconBitmap = BitmapFactory
                                        .decodeStream(inputStream, screenRect, decodeOptions);
                            } finally {
                                inputStream.close();
                            }
                            if (iconBitmap != null) {
                                // The icon is shown before it is written, so a failed write does
                                // not keep it from appearing.
                                onProgressUpdate(appHolder, iconBitmap);
                                FileOutputStream fos =
                                    new FileOutputStream(cachePath.getAbsolutePath() + "/" + hash);
                                try {
                                    // PNG is lossless, so the quality value 80 has no effect.
                                    iconBitmap.compress(CompressFormat.PNG, 80, fos);
                                } finally {
                                    fos.close();
                                }
                            }
                        } catch (IOException e) {
                            // Icon could not be fetched, skip it.
                        }
                    }
                }
            }
        }

        @Override
        protected Void doInBackground(MultiListsHolder... params) {
            // Runs on the AsyncTask's background thread.
            syncIcons(params);
            return null;
        }

        /** Sets the icon bitmap of an AppHolder on the handler's thread and refreshes the lists. */
        @Override
        protected void onProgressUpdate(final Object... values) {
            // values[0] is the AppHolder and values[1] its Bitmap; posting keeps the field write
            // and both adapter refreshes on the handler's thread, with one refresh for each icon.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((AppHolder) values[0]).iconBitmap = (Bitmap) values[1];
                    list.adapter.notifyChanged();
                    list.getMyAppsList().getAppsAdapter().notifyChanged();
                }
            });
        }

        /** Create one instance of this class to build icons for a AppHolders.*/
        private SyncIconsAsyncTask() {
            // Private, so only the builder creates these tasks.
            super();
        }
    }

    /**
     * 返回SD卡是否可以读写文件
     */
    private static boolean isStorageMounted() {
        // True only for a writable mount; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 返回SD卡是否以只读方式挂载
     */
    private static boolean isStorageReadOnly() {
        // True only for a read-only mount.
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    /** Item bounds passed when decoding icon images. */
    final static Rect screenRect =
        new Rect(0, 0, CowItem.getItemWidth(), CowItem.getItemHeight());

    /** Decode options carrying the item size. */
    final static Options decodeOptions = new Options();
    static {
        // The item size is copied into the options once, when the class loads.
        decodeOptions.outHeight = screenRect.height();
        decodeOptions.outWidth = screenRect.width();
    }

    /**
     * 从应用私有目录中缓存的json文件中解析出数据
     */
    private void syncFromCache() {
        // A read-only mount is accepted here because the cache is only read.
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            try {
                parseMultiLists(readJsonCache());
            } catch (CacheException e) {
                // An unreadable or invalid cache falls back to the server.
                requestRemoteList();
            }
        } else {
            requestRemoteList();
        }
    }

    /**
     * 请求服务端获取数据
     */
    private void requestRemoteList() {
        final PackageManager pm = context.getPackageManager();
        // Only apps without FLAG_SYSTEM that are enabled are collected, and their package names
        // are sent with the request.
        final List<ApplicationInfo> infos = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        final List<String> packagesName = new ArrayList<String>();
        for (ApplicationInfo info : infos) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM
                    && info.enabled) {
               packagesName.add(info.packageName);
            }
        }

        ServiceProvider.requestAppLists(new INetResponse() {
            @Override
            public final void onResponse(
                    final INetRequest iRequest,
                    final JsonValue response) {
                // The response is turned into a string on the callback's thread; parsing is posted
                // so that updateAppLists and the icon task start on the handler's thread.
                final String data = response.toJsonString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parseMultiLists(data);
                            // The cache is saved only after a successful parse, so an unparsable
                            // response is never cached; either failure resets the sync time to 0,
                            // so the next load fetches again.
                            saveJsonCache(data);
                        } catch (CacheException e) {
                            // Cannot sync data, reset sync timestamp
                            clearSyncTime();
                        }
                    }
                });
            }
        }, packagesName.toArray(new String[packagesName.size()]), false);
    }

    /**
     * 返回本地缓存JSON数据是否已经过期(超过一天)
     * 
     * @return 本地缓存的JSON数据是否已过期
     */
    private boolean isCacheExpired() {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        long current = Calendar.getInstance().getTimeInMillis();
        // A missing key defaults to 0, so on the first run the interval is the whole current time
        // and the cache counts as expired; e.g. last sync 10:00, now 11:00 the next day gives 25
        // h, which is expired.
        long interval = current - pref.getLong("multi_list_last_sync", 0);
        // The test is strictly greater, so exactly 24 hours is not yet expired.
        return interval > ONE_DAY_MS;
    }

    /**
     * 从应用私有目录中cache的json文件中获取到缓存的数据
     * 
     * @return 缓存在应用私有目录中的json数据
     */
    private String readJsonCache() throws CacheException {
        final String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // SD card not ready
            throw new CacheException(this);
        }

        File storageDirectory = new File(context.getFilesDir(), "Renren/account/"
                + Variables.lastUpdateTime + "/json/");
        // The directory is created even when reading; if the file is absent, FileInputStream
        // throws and this becomes CacheException.
        if (!storageDirectory.exists() && !storageDirectory.mkdirs()) {
            throw new CacheException(this);
        }

        FileInputStream input;
        try {
            input = new FileInputStream(storageDirectory.getAbsolutePath()
                    + "/desktop_list.json");
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] bytes = new byte[BUFFER_SIZE];
            int count;
            // Reads up to 1024 bytes at a time until read returns -1 at end of file.
            while ((count = input.read(bytes, 0, bytes.length)) != -1) {
                data.write(bytes, 0, count);
            }
            input.close();
            return new String(data.toByteArray());

        } catch (Exception e) {
            // Any failure while opening or reading, of any exception type, becomes CacheException.
            throw new CacheException(this);
        }
    }

    /**
     * 判断本地的json缓存数据是否可用
     * 可用则从本地缓存文件中去获得数据并解析, 否则请求服务器去获取最新数据
     */
    private void loadOrSync() {
        // The same one-day test as isCacheExpired, followed by the same cache-or-server choice as
        // syncFromCache.
        SharedPreferences pref = context.getSharedPreferences(
            "setting", Context.MODE_PRIVATE);
        long current = Calendar.getInstance().getTimeInMillis();
        long interval = current - pref.getLong("multi_list_last_sync", 0);
        boolean refresh = interval > ONE_DAY_MS;
        if (refresh) {
            requestRemoteList();
        } else {
            final String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                try {
                    parseMultiLists(readJsonCache());
                } catch (CacheException e) {
                    requestRemoteList();
                }
            } else {
                requestRemoteList();
            }
        }
    }

    /**
     * 将最后同步时间置为当前时间
     */
    private void markSyncTime() {
        SharedPreferences pref = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        long current = Calendar.getInstance().getTimeInMillis();
        // Stores the current time, so the cache counts as fresh for the next 24 hours.
        pref.edit().putLong("multi_list_last_sync", current).commit();
    }

    /**
     * 清除最后同步时间
     */
    private void clearSyncTime() {
        SharedPreferences pref = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        // 0 makes the next expiry check see the full current time, forcing a server request.
        pref.edit().putLong("multi_list_last_sync", 0).commit();
    }

    /** Signifies a cache operation exception. */
    public static class CacheException extends Exception {
        private DesktopListBuilder owner;

        /**
         * The owner argument is not stored in the field.
         */
        public CacheException(DesktopListBuilder owner) {
        }

        /** Returns a message describing this exception. */
        @Override
        public String getMessage() {
            // The message is fixed, whatever the cause.
            return "Error when using cache system";
        }
    }

}
