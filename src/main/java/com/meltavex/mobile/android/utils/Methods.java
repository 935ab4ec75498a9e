/*
 * Static helpers shared across an Android client: density-based pixel conversions, bitmap decoding
 * and encoding, toast display, JSON reply checks, action counters, network and device probes,
 * storage and log folders, and window and orientation setup. Server replies flow from parseResult
 * through isSessionError and handleRequestError into handleErrorCode, which maps each error_code
 * to a localized toast via showToastOnUi and returns whether the request succeeded. Every toast is
 * posted to the main handler and reuses one Toast kept in Variables.toast. The action counters
 * share the "action_logs" preferences file, and most of the methods that touch it synchronize on
 * actionLogLock.
 */
package com.meltavex.mobile.android.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.cache.file.FileCacheProvider;
import com.meltavex.mobile.android.cache.file.factory.AudioCacheFactory;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.model.EmonticonsModel;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Methods {
    /**
     * Incremented by handleRequestError each time handleErrorCode reports a failed reply; it is
     * only ever increased, never reset, in this class.
     */
    private static int failureCount;
    private static final String LOG_TAG = "renren";
    private static boolean debugFlag = false;
    private static char marker;
    private static WindowManager w;
    private static Display d;
    /**
     * Layout params from the last Activity passed to setupWindowLarge or setupWindowLarge's small
     * twin; each call overwrites it, so it holds whichever window was sized most recently.
     */
    private static WindowManager.LayoutParams params;

    /**
     * Monitor for the action_logs counters. It is a string literal, and Java interns literals, so
     * any code anywhere that synchronizes on the literal "lock" shares this same monitor.
     */
    private static String actionLogLock = "lock";

    /**
     * Cleared by handleErrorCode on the first error 102 so that later 102 replies return false at
     * once, with no toast and no second unwinding of the activity stack; set back to true only
     * inside the Runnable that restarts the desktop screen.
     */
    public static boolean sessionValid = true;
    /**
     * Set by isTablet once any display measures 6.5 inches or less; nothing in this class sets it
     * back to false, so later calls keep returning true.
     */
    private static boolean isSmallScreen = false;

    /**
     * Converts dp to pixels with the cached Variables.density, rounding half up: at density 1.5,
     * 11 dp gives 16.5 + 0.5 = 17.0, so 17.
     */
    public static int scaleDp(float dp) {
        return (int) (Variables.density * dp + 0.5f);
    }

    /**
     * Divides and rounds half up for non-negative quotients: 7 / 2 gives 3.5 + 0.5 = 4. For
     * negative quotients the int cast truncates toward zero, so -3.5 gives -3.
     */
    private static int ratioRound(float a, float b) {
        return (int) (a / b + 0.5f);
    }
    /**
     * Same result as scaleDp for whole dp values, computed in double: density 2 and 15 give 30.5,
     * truncated to 30.
     */
    public static int scaleInt(int dp){

        return (int) (dp*Variables.density + 0.5);

    }

    /**
     * Reads density from the given Context's resources on each call, so unlike scaleDp it does not
     * depend on Variables.density being filled in.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density. At density 2, a value of 30 gives 60.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Decodes the whole byte array at full size; the object argument is not read. On any exception
     * (including a null array, whose length access throws inside the try) or OutOfMemoryError the
     * method returns null, because bitmap is still null when decodeByteArray throws and the
     * recycle call does nothing.
     */
    public static Bitmap decodebBitmap(Object object, byte[] buffers) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(buffers, 0, buffers.length);
        } catch (Exception e) {
            recycleBitmap(bitmap);
            e.getMessage();
        } catch (OutOfMemoryError error) {
            recycleBitmap(bitmap);
            String tep = error.getMessage();
        }
        return bitmap;
    }

    /**
     * Decodes image bytes, shrinking by inSampleSize when the estimated ARGB size exceeds 5 MiB
     * (5242880 bytes). Example: a 2000x1500 image estimates 12,000,000 bytes, ceil(12000000 /
     * 5242880) = 3, so the second pass decodes with inSampleSize 3. Any exception or
     * OutOfMemoryError replaces the result with the failed_image placeholder, so callers get a
     * bitmap rather than null unless the placeholder itself fails to decode.
     */
    private static Bitmap decodeSampled(byte[] data) {
        Bitmap bitmap = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only pass fills outWidth and outHeight without allocating pixel memory,
            // which lets the size check run before the real decode.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            // 按每像素4字节估算解码后的大小
            int width_tmp = o.outHeight, height_tmp = o.outWidth;
            float pixel_num = (float) width_tmp * height_tmp * 4.0f;

            // Decode with inSampleSize
            o.inJustDecodeBounds = false;
            if (pixel_num > 5242880f) {
                o.inSampleSize =
                        (int) Math.ceil(pixel_num / 5242880f);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);

            } else {
                // Images at or under the threshold decode without options, at full size.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }

        } catch (Exception e) {
            recycleBitmap(bitmap);
            // Requesting a collection before loading the placeholder gives the fallback decode the
            // best chance of fitting after the failed allocation.
            System.gc();
            bitmap =
                    BitmapFactory.decodeResource(RenrenApplication.getApplication().getResources(),
                            R.drawable.failed_image);
        } catch (OutOfMemoryError error) {
            recycleBitmap(bitmap);
            System.gc();
            bitmap =
                    BitmapFactory.decodeResource(RenrenApplication.getApplication().getResources(),
                            R.drawable.failed_image);
        }
        return bitmap;
    }

    /**
     * Fits an image to the fixed width Variables.dimen220Px, scaling height by the same ratio and
     * capping it at three times that width. Example with dimen220Px 330: a 600x1200 image gives
     * 1200 * 0.55 + 0.5 = 660.5, so 330x660; a 100x1000 image gives 3300, capped to 990. A zero
     * width or height yields a square of the fixed width.
     */
    public static Pair calcImageSize(int width, int height) {
        int showWidth = Variables.dimen220Px;
        int showHeigth = Variables.dimen220Px;
        if (width != 0 && height != 0) {
            showHeigth =
                    (int) (height * (((float) showWidth) / (float) width) + 0.5f);
            if (showHeigth > 3 * Variables.dimen220Px)
                showHeigth = 3 * Variables.dimen220Px;
        }
        return Pair.create(showWidth, showHeigth);
    }

    /**
     * Chooses a display size inside a definedWidth square by aspect ratio r = width / height.
     * Images smaller than the bound on both sides keep their size; r > 3 takes full width and
     * keeps height up to the bound; 1 ≤ r ≤ 3 takes full width with height bound / r; 1/3 ≤ r < 1
     * takes full height with width r * bound; taller images take full height and keep width up to
     * the bound. Example, bound 400 and 800x400: r = 2, so 400x200.
     */
    private static Pair fitImageSize(int definedWidth, int width, int height) {
        int maxWidth = definedWidth;
        int showWidth = 0;
        int showHeigth = 0;
        if (width != 0 && height != 0) {
            float r = width * 1.0f / height;
            if (width < maxWidth && height < maxWidth) {
                showWidth = width;
                showHeigth = height;
            } else if (r > 3.0f) {
                showWidth = maxWidth;
                showHeigth = height < maxWidth ? height : maxWidth;
            } else if (r <= 3.0f && r >= 1) {
                showWidth = maxWidth;
                showHeigth = (int) (maxWidth / r + 0.5f);
            } else if (r < 1 && r >= 0.333f) {
                showHeigth = maxWidth;
                showWidth = (int) (r * maxWidth + 0.5f);
            } else {
                showWidth = width < maxWidth ? width : maxWidth;
                showHeigth = maxWidth;
            }
        } else {
            // Unknown dimensions fall back to a square of the bound.
            showWidth = maxWidth;
            showHeigth = maxWidth;
        }

        return Pair.create(showWidth, showHeigth);

    }

    /**
     * Returns Pair(false, null) unless the value is a JsonObject; otherwise Pair(success, json),
     * where success comes from handleRequestError, so any error_code other than 0 also toasts and
     * increments failureCount. Session errors -99 and -97 additionally show the check-network
     * toast, since handleErrorCode itself shows nothing for those two codes.
     */
    public static Pair parseResult(JsonValue result) {
        if (result == null || !(result instanceof JsonObject)) {
            return new Pair(false, null);
        } else {
            JsonObject json = (JsonObject) result;
            if (Methods.isSessionError(json)) {
                Methods.showNetErrorToast();
            }
            return new Pair(Methods.handleRequestError(null, (JsonObject) result), json);
        }
    }

    public static final String getRealPathFromUri(Activity ctx, Uri contentUri) {
        String[] proj = {
            MediaStore.Images.Media.DATA
        };
        Cursor cursor = ctx.getContentResolver().query(contentUri, proj, null, null, null);
        try {
            String url = contentUri.toString();
            if (url.startsWith("file://")) {
                return contentUri.getPath();
            } else {
                ctx.startManagingCursor(cursor);
                if (cursor == null) {
                    return null;
                }
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(columnIndex);
            }
        } finally {
            // Below API 14 the cursor is closed here; from 14 on it is left with the Activity that
            // manages it.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Builds a suffix of two comma-prefixed flags: network ",0" when available and ",1" when not,
     * then wifi ",1" or ",2". Example: online over mobile data gives ",0,2". checkNetwork is
     * called with needToast false, so building the string never shows a toast.
     */
    public static String buildStatString(Context context, int exceptionCode) {
        StringBuilder paramStr = new StringBuilder();
        boolean networkStat = Methods.checkNetwork(context, false);
        paramStr.append(",");
        paramStr.append(networkStat ? "0" : "1");
        boolean wifiStat = Methods.isWifiConnected(context);
        paramStr.append(",");
        paramStr.append(wifiStat ? "1" : "2");

        return paramStr.toString();
    }

    /**
     * Extends the same network and wifi flags with a performance flag (",0" when performanceFlag
     * is true, ",1" otherwise) and then ":" plus the response time. Example: online over wifi,
     * performanceFlag true, 320 ms gives ",0,1,0:320".
     */
    public static String buildLogParams(Context context, int exceptionCode,
            boolean performanceFlag,
            int responseTime) {
        StringBuilder paramStr = new StringBuilder();
        boolean networkStat = Methods.checkNetwork(context, false);
        paramStr.append(",");
        paramStr.append(networkStat ? "0" : "1");
        boolean wifiStat = Methods.isWifiConnected(context);
        paramStr.append(",");
        paramStr.append(wifiStat ? "1" : "2");
        paramStr.append(",");
        paramStr.append(performanceFlag ? "0" : "1");
        paramStr.append(":");
        paramStr.append(responseTime);
        return paramStr.toString();
    }

    /**
     * Returns the string under key, or "0.0" when getString throws, for instance because the key
     * is absent.
     */
    private static String optStringValue(JSONObject jsonObject, String key) {
        String value = "0.0";

        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Wraps every occurrence of each key in an img tag whose src is the key itself, handling keys
     * in array order. Example: key "(a)" turns "hi(a)" into "hi<img src="(a)">".
     */
    private static String replaceEmoticonTags(String[] keys, String text) {
        for (int i = 0; i < keys.length; i++) {
            text = text.replace(keys[i], "<img src=\"" + keys[i] + "\">");
        }
        return text;
    }

    /**
     * Returns a plain ArrayList holding count references to the same value object; count 0 gives
     * an empty list and a negative count makes the ArrayList constructor throw
     * IllegalArgumentException.
     */
    public static final List newFilledList(int count, Object value) {
        ArrayList filledList = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            filledList.add(value);
        }
        return filledList;
    }

    /**
     * Copies the list into a new ArrayList wrapped by Collections.synchronizedList, so later
     * changes to the source list are not seen; the elements themselves are shared. Null maps to
     * null.
     */
    public static final List synchronizedCopy(List list) {
        return list == null ? null : Collections.synchronizedList(new ArrayList(list));
    }

    /**
     * Boxes each int and returns a synchronized, growable copy; unlike the fixed-size list from
     * Arrays.asList, the result supports add and remove. Null stays null.
     */
    public static final List intArrayToList(int is[]) {
        return is == null ? null : Collections.synchronizedList(new ArrayList(Arrays
                .asList(toIntegerArray(is))));
    }

    /**
     * Same as intArrayToList for long values.
     */
    public static final List longArrayToList(long[] ls) {
        return ls == null ? null : Collections.synchronizedList(new ArrayList(Arrays
                .asList(toLongArray(ls))));
    }

    /**
     * Same synchronized, growable wrapping for object arrays; elements are shared, not copied.
     */
    public static final List arrayToList(Object[] ss) {
        return ss == null ? null : Collections.synchronizedList(new ArrayList(Arrays.asList(ss)));
    }

    public static final List stringArrayToList(String[] ss) {
        return ss == null ? null : Collections.synchronizedList(new ArrayList(Arrays.asList(ss)));
    }

    /**
     * Looks up the string resource and shows it through showToastOnUi; nothing happens while the
     * application object is null.
     */
    public static void showToastById(int resId, boolean longToast) {
        if (RenrenApplication.getApplication() != null) {
            String text = RenrenApplication.getApplication().getResources().getString(resId);
            Methods.showToastOnUi(text, longToast, true);
        }
    }

    /**
     * true locks portrait; false hands orientation back to the system (UNSPECIFIED) rather than
     * forcing landscape.
     */
    public static void setPortrait(Activity activity, boolean yes) {
        if (yes) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Stores the list as a JSON array string in the default shared preferences under key. An empty
     * list writes a null string, which SharedPreferences treats as removing the key, so
     * getStringList then returns an empty list. A null list throws NullPointerException, and
     * commit writes synchronously on the calling thread.
     */
    public static void saveStringList(Context context, String key, ArrayList list, boolean clear) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getString(key, null) != null) {
            editor.remove(key);
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        if (!list.isEmpty()) {
            editor.putString(key, array.toString());
        } else {
            editor.putString(key, null);
        }
        editor.commit();
    }

    /**
     * Writes the throwable's stack trace, each nested cause's trace, the app's version name and
     * code, and every declared field of android.os.Build into a crash file in the log folder on
     * external storage. Failures while collecting package info, reading a field or writing the
     * file are logged rather than rethrown, so a report that cannot be written only leaves a log
     * entry.
     */
    public static void writeCrashLog(Context context, Throwable t) {

        String reportDir = Environment.getExternalStorageDirectory() + "/renren_mobile_log/";
        File reportDirFile = new File(reportDir);
        // mkdir creates only the last path element and its result is not checked; if the folder
        // cannot be made, the FileWriter below fails and the error is logged.
        if (!reportDirFile.exists()) {
            reportDirFile.mkdir();
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        t.printStackTrace(printWriter);
        Throwable cause = t.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo =
                    pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                printWriter.append("\r\n");
                printWriter.append(packageInfo.versionName);
                printWriter.append("\r\n");
                printWriter.append("versionCode=" + packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(Methods.LOG_TAG, "Error while collect package info", e);
        }
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                printWriter.append("\r\n" + field.getName() + ": " + field.get(null));

            } catch (Exception e) {
                Log.e(Methods.LOG_TAG, "Error while collect crash info", e);
            }
        }

        // The text is taken from the StringWriter before the PrintWriter is closed, and closing
        // does not discard what was already written.
        String result = stringWriter.toString();
        printWriter.close();

        try {
            long timestamp = System.currentTimeMillis();
            // The name uses the pattern yyyy-MM-dd_HH-mm-ss; FileWriter opens in append mode, so
            // two reports within the same second end up in one file.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(timestamp);
            String fileName = "crash-" + time + ".txt";
            String tmpFileName = reportDir + "/" + fileName;
            FileWriter fw = new FileWriter(tmpFileName, true);
            fw.write(result);
            fw.flush();
            fw.close();
        } catch (Exception e) {
            Log.e(Methods.LOG_TAG, "an error occured while writing report file...", e);
        }

    }

    /**
     * Accepts null and bitmaps that are already recycled, so calling it twice on the same bitmap
     * is harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Attaches a TextViewClickableSpan coloured spanColor over [start, end) with
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join the span. A null
     * listener leaves the text untouched; indices outside the text make setSpan throw.
     */
    public static void setClickSpan(SpannableString sp, int spanColor, int start, int end,
            View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        sp.setSpan(new TextViewClickableSpan(spanColor, listener), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Uses the application context's input method manager with the view's window token; flags 0
     * hide the keyboard whether it was opened implicitly or explicitly.
     */
    public static void hideKeyboard(View view) {
        if (RenrenApplication.getApplication() != null) {
            InputMethodManager imm =
                    (InputMethodManager) RenrenApplication.getApplication().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Installs a factory that builds centered TextViews styled with text_remain_num and 5 px
     * horizontal padding, plus the platform fade animations for swaps. setFactory adds the
     * switcher's two children at once, and a ViewSwitcher holds at most two, so calling this twice
     * on the same switcher throws.
     */
    private static void setupTextSwitcher(TextSwitcher mTextSwitcher, final Activity context) {
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public final View makeView() {
                TextView t = new TextView(context);
                t.setPadding(5, 0, 5, 0);
                t.setGravity(Gravity.CENTER);
                t.setTextAppearance(context, R.style.text_remain_num);
                return t;
            }
        });

        Animation in =
                AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_in);
        Animation out =
                AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_out);

        mTextSwitcher.setInAnimation(in);
        mTextSwitcher.setOutAnimation(out);
    }

    /**
     * 关闭Fragment所在的主体
     * 
     * @param fragment
     */
    public static void finishHost(BaseFragment fragment) {
        // Pops the fragment through whichever host type it sits in; a detached fragment (null
        // activity) or a host of any other type is left unchanged.
        if (fragment.getActivity() != null && fragment.getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) fragment.getActivity()).popFragment();
        } else if (fragment.getActivity() != null
                && fragment.getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) fragment.getActivity()).popBackFragment();
        }
    }

    /**
     * Closes quietly: null is ignored and a failing close is only printed.
     */
    public static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Output-stream counterpart of closeInputStream with the same quiet handling.
     */
    public static void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes JPEG at the given quality (0 to 100) into out; the stream is neither flushed nor
     * closed here.
     */
    private static void compressBitmap(OutputStream out, Bitmap bitmap, int quality) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }

    public static void showToast(CharSequence aText, boolean longToast) {
        Methods.showToastOnUi(aText, longToast, true);
    }

    /**
     * Posts to the main handler so toasts may be requested from any thread. One Toast, kept in
     * Variables.toast, is created on first use and then reused, so a new message replaces the text
     * of the one showing instead of queuing behind it. A null text cancels the current toast.
     * enable false drops the call entirely, which is how handleErrorCode's needToast flag
     * suppresses messages.
     */
    public static void showToastOnUi(final CharSequence aText, final boolean longToast,
            boolean enable) {
        if (enable) {
            // 让引发该事件的线程挂到主线程MessageQueue中
            RenrenApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Built with the application context rather than an Activity, so the cached
                    // toast is not tied to any one screen.
                    if (Variables.toast == null) {
                        if (RenrenApplication.getApplication() != null) {

                            Variables.toast =
                                    Toast.makeText(RenrenApplication.getApplication()
                                            .getApplicationContext(), "", Toast.LENGTH_LONG);
                        }
                    }
                    if (Variables.toast != null) {
                        if (aText == null) {
                            Variables.toast.cancel();
                            return;
                        }
                        Variables.toast.setText(aText);
                        Variables.toast.setDuration(longToast ? Toast.LENGTH_LONG
                                : Toast.LENGTH_SHORT);
                        Variables.toast.show();
                    }
                }
            });
        }
    }

    public static void releaseResources() {
    }

    public static void recordEvent(Object context, String hashCode) {

    }

    public static void recordEventPair(Object context, String name, String value) {
    }

    /**
     * Scales by Variables.scaledDensity and rounds half up: at 2.0, 14 gives 28.5, truncated to
     * 28.
     */
    public static int scaleWithFactor(int orgin) {
        return (int) (orgin * Variables.scaledDensity + 0.5);
    }

    /**
     * Increments the counter for action in the action_logs preferences, starting at 1 for a new
     * key. The read and the write happen under actionLogLock, so two callers cannot both read the
     * same old count and lose an increment. commit blocks until the value is written.
     */
    public static void logAction(String action) {
        synchronized (actionLogLock) {
            SharedPreferences sharedPreference =
                    RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
            if (sharedPreference.contains(action)) {
                int count = sharedPreference.getInt(action, 0);
                sharedPreference.edit().putInt(action, ++count).commit();
            } else {
                sharedPreference.edit().putInt(action, 1).commit();
            }
        }

    }

    /**
     * Adds times to the counter, or stores times for a new key; a zero or negative times leaves or
     * lowers the count.
     */
    public static void logActionCount(String action, int times) {
        SharedPreferences sharedPreference =
                RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
        synchronized (actionLogLock) {
            synchronized (actionLogLock) {
                if (sharedPreference.contains(action)) {
                    int count = sharedPreference.getInt(action, 0) + times;
                    sharedPreference.edit().putInt(action, count).commit();
                } else {
                    sharedPreference.edit().putInt(action, times).commit();
                }
            }
        }
    }

    /**
     * Same as logAction but reads the preferences through the given Context instead of the
     * application object.
     */
    public static void logActionWith(String action, Context c) {
        synchronized (actionLogLock) {
            SharedPreferences sharedPreference = c.getSharedPreferences("action_logs", Context.MODE_PRIVATE);
            if (sharedPreference.contains(action)) {
                int count = sharedPreference.getInt(action, 0);
                sharedPreference.edit().putInt(action, ++count).commit();
            } else {
                sharedPreference.edit().putInt(action, 1).commit();
            }
        }
    }

    /**
     * Opens uri in an in-app web view fragment on the current host. For URLs the host check
     * accepts, the session key is appended as an sid parameter, joined with & when a query already
     * exists: "…/page?x=1" becomes "…/page?x=1&sid=<key>". A null or empty uri does nothing, and
     * so does a Context that is neither host Activity type. Any exception shows the cannot-open
     * toast.
     */
    public static void openUrl(String uri, Context context, boolean hasTitle) {
        try {

            if (uri != null && !uri.equals("")) {
                if (isRenrenHost(uri)) {
                    if (uri.contains("?")) {
                        uri = uri + "&sid=" + Variables.sessionKey;
                    } else {
                        uri = uri + "?sid=" + Variables.sessionKey;
                    }
                }

                // 当前开启页面的Activity为Desktop
                if (context instanceof DesktopActivity) {
                    BaseWebViewFragment.startWithLayerFlag((DesktopActivity) context, null, null,
                            uri,
                            hasTitle);
                } else if (context instanceof TerminalIndependenceActivity) {
                    BaseWebViewFragment.startWithLayerFlag(
                            (TerminalIndependenceActivity) context, null, null, uri, hasTitle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Methods.showToastOnUi(
                    RenrenApplication.getApplication().getResources().getString(
                            R.string.methods_can_not_open_this_url), false, true);
        }
    }

    /**
     * Prints the full stack trace to System.err as one block of text.
     */
    public static void printError(Throwable t) {
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        t.printStackTrace(pWriter);
        System.err.println(sWriter);
        String msg = sWriter.toString();
    }

    public static void recordMessage(String msg) {
    }

    public static void recordWarning(String msg) {
    }

    public static void recordEventAlt(Object context, String key) {
    }

    /**
     * Replaces key with value, writing exactly 0.0 for anything within ±0.000001, so near-zero
     * noise such as 1e-9 is stored as zero. JSONObject.put rejects NaN and infinities; that
     * JSONException is only printed and leaves the key removed.
     */
    private static void putDouble(JSONObject target, String key, double value) {
        if (target.has(key)) {
            target.remove(key);
        }

        try {

            if (value >= -0.000001 && value <= 0.000001) {
                target.put(key, 0.0);
            } else {
                target.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes and then sets key to value, so the result is the same whether or not the key
     * existed.
     */
    private static void putInt2(JSONObject target, String key, int value) {
        if (target.has(key)) {
            target.remove(key);
        }

        try {

            target.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same replace pattern; a null value is stored as an empty string, because putting null into a
     * JSONObject would remove the mapping instead.
     */
    private static void putString(JSONObject target, String key, String value) {
        if (target.has(key)) {
            target.remove(key);
        }

        try {
            if (value == null) {
                target.put(key, "");
            } else
                target.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the action_logs file has no entries, when the application object is null,
     * or when reading throws. This read does not take actionLogLock.
     */
    public static boolean isActionLogEmpty() {
        boolean isEmpty = true;
        if (RenrenApplication.getApplication() != null) {
            SharedPreferences sharedPreference =
                    RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
            try {
                isEmpty = sharedPreference.getAll().size() == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isEmpty;
    }

    /**
     * True only for uids in [600000000, 700000000): 650000000 gives true, 700000000 gives false.
     */
    public static boolean isInternalUid(long uid) {
        boolean result = false;

        if (uid >= 600000000) {

            if (uid < 700000000) {
                result = true;
            }

        }

        return result;
    }

    /**
     * Computes the diagonal in inches from pixel counts over xdpi and ydpi: 720x1280 at 320 dpi
     * gives sqrt(2.25² + 4²) ≈ 4.59. A diagonal of 6.5 inches or less sets isSmallScreen, and the
     * method returns that flag, so it is true for small displays; a larger display returns false
     * only if no earlier call saw a small one.
     */
    public static boolean isTablet(Activity activity) {
        Display display =
                ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        String info = "screenInches:" + screenInches;
        if (screenInches <= 6.5) {
            isSmallScreen = true;
        }
        return isSmallScreen;
    }

    /**
     * Scans the stored accounts, keyed by uid, for the first whose isdefault is "1" and copies it
     * into shared static state: uid into Variables.lastUpdateTime (which isCurrentUser compares
     * against), ticket into Variables.sessionKey (which openUrl appends as sid), account, pwd and
     * name into other Variables fields, and sessionkey and srt_key into ServiceProvider.
     * TalkManager is then initialized with the name, uid and secret key. Returns true only when a
     * default account was found.
     */
    public static boolean loadDefaultAccount(Context context) {
        boolean result = false;
        AccountDAO accountDao = null;
        try {
            accountDao =
                    (AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

        JsonObject jsonObject = accountDao.getUserInfo(context);
        // 取得该用户的默认账号
        String[] uids = jsonObject.keys();
        if (uids.length > 0) {

            for (int i = 0; i < uids.length; i++) {
                JsonObject temp = jsonObject.getJsonObject(uids[i]);
                // 默认登录
                if (temp.getString("isdefault").equals("1")) {
                    result = true;

                    Variables.lastUpdateTime = temp.getNum("uid");

                    Variables.cachedTitle = temp.getString("account");
                    Variables.cachedSubtitle = temp.getString("pwd");
                    Variables.sessionKey = temp.getString("ticket");
                    Variables.cachedText = temp.getString("name");

                    ServiceProvider.sessionKey = temp.getString("sessionkey");
                    ServiceProvider.secretKey = temp.getString("srt_key");

                    // A missing sessionkey becomes an empty string so later users of
                    // ServiceProvider.sessionKey see a non-null value.
                    if (null == ServiceProvider.sessionKey) {
                        ServiceProvider.sessionKey = "";
                    }

                    TalkManager.INSTANCE.initAccount(
                            RenrenApplication.getInstance(), Variables.cachedText,
                            Variables.lastUpdateTime,
                            ServiceProvider.secretKey);
                    break;
                }
            }

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Treats the file as a valid package when the package manager can parse its archive info; a
     * null result or any exception returns false.
     */
    public static boolean isValidApk(Context context, String filePath) {
        boolean result = true;
        try {
            PackageInfo info =
                    context.getPackageManager().getPackageArchiveInfo(filePath,
                            PackageManager.GET_ACTIVITIES);
            if (info == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return result;
    }

    /**
     * Returns whether an active network reports itself available. When offline and needToast is
     * set, the check-network toast is shown at most once per second across calls; the last toast
     * time lives in the MY_PREF preferences, so the limit also holds across restarts. Example:
     * after a toast at t = 5000 ms, a call at 5800 stays silent and one at 6100 toasts. The first
     * call ever sees -1 and toasts.
     */
    public static boolean checkNetwork(Context context, boolean needToast) {
        boolean isAvaliable = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isAvailable()) {
            isAvaliable = true;
        } else {
            SharedPreferences preference =
                    RenrenApplication.getApplication().getSharedPreferences("MY_PREF",
                            Context.MODE_PRIVATE);
            long current_time = System.currentTimeMillis();
            long last_net_toast_time = preference.getLong("last_net_error_toast_time", -1);
            if (needToast && (current_time - last_net_toast_time > 1000L)) {

                Methods.showToastOnUi(
                        context.getResources().getString(R.string.methods_test_network), false,
                        true);
                preference.edit().putLong("last_net_error_toast_time", current_time).commit();
            }
            isAvaliable = false;
        }

        return isAvaliable;
    }

    /**
     * Delegates to handleErrorCode with toasts enabled and increments failureCount on every
     * failure, so parseResult and any other caller share one running tally.
     */
    public static boolean handleRequestError(INetRequest request, JsonObject result) {
        boolean updateResultStatus = true;
        if (!handleErrorCode(result, true)) {
            failureCount++;
            updateResultStatus = false;
        }

        return updateResultStatus;
    }

    /**
     * Flags error_code -99 or -97 only; a null result or any other code returns false.
     */
    public static boolean isSessionError(JsonObject result) {
        boolean sessionError = false;
        if (result != null) {
            long errorCode = result.getNum("error_code");
            if ((errorCode == -99) || (errorCode == -97))
                sessionError = true;
        }
        return sessionError;
    }

    /**
     * 根据错误码的值给用户显示相应的错误信息
     * 
     * @param result
     * @param needToast 是否显示提示信息
     * @return true：请求成功 false：请求失败
     */
    public static boolean handleErrorCode(JsonObject result, boolean needToast) {
        // Only error_code 0 returns true. Most listed codes show their own localized string; 4,
        // -9000, -90, -97, -99, 10003 and 10006 fail silently, and unlisted codes toast the
        // server's error_msg. needToast is passed on as showToastOnUi's enable flag, so false
        // suppresses every message without changing the result. A null result counts as no server
        // response.
        boolean updateResultStatus = false;
        if (result == null) {
            updateResultStatus = false;
            Methods.showToastOnUi(RenrenApplication.getApplication().getResources().getString(
                    R.string.error_no_server_response), false, needToast);
        } else {
            int errorCode = (int) result.getNum("error_code");
            String msg = result.getString("error_msg");
            switch (errorCode) {
                case 1:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_update_status_part_uid_failed), false,
                            needToast);
                    break;
                case 3:
                    /**
                     * 自己发的信件，终端无权限查看
                     */
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_dont_permission_to_see), false, needToast);
                    break;
                case 4:
                    updateResultStatus = false;
                    break;
                case 5:
                    updateResultStatus = false;
                    /**
                     * 好友上限
                     */
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_friends_number_exceed_limit), false,
                            needToast);
                    break;
                case 6:
                    updateResultStatus = false;
                    /**
                     * 已经申请过
                     */
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_history_apply),
                            false, needToast);
                    break;
                case -9000:
                    updateResultStatus = false;
                    break;
                case -90:
                    updateResultStatus = false;
                    break;
                case -97:
                case -99:
                    updateResultStatus = false;
                    break;
                case 100:
                    // 对象不存在
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_unexist_obj), false, needToast);
                    break;
                case 101:
                    // 对象已经被删除
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_object_deleted),
                            false,
                            needToast);
                    break;

                case 102:
                    // Only the first expired-session reply unwinds the app; while sessionValid is
                    // false, repeats return false with no toast.
                    if (!sessionValid) {
                        return false;
                    }
                    // 人人桌面帐号session失效
                    // 立即回到登陆的Activity
                    sessionValid = false;

                    updateResultStatus = false;
                    Methods.showToastOnUi(
                            RenrenApplication.getApplication().getResources().getString(
                                    R.string.session_expired),
                            false, needToast);

                    // Finishes every Activity on Variables.navigationStack except the bottom one,
                    // popping from the top; with three entries, two are finished and one remains.
                    // The size is taken once before the loop so the count does not shrink as
                    // entries are popped.
                    int size = Variables.navigationStack.size();
                    for (int index = 0; index < size - 1; index++) {
                        BaseActivity activity = (BaseActivity) Variables.navigationStack.pop();
                        activity.finish();
                    }

                    // 回到登陆的Activity
                    if (!Variables.navigationStack.empty()) {
                        final Activity root = (Activity) Variables.navigationStack.pop();
                        if (root != null) {
                            root.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Intent intent =
                                            new Intent(root,
                                                    DesktopActivity.class);
                                    intent.putExtra("is_session_key_failure",
                                            true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    root.startActivity(intent);

                                    root.finish();
                                    sessionValid = true;
                                }
                            });
                        }
                    }
                    break;

                case 103:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.user_not_customs),
                            false, needToast);
                    break;
                case 104:
                    /**
                     * 受限的api访问
                     */
                    updateResultStatus = false;
                    // The only message in this switch shown as a long toast.
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.api_access_limited),
                            true, needToast);
                    break;
                case 105:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.lack_param_ic),
                            false, needToast);
                    break;

                case 200:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.methods_need_authorize),
                            false, needToast);
                    break;
                // 452 only shows the session-expired text; unlike 102 it neither unwinds the
                // activity stack nor touches sessionValid.
                case 452:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.error_session_expired),
                            false, needToast);
                    break;
                case 10000:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.fail_present_update_part_uid),
                            false, needToast);
                    break;
                case 10001:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.methods_never_reply),
                            false, needToast);
                    break;
                case 10002:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.fail_post_reply_part_uid),
                            false, needToast);
                    break;
                case 10003:
                    updateResultStatus = false;
                    break;
                case 10004:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.methods_too_long_)
                            , false, needToast);
                    break;
                case 10005:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_exceed_16_px),
                            false, needToast);
                    break;
                case 10006:
                    updateResultStatus = false;
                    break;
                case 10201:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_user_not_allow_share_gift),
                            false, needToast);
                    break;
                case 10202:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_not_enough_points),
                            false, needToast);
                    break;
                case 10204:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_gift_not_online), false,
                            needToast);
                    break;
                case 10205:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_cant_buy_gift),
                            false, needToast);
                    break;
                case 10206:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.id_person),
                            false, needToast);
                    break;
                case 10207:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_user_not_allow_se_gift), false,
                            needToast);
                    break;
                case 10208:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.id_unusual),
                            false, needToast);
                    break;
                case 10403:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_photo_not_allow_share),
                            false, needToast);
                    break;
                case 20001:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.eric_code_update_status_empty),
                            false, needToast);
                    break;
                case 20002:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_false_append),
                            false, needToast);
                    break;
                case 20003:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_part_uid_has_no_permission),
                            false, needToast);
                    break;
                case 20004:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_status_has_deleted),
                            false, needToast);
                    break;
                case 20006:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_set_status_privacy_error),
                            false, needToast);
                    break;
                case 20007:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_append_privacy_error),
                            false, needToast);
                    break;
                case 20008:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_status_unexist),
                            false, needToast);
                    break;
                case 20100:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_photo_album_empty),
                            false, needToast);
                    break;
                case 20101:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_photo_no_photo),
                            false, needToast);
                    break;
                case 20102:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_add_photo_false_post_id), false,
                            needToast);
                    break;
                case 20103:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_photo_no_such_photo),
                            false, needToast);
                    break;
                case 20105:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_origin_data_false),
                            false, needToast);
                    break;
                case 20106:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_photo_album_have_no_permission),
                            false, needToast);
                    break;
                case 20107:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_add_photo_false_target_id),
                            false, needToast);
                    break;
                case 20109:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_photo_capacity_has_large),
                            false, needToast);
                    break;
                case 20110:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_photo_self_property_has_large), false,
                            needToast);
                    break;
                case 20200:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_update_picture_state_false), false,
                            needToast);
                    break;
                case 20201:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_state_id_error),
                            false, needToast);
                    break;
                case 20202:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_state_author_error), false,
                            needToast);
                    break;
                case 20203:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_state_picture_id_error),
                            false, needToast);
                    break;
                case 20300:

                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_set_status_privacy_error),
                            false, needToast);
                    break;
                case 20301:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(R.string.err_code_update_false_album_id),
                            false, needToast);
                    break;
                case 20400:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_selfproperty_id_false),
                            false, needToast);
                    break;
                case 20401:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_selfproperty_false),
                            false, needToast);
                    break;
                case 20500:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_album_id_limit_time),
                            false, needToast);
                    break;
                case 20501:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_limit_capacity),
                            false, needToast);
                    break;
                case 20502:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_limit_photo_num),
                            false, needToast);
                    break;
                case 20503:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_album_limit_access),
                            false, needToast);
                    break;
                case 20504:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_album_per_photo_limit),
                            false, needToast);
                    break;
                case 20601:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_no_permission_to_see_blog),
                            false, needToast);
                    break;
                case 20701:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_donot_allow_remark_photo),
                            false, needToast);
                    break;
                case 20901:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_every_time_uploadable_number),
                            false, needToast);
                    break;
                case 21101:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_login_error_empty),
                            false, needToast);
                    break;
                case 21102:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_login_error_empty2),
                            false, needToast);
                    break;
                case 27306:
                    updateResultStatus = false;
                    Methods.showToastOnUi(RenrenApplication.getApplication().getResources()
                            .getString(
                                    R.string.err_code_friend_count_max),
                            false, needToast);
                    break;
                // 0 is the only code that reports success.
                case 0:
                    updateResultStatus = true;
                    break;
                // Unknown codes fall back to the server's error_msg; a null message cancels any
                // toast on screen, because showToastOnUi treats null text as a cancel.
                default:
                    updateResultStatus = false;
                    Methods.showToastOnUi(msg, false, needToast);
                    break;
            }
        }
        return updateResultStatus;
    }

    /**
     * True when the whole sequence is one or more whitespace characters (\s already covers \n and
     * \r). An empty string returns false because + needs at least one character, and null throws
     * NullPointerException from Pattern.matcher.
     */
    public static boolean isBlank(CharSequence value) {
        Pattern pattern = Pattern.compile("[\\n\\r\\s]+");
        Matcher matcher = pattern.matcher(value);
        boolean matchers = matcher.matches();
        return matchers;
    }

    /**
     * Compresses to JPEG in memory at quality 0 to 100; returns null if compression throws or
     * memory runs out, and the stream is closed in either case.
     */
    public static byte[] bitmapToJpeg(Bitmap bitmap, int quality) { // 将一个bitmap中的数据导出到byte[]中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] jpgData = null;
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            jpgData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        closeOutputStream(baos);
        return jpgData;
    }

    /**
     * Boxes each element in order; null stays null.
     */
    private static Boolean[] toBooleanObjects(boolean input[]) {
        if (input == null)
            return null;
        Boolean result[] = new Boolean[input.length];
        for (int i = 0; i < result.length; i++)
            result[i] = Boolean.valueOf(input[i]);
        return result;
    }

    /**
     * Divides by Variables.scaleRatio and truncates toward zero without rounding: at 1.5, 100 px
     * gives 66.
     */
    public static int pxToDip(float f) {
        return (int) (f / Variables.scaleRatio);
    }

    /**
     * Returns 1 for an active Wi-Fi network and 2 for anything else, including no active network
     * at all.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = null;
        int netType = 2;
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = manager.getActiveNetworkInfo();
        if (info == null) {
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    /**
     * Divides by scaledDensity, the inverse of spToPxScaled, and rounds half up.
     */
    public static int pxPerSp(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Pixels to sp, rounded: at scaledDensity 2, 24 gives 12.
        return (int) ((sp / scale) + 0.5f);
    }

    /**
     * Returns the long under key, or 0 when getLong throws, for instance for an absent key or a
     * non-numeric string.
     */
    private static long optLongValue(JSONObject jsonObject, String key) {
        long value = 0;

        try {
            value = jsonObject.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Decodes a drawable resource at full size, returning null instead of throwing on an exception
     * or OutOfMemoryError.
     */
    private static Bitmap decodeResourceSafe(Context context, int resourceId) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeResource(context.getResources(), resourceId);
        } catch (Exception e) {
            recycleBitmap(result);
            e.getMessage();
        } catch (OutOfMemoryError error) {
            recycleBitmap(result);
            String tep = error.getMessage();
        }
        return result;
    }

    /**
     * 将action_logs数据以json格式返回
     * 
     * @return
     */
    public static String getActionLogsJson() {
        // Builds a flat JSON object from all action_logs entries by hand: each key is quoted as
        // stored and each value is written with its toString, so the int counters appear as
        // numbers, for example {"share":3,"like":1}. The trailing comma is removed after the loop.
        // Reading under actionLogLock keeps counters from changing mid-read; entry order follows
        // the map's iteration order.
        SharedPreferences sharedPreference =
                RenrenApplication.getApplication().getSharedPreferences(
                        "action_logs", 0);
        StringBuffer sb = new StringBuffer("{");
        synchronized (actionLogLock) {
            Map<String, ?> actionMap = sharedPreference.getAll();
            for (Map.Entry<String, ?> entry : actionMap.entrySet()) {
                sb.append("\"");
                sb.append(entry.getKey());
                sb.append("\":");
                sb.append(entry.getValue());
                sb.append(",");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Reads back what saveStringList stored; a missing key or text that is not a JSON array gives
     * an empty list. Each element is read with optString, so non-string elements come back in text
     * form, such as "3" for a number.
     */
    public static ArrayList getStringList(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String encoded = prefs.getString(key, null);
        ArrayList list = new ArrayList();
        if (encoded != null) {
            JSONArray array;
            try {
                array = new JSONArray(encoded);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Synchronized, growable list of boxed booleans; null stays null.
     */
    private static List toBooleanList(boolean input[]) {
        return input == null ? null : Collections.synchronizedList(new ArrayList(Arrays
                .asList(toBooleanObjects(input))));
    }

    /**
     * Like showToastById but resolves the text through the application instance's getString.
     */
    public static void showAppToast(int resId, boolean longToast) {
        String text = RenrenApplication.getInstance()
                .getString(resId);
        Methods.showToastOnUi(text, longToast, true);
    }

    /**
     * Sizes the Activity's window to 95% of the display height and 55% of its width, keeps it
     * fully opaque, and sets the dim level behind it to 0.3. Example: a 1280x800 display gives
     * 1216x440 (height x width). dimAmount takes effect when the window carries FLAG_DIM_BEHIND,
     * as dialog-themed windows do.
     */
    public static void setupWindowLarge(Activity activity) {
        w = activity.getWindowManager();
        d = w.getDefaultDisplay();
        params = activity.getWindow().getAttributes();

        params.height = (int) (d.getHeight() * 0.95);
        params.width = (int) (d.getWidth() * 0.55);
        String size = "高宽:" + params.height + "\\" + params.width;
        params.alpha = 1.0f;
        params.dimAmount = 0.3f;

        activity.getWindow().setAttributes(params);

    }

    /**
     * Asks the input method manager to show the keyboard for this view with flags 0; nothing
     * happens while the application object is null.
     */
    public static void showKeyboard(View view) {
        if (RenrenApplication.getApplication() != null) {
            InputMethodManager imm =
                    (InputMethodManager) RenrenApplication.getApplication().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Appends sid the same way as openUrl, then hands the URL to any app that handles ACTION_VIEW.
     * NEW_TASK lets a non-Activity Context start it; when no app can handle the URL, the
     * ActivityNotFoundException is caught and the cannot-open toast appears.
     */
    public static void openInBrowser(String url, Context context) {
        try {
            if (url != null && !url.equals("")) {
                if (isRenrenHost(url)) {
                    if (url.contains("?")) {
                        url = url + "&sid=" + Variables.sessionKey;
                    } else {
                        url = url + "?sid=" + Variables.sessionKey;
                    }
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Methods.showToastOnUi(
                    RenrenApplication.getApplication().getResources().getString(
                            R.string.methods_can_not_open_this_url), false, true);
        }
    }

    /**
     * Matches the bare domain or any subdomain, ignoring case; the leading dot in the suffix test
     * stops hosts that merely end with the same letters from matching. Uris without a host, such
     * as relative paths, never match.
     */
    private static boolean isRenrenHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("meltavex.com") || host.endsWith(".meltavex.com");
    }

    /**
     * Recycles each live bitmap in the list, skipping nulls and ones already recycled; the list
     * keeps its references.
     */
    private static void recycleBitmaps(List bitmaps) {
        if (bitmaps == null || bitmaps.size() <= 0)
            return;
        Bitmap bitmap = null;
        for (int i = 0; i < bitmaps.size(); i++) {
            bitmap = (Bitmap) bitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns true only for a non-null object whose error_code equals 1.
     */
    public static boolean isSuccess(JsonObject jsonObject) {
        return jsonObject != null && jsonObject.getNum("error_code") == 1;
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value 80 for this format.
     */
    public static byte[] bitmapToPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        byte byteArray[] = stream.toByteArray();
        return byteArray;
    }

    /**
     * Reads the stream to its end through a 100 KiB buffer and closes it in finally, even on
     * failure. Returns null for a null stream or when reading throws or memory runs out. Because
     * the input is closed here, callers cannot read from it afterwards.
     */
    public static byte[] readAllBytes(InputStream inStream) {
        int data = 0;
        byte buffer[] = null;
        byte result[] = null;
        if (inStream != null) {
            ByteArrayOutputStream byteArrayOS = null;
            try {
                byteArrayOS = new ByteArrayOutputStream();
                buffer = new byte[1024 * 100];
                while (-1 != (data = inStream.read(buffer))) {
                    byteArrayOS.write(buffer, 0, data);
                }
                result = byteArrayOS.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                closeInputStream(inStream);
                closeOutputStream(byteArrayOS);
            }
        }
        return result;
    }

    /**
     * Boxes each int in order; null stays null.
     */
    private static Integer[] toIntegerArray(int input[]) {
        if (input == null)
            return null;
        Integer result[] = new Integer[input.length];
        for (int i = 0; i < result.length; i++)
            result[i] = Integer.valueOf(input[i]);
        return result;
    }

    /**
     * Boxes each long in order; null stays null.
     */
    private static Long[] toLongArray(long input[]) {
        if (input == null)
            return null;
        Long result[] = new Long[input.length];
        for (int i = 0; i < result.length; i++)
            result[i] = Long.valueOf(input[i]);
        return result;
    }

    public static String unwrapText(String text) {
        return text;
    }

    /**
     * Float variant of scaleInt; for whole dp values the result matches scaleDp.
     */
    public static int scaleIntFloat(int dp) {
        return (int) (dp * Variables.density + 0.5f);
    }

    /**
     * Maps the subscriber id's leading digits to 1, 2 or 3; an id matching none of the listed
     * prefixes, or a missing id, gives 1. getSubscriberId requires the READ_PHONE_STATE
     * permission.
     */
    public static int getCarrierType(Context context) {
        int carrierType = 1;
        TelephonyManager tMg = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi;
        if (tMg.getSubscriberId() == null) {
            imsi = "";
        } else {
            imsi = tMg.getSubscriberId();
        }
        if ((imsi.startsWith("46000")) || (imsi.startsWith("46602"))) {
            carrierType = 1;
        } else if (imsi.startsWith("46001")) {
            carrierType = 2;
        } else if (imsi.startsWith("46003")) {
            carrierType = 3;
        }

        return carrierType;
    }

    /**
     * sp to pixels with scaledDensity, rounded half up: at 1.5, 14 sp gives 21.5, truncated to 21.
     */
    public static int spToPxScaled(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    private static void stopSound() {
        SoundPlayer.getInstance().stop();
    }

    /**
     * Stops the shared SoundPlayer for every play state AudioModel reports other than FINISHED.
     */
    public static void stopSoundIfPlaying() {
        if (SoundPlayer.State.FINISHED != AudioModel.getPlayState()) {
            Methods.stopSound();
        }
    }

    /**
     * Returns the bitmap behind an ImageView's drawable; null for a null view, a view that is not
     * an ImageView, or an ImageView with no drawable. A drawable that is not a BitmapDrawable
     * throws ClassCastException.
     */
    public static final Bitmap getImageViewBitmap(View view) {
        if (view == null || !(view instanceof ImageView)) {
            return null;
        }

        ImageView imgView = (ImageView) view;

        Drawable drawable = imgView.getDrawable();
        if (drawable == null) {
            return null;
        }

        BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
        return bmpDrawable.getBitmap();
    }

    /**
     * Removes every action counter under actionLogLock; commit makes the clear visible to the next
     * isActionLogEmpty call.
     */
    public static void clearActionLogs() {
        SharedPreferences sharedPreference =
                RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
        synchronized (actionLogLock) {
            sharedPreference.edit().clear().commit();
        }
    }

    public static void lockPortrait(Activity activity) {
        // Passing true sets the orientation to PORTRAIT.
        Methods.setPortrait(activity, true);
    }

    /**
     * Like setupWindowLarge with 58% of the height and 65% of the width: a 1280x800 display gives
     * 742x520.
     */
    public static void setupWindowSmall(Activity activity) {
        w = activity.getWindowManager();
        d = w.getDefaultDisplay();
        params = activity.getWindow().getAttributes();

        params.height = (int) (d.getHeight() * 0.58);
        params.width = (int) (d.getWidth() * 0.65);
        params.alpha = 1.0f;
        params.dimAmount = 0.3f;

        activity.getWindow().setAttributes(params);
    }

    public static String unwrapString(String str) {
        return str;
    }
    /**
     * Only error_code 20401 counts.
     */
    private static boolean isDefaultError(JsonObject result) {
        int errorCode = (int) result.getNum("error_code");
        switch (errorCode) {
            case 20401:
                return true;
        }
        return false;
    }

    /**
     * Formats counts with the 万 unit. Below 10000 the number is shown as is; 10000 to 99999 show
     * one decimal truncated from thousands, dropping ".0": 12345 gives 1.2万 and 20500 gives 2万.
     * 100000 to 990000 show whole units, truncated: 256000 gives 25万. Anything larger, or
     * negative, shows 99万+.
     */
    public static String formatCount(int count) {
        String result = null;

        if (count >= 0 && count < 10000) {
            result =   String.valueOf(count);

        } else if (count >= 10000 && count < 100000) {
            int thousands =  count/1000 ;
            int remain  = thousands % 10;
            int val = thousands / 10;
            if(remain == 0){
                result = val + "万";
            } else {
                result = val + "." + (remain) + "万";
            }
        } else if (count >= 100000 && count <= 990000) {
            int ten_thousand_num = count / 10000;
            result = String.valueOf(ten_thousand_num) + "万";

        } else {
            result = "99万+";
        }

        return result;
    }

    /**
     * The keyboard counts as showing when it covers more than a quarter of the window.
     */
    public static boolean isSoftInputShowing(Activity activity) {
        // Example: a 1920 px tall root with a 1100 px visible frame hides 820 px, more than 1920 /
        // 4 = 480, so it counts as showing; a 100 px status bar alone stays under the threshold.
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return root.getHeight() - visible.height() > root.getHeight() / 4;
    }

    /**
     * Compares with the uid that loadDefaultAccount stored in Variables.lastUpdateTime.
     */
    public static boolean isCurrentUser(long uid) {
        return uid == Variables.lastUpdateTime;
    }

    /**
     * Compares this Activity's class name with the top Activity of the most recent task. From API
     * 21 getRunningTasks is deprecated and may report only the caller's own tasks.
     */
    public static boolean isTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * Cancels every notification this app has posted.
     */
    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Shows the same check-network text as checkNetwork, but without its once-per-second limit.
     */
    public static void showNetErrorToast() {
        Methods.showToastOnUi(RenrenApplication.getApplication().getResources().getString(
                R.string.methods_test_network), false, true);
    }

    /**
     * True when the active network's type is Wi-Fi; only the type is checked, not whether that
     * network is available.
     */
    public static boolean isWifiConnected(Context context) {
        boolean wifiEnabled = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            wifiEnabled = true;
        }

        return wifiEnabled;
    }

    /**
     * True for a non-empty string of ASCII digits only: "0123" passes, while "-1", "1.5" and " 1"
     * fail. The empty check matters because [0-9]* also matches an empty string.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static void showToastByIdDefault(int resId) {
        showToastById(resId, false);
    }

    public static void clearWindowFlags(Activity activity) {
    }

    /**
     * Fetches the audio cache provider for this context and calls its recycle method.
     */
    public static void clearAudioCacheFiles(Context ctx) {
        FileCacheProvider f = AudioCacheFactory.getProvider(ctx);
        f.recycle();
    }

    /**
     * Scans character by character and stops at the first one in U+4E00 to U+9FA5, the main CJK
     * unified ideographs block; characters outside that range, including CJK punctuation, do not
     * count. A null name throws NullPointerException.
     */
    public static boolean containsChinese(String name) {

        boolean hasChinese = false;

        // 是否含有中文
        for (int i = 0; i < name.length(); i++) {

            if (String.valueOf(name.charAt(i)).matches("[\u4e00-\u9fa5]")) {
                hasChinese = true;
                break;
            }

        }
        return hasChinese;

    }
    /**
     * Fetches the audio cache provider for this context and calls its clearAll method.
     */
    public static void flushAudioCache(Context ctx) {
        FileCacheProvider f = AudioCacheFactory.getProvider(ctx);
        f.clearAll();
    }
    /**
     * Parses the legacy Build.VERSION.SDK string; any parse failure reports false. Example: SDK
     * "19" checked against 14 gives true.
     */
    public static boolean isSdkAtLeast(int sdkLevel) {
        try {
            int level = Integer.parseInt(android.os.Build.VERSION.SDK);
            if (level >= sdkLevel)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty list wrapped by Collections.synchronizedList, so single calls are thread-safe but
     * iteration must hold the list's own lock.
     */
    public static final List newSyncList() {
        return Collections.synchronizedList(new ArrayList());
    }

    /**
     * 按当前屏幕的旋转角度锁定Activity的方向
     * 
     * @param me 要设置的Activity
     */
    private static void lockCurrentRotation(Activity me) {
        // Maps the current display rotation to a fixed orientation so the screen stops following
        // the device: 0 to portrait, 90 to landscape, 180 to reverse portrait, 270 to reverse
        // landscape. A null Activity is ignored.
        if (me != null) {
            int degrees = getRotationDegrees(me);
            switch (degrees) {
                case 0:
                    me.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 90:
                    me.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 180:
                    me.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case 270:
                    me.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }
    }

    /**
     * 按当前屏幕的旋转角度锁定Activity的方向
     * 
     * @param me 要设置的Activity
     */
    @TargetApi(9)
    public static void applyRotationCompat(Activity me) {
        // Public twin of lockCurrentRotation with the same mapping; TargetApi(9) marks that the
        // reverse orientations exist only from API 9.
        int degrees = getRotationDegrees(me);
        switch (degrees) {
            case 0:
                me.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 90:
                me.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 180:
                me.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case 270:
                me.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
    }

    public static void clearCookies(Context context) {
        // CookieSyncManager.createInstance must run before getInstance, which throws
        // IllegalStateException otherwise; after that, every WebView cookie is removed.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    /** Stops a page's web view and drops its page, history and child views (the view itself stays usable). */
    public static void clearWebView(android.webkit.WebView webView) {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearHistory();
        webView.removeAllViews();
    }

    /** WebP images are decoded from Android 4.0 (API 14) on; before that the plain image is loaded. */
    public static boolean isWebpDisabled(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasEnoughStorage(int storage) {
        boolean isEnough = false;
        String state = Environment.getExternalStorageState();
        // 只要判断SDCard存不存在,就可以直接使用
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Example: 4096-byte blocks with 3000 available give 12,288,000 bytes, 11 MiB after
            // integer division, so the 10 MiB check passes. The multiplication is done in long, so
            // large cards do not overflow.
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(path);
            // 获取SDCard上每个block的SIZE
            long nBlocSize = statFs.getBlockSize();
            // 获取可供程序使用的Block的数量
            long nAvailaBlock = statFs.getAvailableBlocks();

            // 计算SDCard 剩余大小MB
            long nSDFreeSize = (nBlocSize * nAvailaBlock) / (1024 * 1024);

            // 剩余空间至少10MB
            if (10 <= nSDFreeSize) {
                isEnough = true;
            }

        }

        return isEnough;
    }

    /**
     * 获取当前Activity的UI需要旋转的度数
     * 
     * @param me 指定的Activity
     * @return
     */
    private static int getRotationDegrees(Activity me) {
        // ROTATION_0, a null Activity or any other value gives 0.
        int degrees = 0;
        if (me != null) {
            Display display = me.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }
        return degrees;
    }

    /**
     * Returns the log folder on external storage, creating it with its parents when missing; null
     * when external storage is not mounted or the folder cannot be created. writeCrashLog writes
     * into a folder of the same name.
     */
    public static File getLogDir() {
        File dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), "renren_mobile_log");

        }
        if (dir == null || (!dir.exists() && !dir.mkdirs()))
            return null;
        else
            return dir;
    }

    public static final List newSyncListSized(int size) {
        return Collections.synchronizedList(new ArrayList(size));
    }

    public static boolean isAppForeground(Context context) {
        boolean inForeground = false;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(5);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            if ("com.meltavex.mobile.android".equals(runningTaskInfos.get(0).topActivity
                    .getPackageName())) {
                inForeground = true;
            }
        }
        return inForeground;
    }

    public static byte[] readFileBytes(String filePath) {

        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int rc = 0;
        try {
            FileInputStream fis = new FileInputStream(new File(filePath));

            while ((rc = fis.read(buff)) != -1) {
                swapStream.write(buff, 0, rc);
            }
            fis.close();

        } catch (Exception e) {
        } finally {

            try {
                swapStream.close();
            } catch (IOException e) {

            }

        }
        return swapStream.toByteArray();
    }

    /**
     * Pixels to dp, rounded half up: at density 3, 100 px gives 33.8, truncated to 33.
     */
    private static int dipFromPx(int px) {
        return (int) (px / Variables.density + 0.5f);
    }

    /**
     * Splits on '-' and returns the second piece, but only when there are at least three pieces:
     * "a-2-5" gives "2", "a-2" gives "0". An empty or null version gives "0".
     */
    public static String getVersionMajor(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] strings = version.split("-");
            if (strings.length > 2) {
                return strings[1];
            }
        }
        return "0";
    }

    /**
     * 判断是否大于等于SDK7
     * 
     * @return
     */
    private static boolean isSdkAtLeast7() {
        // Same check as isSdkAtLeast(7).
        try {
            int level = Integer.parseInt(android.os.Build.VERSION.SDK);
            if (level >= 7)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断手机屏幕是否属于大屏
     * 
     * @param context
     * @return
     */
    public static boolean isLargeLayout(Context context) {
        // Masks out the size bits of screenLayout and accepts LARGE or anything above it; the size
        // constants are ordered undefined < small < normal < large < xlarge, so XLARGE screens
        // also pass.
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isLargeLayout =
                screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isLargeLayout;
    }

    /**
     * Internal-cache counterpart of getLogDir: it needs no mounted storage, and the system may
     * delete cache files when space runs low. Returns null if the folder cannot be created.
     */
    public static File getCacheLogDir(Context context) {
        File logDir = new File(context.getCacheDir(), "renren_mobile_log");

        if (!logDir.exists() && !logDir.mkdirs())
            return null;
        return logDir;
    }

    /**
     * Returns the third '-' piece, but only when there are at least four pieces: "a-2-5-b" gives
     * "5", "a-2-5" gives "0".
     */
    public static String getVersionMinor(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] strings = version.split("-");
            if (strings.length > 3) {
                return strings[2];
            }
        }
        return "0";
    }

    /**
     * 判断是否等于SDK级别
     * 
     * @param sdkLevel
     * @return
     */
    private static boolean isSdkExactly(int sdkLevel) {
        // Parses the legacy SDK string and reports an exact match; a parse failure reports false.
        try {
            int level = Integer.parseInt(android.os.Build.VERSION.SDK);
            if (level == sdkLevel)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps every emoticon code currently held in Variables.pendingRequests, which loadEmoticons
     * fills, in an img tag through replaceEmoticonTags. Null content becomes an empty string; when
     * the map is null the text is returned unchanged.
     */
    private static String replaceEmoticons(String content) {
        if (content == null) {
            content = "";
        }
        if (Variables.pendingRequests != null) {
            String[] keys = new String[Variables.pendingRequests.size()];
            Variables.pendingRequests.keySet().toArray(keys);
            if (content != null) {
                return replaceEmoticonTags(keys, content);
            }
        }

        return content;
    }

    /**
     * Rebuilds Variables.pendingRequests from the emoticons content provider: each row's img blob
     * is decoded into a BitmapDrawable stored under its emotion code. The map is cleared first, so
     * a failure midway leaves only the rows read so far; errors are swallowed and the cursor is
     * closed in finally.
     */
    private static void loadEmoticons(Context mContext) {
        Variables.pendingRequests.clear();
        Cursor c =
                mContext.getContentResolver().query(
                        EmonticonsModel.getInstance().getUri(), null, null,
                        null, null);
        try {
            if (c.moveToFirst()) {
                int codeIdx =
                        c.getColumnIndexOrThrow("emotion");
                int imgIdx = c.getColumnIndexOrThrow("img");
                do {
                    Bitmap bitmap = Methods.decodebBitmap(mContext, c.getBlob(imgIdx));

                    BitmapDrawable mBitmapDrawable = new BitmapDrawable(bitmap);
                    String code = c.getString(codeIdx);

                    Variables.pendingRequests.put(code, mBitmapDrawable);

                } while (c.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            c.close();
        }

    }

    /**
     * 防止转换出错
     * 
     * @param str
     * @return
     */
    private static long parseLongSafe(String str) {
        // Returns 0 for null, empty, non-numeric or out-of-range input: "12" gives 12, while "12a"
        // gives 0.
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
            String tag = "===string 2 long error=" + str;
        }
        return result;
    }

    /**
     * Escapes HTML-special characters with TextUtils.htmlEncode, so "a<b" becomes "a&lt;b"; null
     * passes through.
     */
    private static String htmlEncodeSafe(String value)
    {
        if (value != null)
            value = TextUtils.htmlEncode(value);
        return value;
    }

    /**
     * Parses the text as HTML and keeps only its plain characters, so "a&lt;b" becomes "a<b" and
     * tags such as <b> are dropped; null passes through.
     */
    private static String htmlDecodeSafe(String value) {
        if (value != null)
            value = Html.fromHtml(value).toString();
        return value;
    }
}
