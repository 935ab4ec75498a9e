/*
 * Downloads APK files on an AsyncTask into a fixed folder on external storage and reports the
 * result through a Callback. onPreExecute runs first on the UI thread and sets downloadDir, which
 * the background loop then writes into. Each URL is opened, checked, named and streamed to disk in
 * turn. Every problem is passed to Callback.shouldCancel with a code, and a true answer cancels
 * the task; the checks made in download itself also break out of the URL loop. onPostExecute hands
 * apkFile to onComplete, which AsyncTask skips once the task is cancelled.
 */
package com.meltavex.mobile.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApkDownloader extends AsyncTask {
    private static final String TAG = "ApkDownloader";
    
    /**
     * Codes passed to Callback.shouldCancel; a false answer lets the work continue past the
     * problem.
     */
    private static int CODE_NO_STORAGE = 1;
    private static int CODE_MKDIR_FAILED = 2;
    private static int CODE_URL_CHECK_FAILED = 3;
    private static int CODE_UNKNOWN_LENGTH = 4;
    private static int CODE_WRONG_TYPE = 5;
    private static int CODE_NO_FILE_NAME = 6;
    private static int CODE_FILE_NOT_FOUND = 7;
    private static int CODE_IO_ERROR = 8;
    private static int CODE_FILE_EXISTS = 9;
    
    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    private static final int BUFFER_SIZE = 512 * 1024;
    
    private Context context;
    private File downloadDir;
    /**
     * Reset before each write, so onComplete gets the file of the last URL that reached that
     * point. That file may be partial if its copy failed and the callback let the loop go on.
     */
    private File apkFile;
    private Callback callback;
    
    public ApkDownloader(Context context, Callback callback) {
        this.callback = callback;
    }
    
    private Void download(URL ... params) {
        for (URL url : params) {
            URLConnection connection = this.openConnection(url);
            // Null, which openConnection returns only when opening throws, skips this URL.
            if (connection != null) {
                if (connection.getContentLength() == -1) {
                    if (this.callback.shouldCancel(CODE_UNKNOWN_LENGTH)) {
                        this.cancel(true);
                        break;
                    }
                }
                // Takes the last path segment ending in .apk, e.g. /files/app-1.apk gives
                // app-1.apk. getFile includes any query, so a URL ending .apk?v=2 falls back to
                // the current time in milliseconds.
                Pattern p = Pattern.compile(".*/(.*\\.apk)$");
                Matcher matcher = p.matcher(connection.getURL().getFile());
                String fileName;
                if (matcher.find()) {
                    fileName = matcher.group(1);
                } else {
                    if (this.callback.shouldCancel(CODE_NO_FILE_NAME)) {
                        this.cancel(true);
                        break;
                    }
                    fileName = String.valueOf(Calendar.getInstance()
                        .getTimeInMillis());
                }
                InputStream in;
                FileOutputStream out;
                byte[] buf = new byte[BUFFER_SIZE];
                this.apkFile = null;
                try {
                    this.apkFile = new File(this.downloadDir, 
                        fileName);
                    if (this.apkFile.exists()) {
                        if (this.callback.shouldCancel(CODE_FILE_EXISTS)) {
                            this.cancel(true);
                            break;
                        }
                    }
                    // Reached only when the file is new or the callback allows overwriting it.
                    this.apkFile.delete();
                    out = new FileOutputStream(apkFile);
                    in = connection.getInputStream();
                    
                    int readIn;
                    while ((readIn = in.read(buf)) != -1) {
                        if (readIn > 0) {
                            out.write(buf, 0, readIn);
                        }
                    }
                    in.close();
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    String error = "@doInBackground " + e.getMessage();
                    if (this.callback.shouldCancel(CODE_FILE_NOT_FOUND)) {
                        this.cancel(true);
                        break;
                    }
                } catch (IOException e) {
                    String error = "@doInBackground " + e.getMessage();
                    if (this.callback.shouldCancel(CODE_IO_ERROR)) {
                        this.cancel(true);
                        break;
                    }
                }
            }
        }
        return null;
    }
    
    private URLConnection openConnection(URL url) {
        URLConnection connection = null;
        try {
            connection = url.openConnection();
            // Needs an exact match with the APK MIME type, so a type carrying a charset parameter
            // also asks the callback. The connection is returned even when cancel was requested.
            if (!MIME_TYPE_APK.equals(connection.getContentType())) {
                if (this.callback.shouldCancel(CODE_WRONG_TYPE)) {
                    this.cancel(true);
                }
            }
        } catch (IOException e) {
            String error = "@checkURL " + e.getMessage();
            if (this.callback.shouldCancel(CODE_URL_CHECK_FAILED)) {
                this.cancel(true);
            }
        }
        return connection;
    }
    
    private void notifyComplete() {
        this.callback.onComplete(this.apkFile);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Every argument must be a URL, or Arrays.copyOf throws ArrayStoreException.
        return this.download(Arrays.copyOf(params, params.length, URL[].class));
    }
    
    @Override
    protected void onPostExecute(Object result) {
        this.callback.onComplete(this.apkFile);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // With &&, an unmounted state that the callback chooses to ignore still reaches the else
        // branch and builds the directory path.
        if (!"mounted".equals(Environment.getExternalStorageState())
                && this.callback.shouldCancel(CODE_NO_STORAGE)) {
            this.cancel(true);
        } else {
            this.downloadDir = new File(
                Environment.getExternalStorageDirectory()
                    .getAbsoluteFile() + "/Renren/downloads");
            if (!this.downloadDir.exists()) {
                // If mkdirs fails and the task goes on, downloadDir stays set and each later file
                // write reports CODE_FILE_NOT_FOUND.
                if (!this.downloadDir.mkdirs()) {
                    if (this.callback.shouldCancel(CODE_MKDIR_FAILED)) {
                        this.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * shouldCancel gets one of the CODE_ values and returns true to cancel. onComplete gets
     * apkFile, which is null if no write was reached.
     */
    public interface Callback {
        public void onComplete(File downloadedFile);
        public boolean shouldCancel(int code);
    }
}
