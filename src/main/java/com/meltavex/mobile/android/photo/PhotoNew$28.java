/*
 * Downloads the selected photo's thumbNames URL into a cache file on the calling thread and
 * reports through photo.downloadHandler. Progress is what 1 with a percentage in arg1, completion
 * is what 2 followed by a gallery notify, failure is what 3 and cancellation is what 4. The loop
 * checks photo.downloadCanceled before writing each chunk, so another thread can stop the download
 * by setting that flag. dispatchMessage runs the handler's handleMessage directly on this worker
 * thread instead of queueing it.
 */
package com.meltavex.mobile.android.photo;

import android.os.Message;

import com.meltavex.mobile.android.img.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

 class PhotoNew$28 implements Runnable {
            private PhotoNew photo;

            PhotoNew$28(PhotoNew photosNew) {
                this.photo = photosNew;
            }

            @Override // java.lang.Runnable
            public void run() {
                // Running total of bytes written. It feeds the progress percentage and the final
                // completeness check.
                int i = 0;
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    // The URL comes from whatever index is selected when the task starts, so
                    // changing the selection mid-download does not switch files.
                    URL url = new URL(photo.mPicsData.thumbNames.get(photo.getSelectedIndex()));
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    File file = PhotoNew.createCacheFile(1);
                    outputStream = new FileOutputStream(file);
                    // Reported length in bytes. It is the denominator for progress and the target
                    // the final byte count must match.
                    int contentLength = httpURLConnection.getContentLength();
                    byte[] bArr = new byte[1024];
                    int read;
                    while (-1 != (read = inputStream.read(bArr))) {
                        // The flag is checked once per 1024-byte chunk, so a cancel takes effect
                        // at the next read.
                        if (!photo.downloadCanceled) {
                            outputStream.write(bArr, 0, read);
                            i += read;
                            Message message = new Message();
                            message.what = 1;
                            // The float math avoids integer truncation before the multiply. For
                            // example, 512 of 2048 bytes gives 0.25 × 100 = 25.
                            message.arg1 = (int) (((i * 1.0f) / contentLength) * 100.0f);
                            photo.downloadHandler.dispatchMessage(message);
                        } else {
                            // download was canceled: drop the partial file
                            ImageUtil.deleteImage(file.getPath());
                            // What 4 reports the cancel. After the break, i falls short of
                            // contentLength, so no completion message follows.
                            Message message2 = new Message();
                            message2.what = 4;
                            photo.downloadHandler.dispatchMessage(message2);
                            break;
                        }
                    }
                    // Streams are closed here so the file is complete before the gallery is told
                    // about it. The finally block closes them again if this point was never
                    // reached.
                    outputStream.close();
                    inputStream.close();
                    // Success is reported only when the bytes written equal the server's length. A
                    // canceled or shorter download ends without what 2 and without a gallery
                    // notify.
                    if (i == contentLength) {
                        Message message3 = new Message();
                        message3.what = 2;
                        photo.downloadHandler.dispatchMessage(message3);
                        ImageUtil.notifyGallery(photo, file.getPath());
                    }
                } catch (Exception e) {
                    // Any exception, from a bad URL to a read or write error, is reported as what
                    // 3. The partially written file is left in place.
                    Message message4 = new Message();
                    message4.what = 3;
                    photo.downloadHandler.dispatchMessage(message4);
                    e.printStackTrace();
                } finally {
                    // Disconnecting and closing run on every path, so the connection and file
                    // handles are released after success, failure or cancel.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
