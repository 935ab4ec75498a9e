/*
 * Reads MP3 bytes for one URL and pushes them 512 bytes at a time as MP3Data chunks into the
 * StreamDataTreator set beforehand. When the file cache has an entry for the URL, run plays that
 * copy. Otherwise it downloads over HTTP, writing each chunk both to a temporary cache entry and
 * downstream, and renames the entry to the URL once the body ends. Runs finish by sending an end
 * chunk (size -1) or an error chunk (size -1000, code in position). After a cache or download run,
 * reset clears the URL and the downstream, so both setters must be called again before
 * resubmitting.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.cache.file.FileCacheProvider;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * MP3读入任务
 */
public class MP3DataProvideTask implements MyService$ServiceTask {
    private static int BUFFER_SIZE = 512;

    private MP3DataProvideTask$MP3DataProviderListener listener;
    private StreamDataTreator dataTreator;
    private FileCacheProvider cacheProvider;

    private String sourceUrl;
    /**
     * Taken from Content-Length or the cache file size; 0 when unknown, which ratio maps to 0
     * progress.
     */
    private float totalLength;
    private float bytesRead;

    private String name;

    public MP3DataProvideTask(FileCacheProvider cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    /**
     * Returns read/length, or 0 when length is 0; e.g. 1024 of 4096 bytes gives 0.25.
     */
    private static float ratio(float length, float read) {
        return length == 0 ? 0 : read / length;
    }

    private static long parseContentLength(HttpURLConnection conn) {
        long length = 0L;
        if (conn != null) {
            String content_len = conn.getHeaderField("Content-Length");
            try {
                // A missing or malformed header makes parseLong throw, and length stays 0.
                length = Long.parseLong(content_len);
            } catch (Exception e) {}
        }
        return length;
    }

    private void notifyProgress(float percent) {
        if (listener != null) {
            listener.onProgress();
        }
    }

    private void addBytesRead(int readed) {
        if (readed > 0) {
            bytesRead += readed;
        }
    }

    private void deliver(MP3Data data) {
        if (data != null) {
            // dataTreator is not null-checked, so setDataTreator must be called before run.
            dataTreator.putData(data);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ex) {
            }
        }
    }

    private void emitChunk(byte[] cache, int readSize) {
        MP3Data data = new MP3Data();
        // The array is handed over without copying, which is why callers allocate a fresh buffer
        // after each chunk.
        data.bytes = cache;
        data.size = readSize;
        deliver(data);
    }

    private void reset() {
        bytesRead = 0f;
        totalLength = 0f;
        sourceUrl = null;
        dataTreator = null;
    }

    private void notifyError(int errorCode) {
        MP3Data data = new MP3Data();
        // The decoder passes this code on in a PCM chunk, and the player hands it to onError.
        data.size = -1000;
        data.position = errorCode;
        deliver(data);
    }

    private static boolean isHttpUrl(String str) {
        // Any string starting with http passes, https URLs included.
        return TextUtils.isEmpty(str) ? false : str.startsWith("http");
    }

    private void emitEnd() {
        MP3Data data = new MP3Data();
        data.size = -1;
        deliver(data);
    }

    /**
     * Checked before every read: with no active network it sends error 1 and drops the partial
     * cache entry, and returning true ends the download loop.
     */
    private boolean failIfOffline(String key) {
        ConnectivityManager cm = (ConnectivityManager) RenrenApplication
                .getApplication().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isAvailable()) {
            notifyError(1);
            cacheProvider.removeEntry(key);
            return true;
        }

        return false;
    }

    private void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    private void downloadToCache() {
        // The download goes to a temporary key, so a failed or interrupted download never leaves a
        // partial file under the URL key.
        String key = cacheProvider.createTempKey();
        OutputStream os = cacheProvider.openOutputStream(key);
        if (os == null) {
            notifyError(2);
            return;
        }

        os = new BufferedOutputStream(os);
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(sourceUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("RANGE", "bytes=0-");

            is = conn.getInputStream();
            totalLength = parseContentLength(conn);

            byte[] buffer = new byte[BUFFER_SIZE];
            int readSize = 0;
            boolean prepared = false;
            while (!failIfOffline(key)) {
                readSize = is.read(buffer);
                // The cache file is flushed before it is renamed to the URL, so the next run
                // streams it from the cache.
                if (readSize == -1) { // EOF
                    os.flush();
                    emitEnd();
                    cacheProvider.renameKey(key, sourceUrl);
                    break;
                }

                if (!prepared) {
                    notifyReady();
                    prepared = true;
                }

                // On interrupt the bytes just read are dropped, downstream gets an end chunk, and
                // the partial entry is removed.
                if (checkInterrupted()) {
                    emitEnd();
                    cacheProvider.removeEntry(key);
                    break;
                }

                addBytesRead(readSize);
                os.write(buffer, 0, readSize);
                emitChunk(buffer, readSize);
                notifyProgress(ratio(totalLength, bytesRead));
                // A new array each time, because the emitted chunk still references the old one
                // while it waits in the downstream queue.
                buffer = new byte[BUFFER_SIZE];
            }


        } catch (IOException ex) {
            notifyError(1);
            cacheProvider.removeEntry(key);
            ex.printStackTrace();
        } catch (Exception ex) {
            notifyError(1);
            cacheProvider.removeEntry(key);
            ex.printStackTrace();
        } finally {
            closeQuietly(is);
            if (conn != null)
                conn.disconnect();
            closeQuietly(os);
        }
    }

    private static boolean sleepAndCheckInterrupted() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    private boolean checkInterrupted() {
        if (sleepAndCheckInterrupted()) {
            return true;
        }

        return false;
    }

    private void streamFromCache() {
        InputStream is = cacheProvider.openInputStream(sourceUrl);
        if (is == null) {
            // An entry that cannot be opened is removed, and the URL is downloaded again.
            cacheProvider.removeEntry(sourceUrl);
            downloadToCache();
            reset();
            return;
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        totalLength = cacheProvider.getFileSize(sourceUrl);
        // An empty cache file gets error 2, and its entry is removed.
        if (totalLength < 1f) {
            notifyError(2);
            cacheProvider.removeEntry(sourceUrl);
            return;
        }

        int readByte = 0;
        try {
            // The read comes before the interrupt check, so on interrupt the last bytes read are
            // discarded; EOF and interrupt both lead to the end chunk.
            while ((readByte = is.read(buffer)) != -1 && !checkInterrupted()) {
                addBytesRead(readByte);
                emitChunk(buffer, readByte);
                notifyProgress(ratio(totalLength, bytesRead));
                buffer = new byte[BUFFER_SIZE];
            }
            emitEnd();
        } catch (IOException ex) {
            notifyError(2);
        } catch (Exception ex) {
            notifyError(2);
        } finally {
            closeQuietly(is);
        }
    }

    @Override
    public final void cancel() {
        listener = null;
    }

    public final void setListener(MP3DataProvideTask$MP3DataProviderListener listener) {
        this.listener = listener;
    }

    public final void setDataTreator(StreamDataTreator dataTreator) {
        this.dataTreator = dataTreator;
    }

    public final void setUrl(String url) {
        sourceUrl = url;
    }

    @Override
    public void run() {
        // A cached entry is used before the URL scheme is checked.
        if (cacheProvider.hasEntry(sourceUrl)) {
            streamFromCache();
            reset();
            return;
        }

        if (!isHttpUrl(sourceUrl)) {
            notifyError(2);
            return;
        }

        downloadToCache();
        reset();
    }

}
