/*
 * Turns emotion codes written in parentheses inside text into inline image spans, backed by a
 * content-provider table of emotion rows holding a name, a url and image bytes. startInitialSync
 * works on a background thread: it may reset the table to the 31 bundled asset images, then, when
 * a day has passed or the database was upgraded, asks the server for the emotion list and inserts,
 * refreshes or deletes rows to match it. loadEmotions copies the table into the static
 * emotionsByName map and two lists. The span builders reload that map when its size no longer fits
 * emotionMount, and getEmotionSpan decodes, density-scales and caches each bitmap. All state is
 * static and shared by every caller.
 */
package com.meltavex.mobile.android.ui.emotion;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.model.EmonticonsModel;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.emotion.common.EmotionService;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EmotionTools {
    /**
     * Number of bundled emotions. It is the loop bound in importDefaultEmotions, the cap on
     * firstEmotions in loadEmotions, and the default read back by loadEmotionMount.
     */
    private static int emotionCountDefault = 31;
    private static boolean initialized;

    /**
     * Suffix of the SharedPreferences key that holds the last download time; shouldDownloadToday
     * puts the app build id in front of it.
     */
    private static final String lastDownloadKey = "lastDownlodeEmonticons";
    /**
     * Set by shouldDownloadToday and later written through by the requestEmotionList callback, so
     * that callback relies on shouldDownloadToday having run first, as startInitialSync arranges.
     */
    static SharedPreferences prefs;
    /**
     * Maps an emotion code to its Emotion. Lookups pass parenthesized substrings of text such as
     * "(x)", so keys are expected in that form. Filled by loadEmotions and, one entry at a time,
     * by toSpannableString.
     */
    public static HashMap emotionsByName = new HashMap();
    /**
     * Up to emotionCountDefault emotions taken from the leading table rows; getFirstEmotions
     * returns this list itself, not a copy.
     */
    private static ArrayList firstEmotions = new ArrayList();
    /**
     * Every loaded emotion, with duplicates kept out by equals; isAllEmotionsStale compares its
     * size with emotionMount.
     */
    private static ArrayList allEmotions = new ArrayList();
    /**
     * Zero means not yet computed, so getEmotionMount recomputes on every call for as long as the
     * stored result is zero.
     */
    private static int cachedEmotionMount = 0;
    /**
     * Expected number of emotions. The span builders reload from the table when emotionsByName's
     * size does not fit it; requestEmotionList sets it to the server's list length, and
     * saveEmotionMount persists it.
     */
    public static int emotionMount = 31;
    /**
     * Reset at the start of each span-building call and set once any code matches. Because it is
     * shared static state, read it right after the call, before another call overwrites it.
     */
    public static boolean hasEmotion = false;

    public static int getEmotionMount() {
        // Density 0.75 or 1.0 yields 0, which leaves the cache at its not-computed value. Any
        // other density, for example 1.5, stores 15, and later calls return that directly.
        if (cachedEmotionMount == 0) {
            if (Variables.density == 0.75) {
                cachedEmotionMount = 0;
            }
            else if (Variables.density == 1.0f) {
                cachedEmotionMount = 0;
            } else {
                cachedEmotionMount = 15;
            }
        }
        return cachedEmotionMount;
    }

    /**
     * Parallel to emotionUrls: importDefaultEmotions pairs entry i-1 of both arrays with asset
     * i.gif, so both arrays must keep 31 entries in the same order.
     */
    public static String[] emotionNames = { "(谄笑)", "(吃饭)", "(调皮)", "(尴尬)", "(汗)", "(惊恐)", "(囧)", "(可爱)", "(酷)", "(流口水)", "(色)",
            "(生病)", "(叹气)", "(淘气)", "(舔)", "(偷笑)", "(吐)", "(吻)", "(晕)", "(住嘴)", "(大笑)", "(害羞)", "(口罩)", "(哭)", "(困)", "(难过)",
            "(生气)", "(书呆子)", "(微笑)", "(不)", "(惊讶)", };

    public static String[] emotionUrls = {
            "http://static.example/imgpro/emotions/tie/2.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/3.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/4.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/5.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/6.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/7.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/8.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/9.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/10.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/11.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/13.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/14.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/15.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/16.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/17.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/18.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/19.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/20.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/21.gif?ver=1",
            "http://static.example/imgpro/emotions/tie/23.gif?ver=1",
            "http://static.example/imgpro/statusface/16.gif?ver=1",
            "http://static.example/imgpro/icons/statusface/15.gif?ver=1",
            "http://static.example/imgpro/icons/statusface/17.gif", "http://static.example/imgpro/icons/statusface/3.gif?ver=1",
            "http://static.example/imgpro/icons/statusface/14.gif?ver=1",
            "http://static.example/imgpro/icons/statusface/6.gif?ver=1",
            "http://static.example/imgpro/icons/statusface/5.gif?ver=1",
            "http://static.example/imgpro/icons/statusface/13.gif?ver=1",
            "http://static.example/imgpro/icons/statusface/1.gif?ver=1", "http://static.example/imgpro/emotions/tie/1.gif",
            "http://static.example/imgpro/icons/statusface/4.gif?ver=1" };

    /**
     * Maps an emotion code to its density-scaled Bitmap; getEmotionSpan fills it and only
     * clearCaches empties it.
     */
    private static Map bitmapCache = new HashMap();

    /**
     * The label is written into both the src and the _mce_src attributes, with no escaping.
     */
    private static String buildImgTag(Emotion emotion) {
        StringBuilder result = new StringBuilder();
        result.append("<img class=\"mceItem emotion\" src=\"");
        result.append(emotion.getLabel()).append("\" ");
        result.append("_mce_src=\"");
        result.append(emotion.getLabel()).append("\" ");
        result.append("border=\"0\" alt=\" \" />");
        return result.toString();
    }

    /**
     * Each character reaches buffer exactly once and in its original order, either directly or by
     * way of temp when it lies between '(' and ')'. Traced on "a(b)c": '(' starts temp, then "b"
     * and ")" join it; "(b" then moves to buffer and ')' follows, so the result reads "a(b)c".
     */
    public static String removeParentheses(String str) {
        if (str != null && str.length() > 0) {
            // Text with no ')' at all is returned unchanged, without a scan.
            int end = str.indexOf(')');
            if (end >= 0) {
                StringBuilder buffer = new StringBuilder();
                StringBuilder temp = new StringBuilder();
                boolean isEmotion = false;
                for (int i = 0; i < str.length(); i++) {
                    char item = str.charAt(i);
                    if (item == '(') {
                        if (!isEmotion) {
                            isEmotion = true;
                        } else {
                            buffer.append(temp.toString());
                            temp.append(item);
                            temp.delete(0, temp.toString().length());
                        }
                    }
                    if (item == ')' && isEmotion) {
                        temp.append(item);
                        buffer.append(temp.toString().substring(0, temp.toString().length() - 1));
                        temp.delete(0, temp.toString().length());
                        isEmotion = false;
                    }
                    if (!isEmotion) {
                        buffer.append(item);
                    } else {
                        temp.append(item);
                    }
                }
                // An unclosed '(' leaves its text in temp, and appending it here keeps anything
                // from being dropped.
                if (temp.length() > 0) {
                    buffer.append(temp.toString());
                }
                str = buffer.toString();
            }
        }
        return str;
    }

    public static void clearEmotions(Context context) {

        // Ids are gathered first and the cursor is closed before any delete, so no row is removed
        // while the cursor is still reading.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        Cursor c = context.getContentResolver().query(EmonticonsModel.getInstance().getUri(), null, null, null, null);
        try {

            if (c.moveToFirst()) {

                int index_id = c.getColumnIndexOrThrow("_id");
                do {

                    ids.add(c.getInt(index_id));
                } while (c.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            c.close();
        }
        for (int i = 0; i < ids.size(); i++) {
            Uri uri = ContentUris.withAppendedId(EmonticonsModel.getInstance().getUri(), ids.get(i));
            // Each delete has its own catch, so one failing row does not stop the rest.
            try {
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Finds each "(...)" piece from left to right and lays a DrawableSpan over every piece that is
     * a known emotion code, returning an editable builder. Text without a '(' followed by a ')'
     * comes back with no spans and causes no reload.
     */
    public static SpannableStringBuilder toSpannableBuilder(String origin) {
        hasEmotion = false;
        SpannableStringBuilder sb = new SpannableStringBuilder(origin);
        int pose = origin.indexOf('(');
        // end is one past the first ')' after pose. When there is no such ')', indexOf gives -1,
        // which makes end 0 and fails the test below.
        int end = origin.indexOf(')', pose + 1) + 1;
        if (pose >= 0 && end > 0 && pose < end) {
            // Loads the table only when the map holds fewer entries than emotionMount, for example
            // after clearCaches has emptied it.
            if (emotionsByName.size() < emotionMount) {
                loadEmotions(RenrenApplication.getInstance());
            }
            while (pose >= 0 && end >= 0 && pose < end && end <= origin.length()) {
                String ts = origin.substring(pose, end);
                if (emotionsByName.containsKey(ts)) {
                    hasEmotion = true;
                    DrawableSpan span = getEmotionSpan(ts);
                    if (span != null)
                        sb.setSpan(span, pose, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                } else {
                    // the piece may hold a stray '(' before the real emotion code
                    int lps = ts.lastIndexOf('(', pose + 1);
                    // Worked case: origin "x((a)" gives pose 1, end 5 and ts "((a)", which is not
                    // a key. lps is then 1 and ts2 is "(a)", so the span covers origin 2 to 5.
                    String ts2 = ts.substring(lps, ts.indexOf(')') + 1);
                    if (emotionsByName.containsKey(ts2)) {
                        hasEmotion = true;
                        if (getEmotionSpan(ts2) != null)
                            sb.setSpan(getEmotionSpan(ts2), pose + lps, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                // Stops once two or fewer characters follow the match, for example length 10 with
                // end 8, which is too few to hold another code such as "(x)".
                if (end >= origin.length() - 2) {
                    break;
                }
                // Searching from end skips the piece just handled. If no '(' remains, pose is -1
                // and the loop test ends the scan.
                pose = origin.indexOf('(', end);
                end = origin.indexOf(')', pose + 1) + 1;
                if (end > origin.length()) {
                    break;
                }
            }
        }
        return sb;
    }

    /**
     * Rebuilds emotionsByName, firstEmotions and allEmotions from every table row that has image
     * bytes. The three are cleared only when the cursor has at least one row, so an empty table
     * leaves the previous in-memory emotions in place. Any exception ends the load early and keeps
     * whatever was added so far.
     */
    public static void loadEmotions(Context context) {
        // Called only to fill cachedEmotionMount; its return value is not used here.
        getEmotionMount();
        int count = 0;
        Cursor c = context.getContentResolver().query(EmonticonsModel.getInstance().getUri(), null, null, null, null);

        // getColumnIndex returns -1 for a missing column. The first read with that index then
        // throws inside the try below, and the load stops.
        int index_image = c.getColumnIndex("img");
        int index_url = c.getColumnIndex("url");
        int index_emotion_name = c.getColumnIndex("emotion");
        try {

            if (c.moveToFirst()) {
                emotionsByName.clear();
                firstEmotions.clear();
                allEmotions.clear();
                Emotion emotion = null;
                do {
                    byte[] datas = c.getBlob(index_image);
                    // Rows still waiting for their download have no image and are skipped, but
                    // count still advances for them.
                    if (datas != null) {
                        emotion = new Emotion(c.getString(index_emotion_name));
                        emotion.setLabel(c.getString(index_url));
                        emotion.setData(datas);

                        // A later row with the same key replaces the earlier map entry; the list
                        // checks rely on Emotion's equals.
                        emotionsByName.put(emotion.getEmotionKey(), emotion);
                        if (!allEmotions.contains(emotion)) {
                            allEmotions.add(emotion);
                        }
                        // only rows among the first 31 go into the first list
                        if (!firstEmotions.contains(emotion) && count < emotionCountDefault)
                        {
                            firstEmotions.add(emotion);
                        }

                    }
                    // count is the row position, not the number of emotions kept. For example, if
                    // row 3 has no image, at most 30 emotions can reach firstEmotions.
                    count++;

                } while (c.moveToNext() );

            }
        } catch (Exception e) {
        } finally {
            c.close();
        }
    }

    /**
     * Inserts a row that holds only the name, with an empty url, right away. It then downloads the
     * image and, on success, writes url, img and size into that same row. Until the callback lands
     * the row has no image, so loadEmotions skips it.
     */
    private static void insertEmotionRecord(final String emotion, final String url) {
        ContentValues cv;
        final Uri uri;

        // Synchronizing on the application object serializes this table write with the other
        // blocks here that lock the same object.
        synchronized (RenrenApplication.getInstance()) {
            cv = new ContentValues();
            cv.put("emotion", emotion);
            cv.put("url", "");
            uri = RenrenApplication.getInstance().getContentResolver()
                    .insert(EmonticonsModel.getInstance().getUri(), cv);

            ServiceProvider.downloadEmotion(emotion, url, new INetResponse() {

                @Override
                public void onResponse(INetRequest req, JsonValue response) {
                    JsonObject result = (JsonObject) response;

                    // The row is updated only when Methods.handleRequestError returns true;
                    // otherwise the placeholder row stays without an image.
                    if (Methods.handleRequestError(req, result)) {
                        byte[] datas = result.getBytes("img");

                        ContentValues cv = new ContentValues();
                        cv.put("url", url);
                        cv.put("img", datas);
                        cv.put("size", datas.length);
                        cv.put("_data", "");
                        synchronized (RenrenApplication.getInstance()) {
                            try {
                                // insert can return null; in that case there is no row to update
                                // and the downloaded bytes are not stored.
                                if (uri != null)
                                    RenrenApplication.getInstance().getContentResolver()
                                            .update(uri, cv, null, null);
                            } catch (Exception e) {
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * Unlike insertEmotionRecord, writes nothing until the download succeeds, then overwrites the
     * existing row at uri with the new name, url and image.
     */
    private static void refreshEmotionImage(final String emotion, final String url, final Uri uri) {
        ServiceProvider.downloadEmotion(emotion, url, new INetResponse() {

            @Override
            public void onResponse(INetRequest req, JsonValue response) {
                JsonObject result = (JsonObject) response;

                if (Methods.handleRequestError(req, result)) {
                    byte[] datas = result.getBytes("img");

                    ContentValues cv = new ContentValues();
                    cv.put("url", url);
                    cv.put("img", datas);
                    cv.put("size", datas.length);
                    // The name is written too, because requestEmotionList also calls this when a
                    // server url matches a row that is stored under a different name.
                    cv.put("emotion", emotion);
                    synchronized (RenrenApplication.getInstance()) {
                        try {
                            RenrenApplication.getInstance().getContentResolver()
                                    .update(uri, cv, null, null);
                        } catch (Exception e) {
                        }
                    }
                }
            }

        });
    }

    /**
     * Runs the same scan as toSpannableBuilder but returns an immutable SpannableString with
     * SPAN_EXCLUSIVE_EXCLUSIVE spans. It reloads whenever the map size differs from emotionMount,
     * whether larger or smaller.
     */
    public static SpannableString toSpannableString(String origin) {
        hasEmotion = false;
        SpannableString sb = new SpannableString(origin);
        int pose = origin.indexOf('(');
        int end = origin.indexOf(')', pose + 1) + 1;
        if (pose >= 0 && end > 0 && pose < end) {
            if (emotionsByName.size() != emotionMount) {
                loadEmotions(RenrenApplication.getInstance());
            }
            // Matches only when the whole origin is a code, for example origin "(x)". That Emotion
            // is then copied from EmotionService.emotionMap into emotionsByName so the loop below
            // can span it.
            if (!emotionsByName.containsKey(origin)) {
                if (EmotionService.emotionMap.size() != 0 && EmotionService.emotionMap.containsKey(origin)) {
                    Emotion emotion = (Emotion) EmotionService.emotionMap.get(origin);
                    emotionsByName.put(emotion.getEmotionKey(), emotion);
                }
            }

            while (pose >= 0 && end >= 0 && pose < end && end <= origin.length()) {
                String ts = origin.substring(pose, end);
                if (emotionsByName.containsKey(ts)) {
                    hasEmotion = true;
                    DrawableSpan span = getEmotionSpan(ts);
                    if (span != null)
                        sb.setSpan(span, pose, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    int lps = ts.lastIndexOf('(', pose + 1);
                    String ts2 = ts.substring(lps, ts.indexOf(')') + 1);
                    if (emotionsByName.containsKey(ts2)) {
                        hasEmotion = true;
                        if (getEmotionSpan(ts2) != null)
                            sb.setSpan(getEmotionSpan(ts2), pose + lps, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (end >= origin.length() - 2) {
                    break;
                }
                pose = origin.indexOf('(', end);
                end = origin.indexOf(')', pose + 1) + 1;
                if (end > origin.length()) {
                    break;
                }
            }
        }

        return sb;
    }

    /**
     * commit writes synchronously; loadEmotionMount reads the same file and key back.
     */
    public static void saveEmotionMount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("emotion_mount_prefer", Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("all_emotion_mount", emotionMount);
        editor.commit();
    }

    /**
     * Returns a new span on each call, but all spans for one code share the cached Bitmap. The
     * first call decodes the stored bytes and scales them by Variables.density, so a 24x24 image
     * at density 2.0 becomes 48x48. Returns null when the code is unknown or the bytes do not
     * decode. Failed decodes are not cached, so they are tried again on the next call.
     */
    public static DrawableSpan getEmotionSpan(String emotion) {
        DrawableSpan span = null;
        Bitmap pic = null;
        if (bitmapCache.containsKey(emotion)) {
            pic = (Bitmap) bitmapCache.get(emotion);
        } else {
            Emotion temp = (Emotion) emotionsByName.get(emotion);
            if (temp != null) {
                pic = BitmapFactory.decodeByteArray(temp.getData(), 0, temp.getData().length);
                if (pic != null) {

                    float scale = Variables.density;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    pic = Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), pic.getHeight(), matrix, true);

                    bitmapCache.put(emotion, pic);
                }
            }
        }
        if (pic != null) {
            BitmapDrawable bd = new BitmapDrawable(pic);
            // The drawable needs bounds to take up space inside text; here they match the scaled
            // bitmap's size.
            bd.setBounds(0, 0, pic.getWidth(), pic.getHeight());
            // ALIGN_BASELINE places the bottom of the image on the text baseline.
            span = new DrawableSpan(bd, DynamicDrawableSpan.ALIGN_BASELINE);
        }
        return span;
    }

    /**
     * After this, the span builders find an empty map and reload from the table on their next
     * call, as long as emotionMount is above zero.
     */
    public static void clearCaches() {
        bitmapCache.clear();
        emotionsByName.clear();
        firstEmotions.clear();
        allEmotions.clear();
    }

    /**
     * Builds all 31 rows in memory and bulk-inserts them in one call. Any exception while reading
     * an asset skips the insert entirely, so no rows are added.
     */
    public static void importDefaultEmotions(Context context) {
        InputStream input = null;
        try {
            AssetManager am = context.getAssets();
            int i = 1;


            Vector<ContentValues> cvs = new Vector<ContentValues>();
            // bundled assets are named 1.gif .. 31.gif
            for (; i <= emotionCountDefault; i++) {
                input = am.open(i + ".gif");
                byte[] datas = new byte[input.available()];
                input.read(datas);

                ContentValues cv = new ContentValues();
                // Asset i pairs with entry i-1 of emotionUrls and emotionNames.
                cv.put("url", EmotionTools.emotionUrls[i - 1]);
                cv.put("img", datas);
                cv.put("size", datas.length);
                cv.put("emotion", emotionNames[i - 1]);
                cv.put("_data", "");
                cvs.add(cv);

            }
            ContentValues[] contentArray = new ContentValues[cvs.size()];
            cvs.copyInto(contentArray);
            context.getContentResolver().bulkInsert(EmonticonsModel.getInstance().getUri(), contentArray);

        } catch (Exception e) {
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null when the text has no '(', has no ')', or has its first '(' after its last ')'.
     * Otherwise it copies the text and walks from the first '(' to the last ')', trying each '('
     * ... ')' run as a key. Worked case: "ab(x)" gives begin 2 and mystr "(x)". At i 2 the buffer
     * holds "(x)", so the span runs from 2 + 2 - 3 + 1 = 2 to 5.
     */
    private static SpannableStringBuilder applyEmotionSpans(String item) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        int begin = item.indexOf('(');
        if (begin < 0) {
            return null;
        }
        if (item.indexOf(")") < 0) {
            return null;
        }
        int last = item.lastIndexOf(")");
        if (begin > last) {
            return null;
        }
        content.append(item);
        String mystr = item.substring(begin, last + 1);
        StringBuffer buffer = new StringBuffer();
        boolean findEmotion = false;
        for (int i = 0; i < mystr.length(); i++) {
            // A '(' met while already collecting stays in buffer, so "((x)" is tried as a single
            // key.
            char c = mystr.charAt(i);
            if (!findEmotion) {
                if (c == '(') {
                    findEmotion = true;
                    buffer.append(c);
                }
            } else {
                buffer.append(c);
                if (c == ')') {
                    if (EmotionTools.emotionsByName.containsKey(buffer.toString())) {
                        content.setSpan(
                                EmotionTools.getEmotionSpan(buffer.toString()),
                                begin + i - buffer.toString().length() + 1, begin + i + 1,
                                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // The run is reset after every ')', whether or not it matched.
                    buffer.delete(0, buffer.length());
                    findEmotion = false;
                }
            }

        }
        return content;
    }


    private static ArrayList getFirstEmotions() {
        return firstEmotions;
    }

    /**
     * Falls back to emotionCountDefault when nothing has been saved yet.
     */
    private static Integer loadEmotionMount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("emotion_mount_prefer", Activity.MODE_PRIVATE);
        emotionMount = sp.getInt("all_emotion_mount", emotionCountDefault);
        return emotionMount;
    }

    private static ArrayList getAllEmotions() {
        return allEmotions;
    }

    /**
     * The walk starts from the first ')', not the first '(', because begin holds that index.
     * Worked case: "a(x)b(y)" keeps "a(x" as it is, then walks ")b(y)". ')' and 'b' are copied,
     * '(' is copied and starts collection, and "y)" is collected and tried as a key. Left
     * unmatched, it is appended, which gives "a(x)b(y)" again.
     */
    private static SpannableStringBuilder spanEmotions(String currentInput) {
        SpannableStringBuilder buffer = new SpannableStringBuilder();
        buffer.append(currentInput);
        // Text that lacks '(' or ')' comes back as a plain copy with no spans.
        if (currentInput.indexOf("(") < 0) {
            return buffer;
        }
        int begin = currentInput.indexOf(")");
        if (begin < 0)
            return buffer;

        int last = currentInput.lastIndexOf(")");
        if (begin > last) {
            return buffer;
        }
        buffer.clear();
        buffer.append(currentInput.substring(0, begin));

        currentInput = currentInput.substring(begin, last + 1);

        StringBuilder tmp = new StringBuilder();
        boolean isEmotion = false;
        for (int i = 0; i < currentInput.length(); i++) {
            char item = currentInput.charAt(i);
            if (!isEmotion) {
                buffer.append(item);
                if (item == '(') {
                    isEmotion = true;
                }
            } else {
                // The '(' itself went to buffer, so tmp holds only what follows it, up to and
                // including the ')'.
                tmp.append(item);
                if (item == ')') {
                    if (emotionsByName.containsKey(tmp.toString())) {
                        buffer.setSpan(EmotionTools.getEmotionSpan(tmp.toString()), begin, begin + i,
                                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        buffer.append(tmp.toString());
                    }
                    tmp.delete(0, tmp.length());
                    isEmotion = false;
                }
            }
        }
        return buffer;
    }

    /**
     * Reads two flags: the first-login flag, whose key includes the app build id so that each new
     * build counts as a first login, and the database-upgrade flag. It then does the table work on
     * a new thread. Both flags are cleared on the calling thread right after the start, without
     * waiting for that thread; the thread uses the values captured before.
     */
    public static void startInitialSync(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        int FIRST_LOG = Variables.appBuildId;
        String firstLoginKey = "fristlogin" + FIRST_LOG;
        final boolean isFristlogin = pref.getBoolean(firstLoginKey, true);
        final boolean isUpgradeDatabase = pref.getBoolean("is_upgrade_database", false);
        Variables.isDebugMode = true;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // on first login or database upgrade, reset the table to the bundled emotions
                if (isFristlogin || isUpgradeDatabase) {
                    // Clearing comes before the import, so the freshly inserted bundled rows are
                    // not deleted.
                    clearEmotions(context);
                    importDefaultEmotions(context);
                }
                // Called on every run, because it also records the new download time whenever a
                // download is due.
                boolean rechould = shouldDownloadToday(context);

                // An upgrade forces a server sync even when the daily check says none is due.
                if (rechould || isUpgradeDatabase)
                {
                    requestEmotionList();
                }
                if (isFristlogin || rechould)
                {
                    ErrorMessageUtils.clearState();
                }
            }
        });
        thread.start();
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(firstLoginKey, false);
        edit.putBoolean("is_upgrade_database", false);
        edit.commit();
    }

    /**
     * True whenever the size of allEmotions differs from emotionMount, in either direction.
     */
    private static boolean isAllEmotionsStale() {
        return allEmotions.size() != emotionMount;
    }

    /**
     * True whenever the text holds at least one '(' and one ')', in any order; for example ")("
     * gives true.
     */
    private static boolean hasParenthesizedEmotion(String currentInput) {
        if (currentInput.indexOf("(") < 0) {
            return false;
        }
        int begin = currentInput.indexOf(")");
        if (begin < 0)
            return false;
        int last = currentInput.lastIndexOf(")");
        if (begin > last) {
            return false;
        }
        return true;
    }

    /**
     * Compares against the bundled count, not against emotionMount.
     */
    private static boolean isFirstListStale() {
        return firstEmotions.size() != emotionCountDefault;
    }

    // true when no download time is stored yet or more than a day has passed; stores the new time
    private static boolean shouldDownloadToday(Context context) {
        boolean needDownload = false;
        prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        int FIRST_LOG = Variables.appBuildId;
        String downloadDate = FIRST_LOG + lastDownloadKey;
        // -1 marks that no download time has been stored yet.
        long lastLong = prefs.getLong(downloadDate, -1);
        GregorianCalendar today = new GregorianCalendar();
        // Setting AM_PM to AM together with HOUR, MINUTE and SECOND at 0 gives the start of the
        // current day; milliseconds are left as they are.
        today.set(Calendar.AM_PM, Calendar.AM);
        today.set(Calendar.HOUR, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // On the first run the start of today is stored and true is returned.
        if (lastLong < 0) {
            needDownload = true;
            SharedPreferences.Editor edit = prefs.edit();
            lastLong = today.getTimeInMillis();
            edit.putLong(downloadDate, lastLong);
            edit.commit();
        } else {
            GregorianCalendar date = new GregorianCalendar();
            // 86400000 ms is 24 hours. If the stored time is a day start and the check comes 30
            // hours later, the result is true and the current time is stored; at 20 hours the
            // result is false and nothing is stored.
            if (date.getTimeInMillis() - lastLong <= 86400000L) {
                needDownload = false;
            } else {
                needDownload = true;
            }
            if (needDownload) {
                SharedPreferences.Editor edit = prefs.edit();
                lastLong = date.getTimeInMillis();
                edit.putLong(downloadDate, lastLong);
                edit.commit();
            }
        }

        return needDownload;
    }

    /**
     * True only when a ')' follows the first '('. For example "a(x)" gives true, but ")(" gives
     * false, unlike hasParenthesizedEmotion.
     */
    private static boolean containsEmotionCode(String input) {
        int pose = input.indexOf('(');
        int end = input.indexOf(')', pose + 1) + 1;
        if (pose >= 0 && end > 0 && pose < end) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the server's emotion list and makes the table match it. Names and urls from the
     * server are compared with every local row, and rows are then inserted, refreshed or deleted.
     * Writes happen only when the response is a JsonObject with a non-empty emoticon_list.
     */
    private static void requestEmotionList() {
        INetResponse response = new INetResponse() {

            @Override
            public void onResponse(INetRequest req, JsonValue value) {
                if (value instanceof JsonObject) {

                    JsonObject result = (JsonObject) value;
                    String base = result.getString("base_url");

                    JsonArray emotions = result.getJsonArray("emoticon_list");

                    JsonObject[] emotionArray;
                    if (emotions != null && emotions.size() != 0) {
                        emotionArray = new JsonObject[emotions.size()];
                        emotions.copyInto(emotionArray);

                        ArrayList sEMonticons = new ArrayList();
                        ArrayList sUrls = new ArrayList();
                        final ArrayList eMonticons = new ArrayList();
                        final ArrayList urls = new ArrayList();
                        final ArrayList ids = new ArrayList();

                        for (int i = 0; i < emotions.size(); i++) {
                            sEMonticons.add(emotionArray[i].getString("emotion"));
                            // The full url is base_url followed by the entry's icon value.
                            sUrls.add(base + emotionArray[i].getString("icon"));
                        }

                        // Local names, urls and ids are read into three lists at the same
                        // positions, so index k of each list describes one row.
                        Cursor c = RenrenApplication.getInstance().getContentResolver()
                                .query(EmonticonsModel.getInstance().getUri(), null, null, null, null);
                        try {

                            if (c.moveToFirst()) {

                                int index_emotion_name = c
                                        .getColumnIndexOrThrow("emotion");
                                int index_url = c
                                        .getColumnIndexOrThrow("url");
                                int index_id = c.getColumnIndexOrThrow("_id");
                                do {
                                    eMonticons.add(c.getString(index_emotion_name));
                                    urls.add(c.getString(index_url));
                                    ids.add(c.getInt(index_id));
                                } while (c.moveToNext());
                            }

                        } catch (Exception e) {
                        } finally {
                            c.close();
                        }

                        // insert new emotions, refresh rows whose name or url changed
                        for (int i = 0; i < emotions.size(); i++) {
                            // Membership is checked across all rows, not row by row. A server
                            // entry whose name and url each appear somewhere locally, even on
                            // different rows, is left alone.
                            if (eMonticons.contains(sEMonticons.get(i)) && urls.contains(sUrls.get(i))) {

                            } else if (!eMonticons.contains(sEMonticons.get(i))
                                    && !urls.contains(sUrls.get(i))) {
                                // When neither the name nor the url is known, a placeholder row is
                                // inserted and filled in after the download.
                                insertEmotionRecord((String) sEMonticons.get(i),
                                        (String) sUrls.get(i));
                            } else if (!eMonticons.contains(sEMonticons.get(i))) {
                                // For a known url under a new name, the first row with that url
                                // gets the new name and a fresh image. For example, server "(n)"
                                // with url U and local row "(m)" with U means that row is renamed.
                                int index = urls.indexOf(sUrls.get(i));
                                Uri uri = ContentUris.withAppendedId(EmonticonsModel.getInstance()
                                        .getUri(), (Integer) ids.get(index));
                                refreshEmotionImage((String) sEMonticons.get(i),
                                        (String) sUrls.get(i), uri);

                            } else if (!urls.contains(sUrls.get(i))) {
                                // For a known name with a new url, the first row with that name
                                // gets the new url and image.
                                int index = eMonticons.indexOf(sEMonticons.get(i));
                                Uri uri = ContentUris.withAppendedId(EmonticonsModel.getInstance()
                                        .getUri(), (Integer) ids.get(index));
                                refreshEmotionImage((String) sEMonticons.get(i),
                                        (String) sUrls.get(i), uri);
                            }
                        }


                        // remove local emotions the server no longer lists
                        for (int i = 0; i < eMonticons.size(); i++) {
                            if (!sEMonticons.contains(eMonticons.get(i))) {

                                // ids.get(i) lines up with eMonticons index i because both lists
                                // were filled from the same cursor rows.
                                Uri uri = ContentUris.withAppendedId(EmonticonsModel.getInstance()
                                        .getUri(), (Integer) ids.get(i));
                                synchronized (RenrenApplication.getInstance()) {
                                    try {
                                        RenrenApplication.getInstance().getContentResolver()
                                                .delete(uri, null, null);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        // The server count becomes emotionMount and is persisted, so the next span
                        // call reloads when the map size no longer matches it.
                        int mount = emotions.size();
                        if (mount > 0) {
                            emotionMount = mount;
                            saveEmotionMount(RenrenApplication.getInstance());

                            // Start of today, computed the same way as in shouldDownloadToday, and
                            // stored through prefs.
                            GregorianCalendar today = new GregorianCalendar();
                            today.set(Calendar.AM_PM, Calendar.AM);
                            today.set(Calendar.HOUR, 0);
                            today.set(Calendar.MINUTE, 0);
                            today.set(Calendar.SECOND, 0);
                            SharedPreferences.Editor edit = prefs.edit();
                            long lastLong = today.getTimeInMillis();
                            edit.putLong(lastDownloadKey, lastLong);
                            edit.commit();
                        }
                    }
                }
            }
        };
        RenrenApplication.getInstance();

        ServiceProvider.getEmotionList(response);

    }
}
