/*
 * Downloads one image over HTTP on the AsyncTask background thread and, back on the UI thread,
 * stores it in the owner's memoryCache and sets it into the ImageView only if that view still
 * carries this task in its DownloadedDrawable. The view is held weakly, so a pending download does
 * not keep it alive. The url field, filled in when the download starts, is what HeadPhotoUtil
 * compares to decide whether a new request replaces this task. Failed requests, non-200 responses
 * and undecodable bodies all end as a null bitmap.
 */
package com.meltavex.mobile.android.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步下载头像Task
 */
class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    private static final int BUFFER_SIZE = 4096;
    /**
     * Null until doInBackground starts, then written on the background thread; AsyncTask makes the
     * write visible to onPostExecute, and HeadPhotoUtil.cancelPotentialDownload reads it to match
     * requests.
     */
    String url;

    private HeadPhotoUtil owner;
    private final WeakReference<ImageView> imageViewRef;

    public BitmapDownloaderTask(HeadPhotoUtil owner, ImageView imageView) {
        this.owner = owner;
        imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // params must hold the URL at index 0 and the cookie, which may be null, at index 1; with
        // fewer than two elements downloadBitmap throws before reaching its try block.
        return downloadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Bitmap ret = bitmap;
        // A cancelled task's result is dropped: nothing is cached, and if the view still links to
        // this task its image is set to null.
        if (isCancelled()) {
            ret = null;
        }

        if (ret != null) {
            // Locks the same monitor that getCachedBitmap uses; the put may push the eldest entry
            // into the static softCache.
            synchronized (owner.memoryCache) {
                owner.memoryCache.put(url, ret);
            }

        }

        if (imageViewRef != null) {
            // If the view has been collected, get returns null, getDownloaderTask(null) returns
            // null, and the identity check below fails, so nothing is set.
            ImageView imageView = imageViewRef.get();
            BitmapDownloaderTask bitmapDownloaderTask = HeadPhotoUtil.getDownloaderTask(imageView);
            // Change bitmap only if this process is still associated with it
            if (this == bitmapDownloaderTask) {
                imageView.setImageBitmap(ret);
            }
        }
    }

    private Bitmap downloadBitmap(String[] params) {
        // A new client is built for each download, and its connection manager is shut down in the
        // outer finally on every path.
        final DefaultHttpClient client = new DefaultHttpClient();
        url = params[0];
        final HttpGet getRequest = new HttpGet(url);
        final String cookie = params[1];
        if (cookie != null){
            getRequest.setHeader("cookie", cookie);
        }

        try {
            HttpResponse response = client.execute(getRequest);// 发送请求
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 ends the download with null; the outer finally still shuts
            // the client down.
            if (statusCode != HttpStatus.SC_OK) {
                String err = "Error " + statusCode
                        + " while retrieving bitmap from " + url;
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = entity.getContent();// 得到返回的图片内容

                    // The whole body is buffered in memory because decodeByteArray needs the
                    // complete array; the flush below pushes the last partially filled 4096-byte
                    // buffer into dataStream, and without it up to 4096 trailing bytes would be
                    // missing.
                    final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                    outputStream = new BufferedOutputStream(dataStream,
                            BUFFER_SIZE);
                    copyStream(inputStream, outputStream);

                    outputStream.flush();

                    final byte[] data = dataStream.toByteArray();
                    // decodeByteArray returns null when the bytes are not a decodable image, so a
                    // bad body also yields null.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                            data.length);
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    // Runs after both streams are closed and releases the entity so the connection
                    // can be reused or closed.
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // All three catch arms abort the request and fall through to return null, so no
            // exception escapes to AsyncTask.
            getRequest.abort();
        } catch (IllegalStateException e) {
            getRequest.abort();
        } catch (Exception e) {
            getRequest.abort();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Applies the same cancel check, caching and view ownership test as onPostExecute to a bitmap
     * passed in directly.
     */
    private void showBitmap(Bitmap bitmap) {
        Bitmap ret = bitmap;
        if (isCancelled()) {
            ret = null;
        }

        if (ret != null) {
            synchronized (owner.memoryCache) {
                owner.memoryCache.put(url, ret);
            }

        }

        if (imageViewRef != null) {
            ImageView imageView = imageViewRef.get();
            BitmapDownloaderTask bitmapDownloaderTask = HeadPhotoUtil.getDownloaderTask(imageView);
            // Change bitmap only if this process is still associated with it
            if (this == bitmapDownloaderTask) {
                imageView.setImageBitmap(ret);
            }
        }
    }

    /**
     * Copy the content of the input stream into the output stream, using a
     * temporary byte array buffer.
     * 
     * @param inputStream
     *            The input stream to copy from.
     * @param outputStream
     *            The output stream to copy to.
     * 
     * @throws IOException
     *             If any error occurs during the copy.
     */
    private static void copyStream(InputStream inputStream,
            OutputStream outputStream) throws IOException {
        final byte[] tmpBuffer = new byte[BUFFER_SIZE];

        int read = 0;
        // Only read bytes are written, since the last chunk is usually partial; a 10000-byte body
        // arrives as 4096, 4096 and 1808.
        while ((read = inputStream.read(tmpBuffer)) != -1) {
            outputStream.write(tmpBuffer, 0, read);
        }
    }

}
