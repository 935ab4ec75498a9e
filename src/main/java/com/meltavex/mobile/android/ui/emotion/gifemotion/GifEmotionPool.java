/*
 * Loads, downloads and caches animated GIF emotions and their still first frames. A key resolves
 * through resolveGifPath to a bundled path, a cache path or an empty string, and downloadGif
 * fetches a missing GIF into GifData.CACHE_DIR while reporting percent done in downloadProgress.
 * loadNode reads a path's bytes into a Gif wrapped in a GifNode, which steps through frames into
 * one reusable bitmap. saveCachedGifs writes each mapped emotion's first frame as a PNG under the
 * cache directory; loadFirstFrames and getFirstFrame decode those files into firstFrames, which
 * release empties. Paths are kept without the .gif suffix, which loadGif and downloadGif append.
 */
package com.meltavex.mobile.android.ui.emotion.gifemotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.gif.Gif;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as a lazily created singleton so every caller shares one firstFrames map; getInstance is
 * synchronized so concurrent first calls still create a single instance.
 */
public class GifEmotionPool {
    private static final String TAG = "GifEmotionPool";
    /**
     * Quality passed when a first frame is saved.
     */
    private static final int PIC_QUALITY = 10;
    private static int frameWidth = 24;
    private static int frameHeight = 24;
    /**
     * use to get progress percent.
     */
    public static HashMap downloadProgress = new HashMap();
    // Singleton instance
    private static GifEmotionPool instance = null;
    private String path;
    /*
     * first-frame bitmaps, the key is the cache path.
     */
    private HashMap firstFrames = new HashMap();

    private GifEmotionPool() {
    }

    /**
     * Save byte to png file.
     *
     * @param b
     * @param filePath
     * @return filePath
     */
    private static String saveBytes(byte[] b, String filePath) {
        // A null array, which compressBitmap returns when compression fails, writes no file and
        // yields null.
        if (b == null)
            return null;
        FileOutputStream osw;
        File file;
        file = new File(filePath);
        // An IOException is only printed, and the path is still returned.
        try {
            osw = new FileOutputStream(file);
            osw.write(b, 0, b.length);
            osw.flush();
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    private void saveFirstFrame(String filePath, GifNode node) {
        // On a fresh node, getFrame(false, 0) matches the initial frameIndex of 0, so it decodes
        // and returns the GIF's first frame.
        saveBytes(compressBitmap(node.getFrame(false, 0), PIC_QUALITY), filePath);
    }

    /**
     * Compress bitmap, return to bytes.
     *
     * @param bitmap
     * @return bytes
     */
    private static byte[] compressBitmap(Bitmap bitmap, int quality) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Android ignores the quality hint for PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
            byte[] buf = baos.toByteArray();
            baos.close();
            return buf;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole stream into a byte array.
     */
    private static byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int len = 0;
        try {
            // read returns -1 at end of stream, which ends the loop; an IOException keeps whatever
            // was read up to that point.
            while ((len = inStream.read(buffer, 0, 100)) > 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    public static synchronized GifEmotionPool getInstance() {
        if (instance == null) {
            instance = new GifEmotionPool();
        }
        return instance;
    }

    /**
     * Mapped keys return their mapped path. Other keys return CACHE_DIR + key when the GIF is
     * still weakly held in GifData.emotionIndex or key.gif exists on disk, and otherwise the empty
     * string.
     */
    public static String resolveGifPath(String key) {
        String value = null;
        if (GifData.emotionPathMap.containsKey(key)) {
            value = (String) GifData.emotionPathMap.get(key);
        } else {
            value = GifData.CACHE_DIR + key;
            if (GifData.emotionIndex.containsKey(key)
                    && ((WeakReference) GifData.emotionIndex.get(key)).get() != null) {
                // still referenced, keep the cache path
            } else if (!new File(value + ".gif").exists()) {
                value = "";
            }
        }
        return value;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) RenrenApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Both a missing active network and one that reports itself unavailable give false.
        return (info != null && info.isAvailable());
    }

    private static boolean fileExists(String fileUrl) {
        File f = new File(fileUrl);
        return f.exists();
    }

    /** Drops the decoded first frames; they are decoded again when next shown. */
    public static synchronized void release() {
        if (instance != null) {
            instance.firstFrames.clear();
        }
    }

    private Gif loadGif(String path) {
        try {
            if (path != null) {
                InputStream in = null;
                // Paths containing gifemotion/ are opened from the app's assets and others from
                // the file system, both with .gif appended. Because downloadGif's failure values
                // also start with gifemotion/, passing them here loads bundled GIFs.
                if (isDefault(path)) {
                    in = RenrenApplication.getInstance().getAssets().open(path + ".gif");
                } else {
                    in = new FileInputStream(path + ".gif");
                }
                byte[] data = readStream(in);
                in.close();
                Gif ret = new Gif(data, 0, data.length);
                return ret;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when path is null or any open or read fails.
        return null;
    }

    // Bundled emotions live under "gifemotion/" in the assets
    private static boolean isDefault(String emotionPath) {
        return emotionPath.contains("gifemotion/");
    }

    public final GifNode loadNode(String path) {
        GifNode ret = null;
        Gif gif = loadGif(path);
        if (gif != null) {
            // A null Gif yields a null node, since the GifNode constructor reads the gif's width
            // and height.
            ret = new GifNode(gif);
        }
        return ret;
    }

    private static void reset() {
    }

    private static Bitmap loadCachedBitmap(String PathUrl) {
        Bitmap bitmap = null;
        // Reads the first-frame PNG that saveCachedGifs writes under the same path relative to the
        // cache directory.
        String path = RenrenApplication.getInstance().getCacheDir()
                .getAbsolutePath()
                + "/" + PathUrl;
        FileInputStream fis = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing file leaves fis null, so null is returned.
        if (fis != null) {
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, opts);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public final Bitmap getFirstFrame(String PathUrl) {
        Bitmap bitmap = null;
        // containsKey, not a null test, decides whether a load happens, so a stored null counts as
        // loaded.
        if (firstFrames.containsKey(PathUrl)) {
            bitmap = (Bitmap) firstFrames.get(PathUrl);
        } else {
            bitmap = loadCachedBitmap(PathUrl);
            // The result is stored even when decoding failed, so a missing PNG is not retried
            // until release clears the map.
            firstFrames.put(PathUrl, bitmap);
        }
        return bitmap;
    }

    private static String fetchPictureUrl(String key) {
        StringBuilder sb = new StringBuilder();
        // Drops the first and last characters and wraps the rest in URL-encoded brackets, so
        // "[smile]" becomes "%5Bsmile%5D". A key shorter than two characters throws here, outside
        // the try.
        String tmp = key.substring(1, key.length() - 1);
        sb.append("%5B").append(tmp).append("%5D");
        key = sb.toString();
        String url = "http://api.example/getcodeurl/android/" + key;
        String picAddress = null;
        try {
            HttpGet httpRequest = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(httpResponse.getEntity().getContent()));
            String line = bufferedReader.readLine();
            while (line != null) {
                stringBuilder.append(line);
                line = bufferedReader.readLine();
            }
            // The reply must be a JSON object with picAddress. A missing field or malformed JSON
            // gives the errorcode marker, while an empty value or any other failure gives the
            // failed marker.
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            picAddress = jsonObject.getString("picAddress");
            if (TextUtils.isEmpty(picAddress)) {
                picAddress = "gifemotion/failed";
            }
        } catch (JSONException e) {
            picAddress = "gifemotion/errorcode";
        } catch (Exception e) {
            picAddress = "gifemotion/failed";
        }
        return picAddress;
    }

    /**
     * Returns CACHE_DIR + key after a good download. Otherwise it returns a gifemotion/ marker
     * that loadGif opens from assets: failed when offline or on any error, or errorcode when the
     * lookup reply was bad.
     */
    public final String downloadGif(String key) {
        String r = null;
        if (!isNetworkAvailable()) {
            r = "gifemotion/failed";
        } else {
            r = GifData.CACHE_DIR + key;
            String pictureUrl = fetchPictureUrl(key);
            if (!pictureUrl.equals("gifemotion/failed")
                    && !pictureUrl.equals("gifemotion/errorcode")) {
                try {
                    URL url = new URL(pictureUrl);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    conn.setConnectTimeout(10 * 60 * 1000);
                    conn.setReadTimeout(10 * 60 * 1000);
                    String fileDir = GifData.CACHE_DIR;
                    File fd = new File(fileDir);
                    // The cache directory must exist before createNewFile can create the file
                    // inside it.
                    if (!fd.exists())
                        fd.mkdirs();
                    File f = new File(r + ".gif");
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    int fileLength = conn.getContentLength();
                    InputStream is = new BufferedInputStream(url.openStream());
                    FileOutputStream fos = new FileOutputStream(f);
                    long total = 0;
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte[] buffer = new byte[100];
                    int len = 0;
                    while ((len = is.read(buffer, 0, 100)) > 0) {
                        total += len;
                        os.write(buffer, 0, len);
                        // Percent is bytes so far over the reported length: 500 of 1000 bytes
                        // gives 50000 / 1000 = 50.
                        int percentage = (int) total * 100 / fileLength;
                        GifEmotionPool.downloadProgress.put(key, percentage);
                    }
                    // The body is buffered in memory and written in one go, so until this point
                    // the .gif exists but is empty.
                    fos.write(os.toByteArray());
                    fos.flush();
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    // Any failure deletes the partial file, so resolveGifPath does not report the
                    // key as cached.
                    File f = new File(r + ".gif");
                    if (f.exists()) {
                        f.delete();
                    }
                    r = "gifemotion/failed";
                }
            } else {
                r = pictureUrl;
            }
        }
        return r;
    }

    /**
     * For each path in GifData.emotionPathMap, loads the GIF and writes its first frame as a PNG
     * at cacheDir/path unless that file already exists. These are the files that getFirstFrame and
     * loadFirstFrames read. The gifemotion directory is created first so writes for paths under it
     * have a parent.
     */
    public final void saveCachedGifs() {
        String filePath = RenrenApplication.getInstance().getCacheDir()
                .getAbsolutePath();
        File fd = new File(filePath + "/gifemotion");
        if (!fd.exists())
            fd.mkdirs();
        Set entrySet = GifData.emotionPathMap.keySet();
        Iterator it = entrySet.iterator();
        String OldPath = null;
        Gif item = null;
        while (it.hasNext()) {
            Object key = it.next();
            OldPath = (String) GifData.emotionPathMap.get(key);
            if (OldPath != null) {
                item = loadGif(OldPath);
                if (item != null) {
                    File f = new File(filePath + "/" + OldPath);
                    if (!f.exists()) {
                        saveBytes(
                                compressBitmap(
                                        new GifNode(item).getFrame(false, 0),
                                        PIC_QUALITY), filePath + "/"
                                        + OldPath);
                    }
                }
            }
        }
    }

    /**
     * Preloads first frames for mapped paths not yet in firstFrames. Unlike getFirstFrame, it
     * skips PNGs that fail to decode, so those paths stay absent instead of being cached as null.
     */
    public final void loadFirstFrames() {
        String path = null;
        String key = null;
        Set entrySet = GifData.emotionPathMap.keySet();
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            key = (String) it.next();
            path = (String) GifData.emotionPathMap.get(key);
            if (path != null) {
                if (!firstFrames.containsKey(path)) {
                    Bitmap bitmap = loadCachedBitmap(path);
                    if (bitmap != null) {
                        firstFrames.put(path, bitmap);
                    }
                }
            }
        }
    }

    /**
     * Plays one Gif by drawing successive frames into a single bitmap; frameIndex is the frame
     * currently in the bitmap, and nextFrame is the one the next advance draws.
     */
    public class GifNode {
        private boolean ready = false;
        private Rect srcRect, dstRect;
        private Gif gif;
        private Bitmap frame;
        private int nextFrame;
        private int width;
        private int height;
        private int frameIndex;
        private int frameDelay;

        private static final String TAG = "GifNode";

        public GifNode(Gif gif) {
            this.gif = gif;
            nextFrame = 0;
            width = this.gif.getWidth();
            height = this.gif.getHeight();
            srcRect = new Rect(0, 0, width, height);
            dstRect = new Rect(0, 0, width, height);
        }

        private boolean advanceFrame() {
            boolean ret = false;
            if (gif != null) {
                // The bitmap is created on the first advance and reused for every later frame.
                if (frame == null) {
                    frame = Bitmap.createBitmap(width, height,
                            Bitmap.Config.ARGB_8888);
                }
                // Wraps around: with 3 frames, nextFrame 2 sets frameIndex to 2 and resets
                // nextFrame to 0.
                frameIndex = nextFrame++;
                if (nextFrame >= gif.getFrameCount()) {
                    nextFrame = 0;
                }
                gif.decodeFrame(frameIndex);
                gif.writeToBitmap(frame, false, srcRect, dstRect);
                frameDelay = gif.getFrameDelay(frameIndex);
                // A delay of 0 becomes 100, so callers never get a zero delay.
                if (frameDelay == 0) {
                    frameDelay = 100;
                }
                ret = true;
            }
            return ret;
        }

        public final int getFrameCount() {
            return gif.getFrameCount();
        }

        // Advances when the requested index is the current frame; update is not consulted
        public final Bitmap getFrame(boolean update, int visible) {
            // Before any advance, frameIndex is 0 and frame is null, so getFrame(x, 0) draws frame
            // 0. After that, only a visible value equal to the current index advances; any other
            // value returns the current bitmap, which may still be null.
            if (visible == frameIndex) {
                advanceFrame();
            }
            return frame;
        }

        public final int getFrameIndex() {
            return frameIndex;
        }

        public final int getFrameDelay() {
            return frameDelay;
        }
    }
}
