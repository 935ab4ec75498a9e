/*
 * Background job that turns the fragment's selected photos into one GroupRequestModel and hands it
 * to QueueManager. For each existing file it writes back cached EXIF data, reads either the file's
 * bytes or a recompressed JPEG depending on layoutMode, and picks a watermark. It then adds a
 * photo request whose album and tag data come from the fragment. photoList, watermaskList,
 * hasTagList and tagList are all read by the same index. The ExifHelper.label file is deleted at
 * the end.
 */
package com.meltavex.mobile.android.publisher;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.queue.GroupRequestModel;
import com.meltavex.mobile.android.queue.QueueManager;
import com.meltavex.mobile.android.ui.effect.CommonUtil;
import com.meltavex.mobile.android.ui.effect.WatermaskInfo;
import com.meltavex.mobile.android.ui.emotion.privacyimage.FileUtil;
import com.meltavex.mobile.android.utils.ExifHelper;
import com.meltavex.mobile.android.utils.ExifUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.io.File;
import java.io.IOException;

/**
 * Builds one grouped upload request from imagePaths and enqueues it. Any exception or
 * out-of-memory error finishes the activity.
 */
class InputPublisherFragment$UploadRunnable implements Runnable {
    private InputPublisherFragment fragment;
    /**
     * The status text, which goes only with the photo at index 0.
     */
    private String message;

    InputPublisherFragment$UploadRunnable(InputPublisherFragment inputPublisherFragment, String message) {
        this.fragment = inputPublisherFragment;
        this.message = message;
    }

    public void run() {
        try {
            GroupRequestModel groupRequestModel;
            String path;
            byte[] readAllBytes;
            WatermaskInfo watermaskInfo;
            // With no images nothing is queued, but the label file below is still deleted.
            if (this.fragment.photoList.size() > 0) {
                int i;
                // 1 sends the original file bytes, 2 sends a recompressed bitmap
                if (InputPublisherFragment.layoutMode == 1024) {
                    i = 1;
                } else {
                    i = 2;
                }
                // The request is sized by the full list even when some files are skipped as
                // missing.
                groupRequestModel = new GroupRequestModel(this.fragment.photoList.size(), i);
                // Indices follow photoList, so a skipped file still advances the index and the
                // watermark and tag lookups stay matched to each photo's position.
                for (int index = 0; index < this.fragment.photoList.size(); index++) {
                    path = (String) this.fragment.photoList.get(index);
                    // Missing files are skipped silently, leaving fewer photos than the declared
                    // count.
                    if (new File(path).exists()) {
                        // Reset for every photo, so one file's cached EXIF does not decide the
                        // compression branch of the next.
                        ExifUtil exifUtil = null;
                        // An IOException while reading or saving EXIF is swallowed. exifUtil keeps
                        // whatever was set before the failure, and the photo is still uploaded.
                        try {
                            // Cached EXIF data is written back into the file first, so the
                            // original-size upload also carries it.
                            if (ExifHelper.cache.get(path) != null) {
                                exifUtil = new ExifUtil((String) ExifHelper.cache.get(path));
                                ExifInterface exifInterface = new ExifInterface(path);
                                exifUtil.getExifData().writeToExif(exifInterface);
                                exifInterface.saveAttributes();
                            } else {
                                exifUtil = null;
                            }
                        } catch (IOException e) {
                        }
                        if (i != 1) {
                            // An OutOfMemoryError while decoding lands in the outer catch and ends
                            // the whole batch, not just this photo.
                            Bitmap bitmap = ImageUtil.loadBitmap(path, true);
                            if (exifUtil != null) {
                                // Both branches make a quality 80 JPEG; the recompressed bytes
                                // carry no EXIF data.
                                readAllBytes = ImageUtil.compressBitmap(bitmap);
                            } else {
                                readAllBytes = Methods.bitmapToJpeg(bitmap, 80);
                            }
                        } else {
                            readAllBytes = Methods.readAllBytes(RenrenApplication.getInstance().getContentResolver().openInputStream(Uri.parse("file://" + path)));
                        }
                        // Falls back to an empty watermark when the list is null or shorter than
                        // the image list.
                        if (this.fragment.watermaskList == null || index >= this.fragment.watermaskList.size()) {
                            watermaskInfo = new WatermaskInfo();
                        } else {
                            watermaskInfo = (WatermaskInfo) this.fragment.watermaskList.get(index);
                        }
                        // Only the first photo carries the message. The chosen album goes both as
                        // its id and as the group's aid. hasTagList and tagList must have an entry
                        // at every index, or the get calls throw.
                        if (index == 0) {
                            // The message is logged only when the first photo file exists; if it
                            // is missing, no request carries the text.
                            Methods.recordWarning("content:" + this.message);
                            if (this.fragment.watermaskList != null && this.fragment.watermaskList.size() > 0) {
                                watermaskInfo = (WatermaskInfo) this.fragment.watermaskList.get(0);
                            }
                            // Each request is keyed by the current time in milliseconds. The cast
                            // keeps only the low 32 bits of lastRequestId.
                            groupRequestModel.addPhotoRequest(Long.valueOf(System.currentTimeMillis()), path, readAllBytes, this.fragment.uploadFrom, (int) Variables.lastRequestId, 0, Variables.lastCacheKey, this.fragment.albumId, this.message, null, null, ((Integer) this.fragment.hasTagList.get(index)).intValue(), (String) this.fragment.tagList.get(index), watermaskInfo);
                        } else {
                            groupRequestModel.addPhotoRequest(Long.valueOf(System.currentTimeMillis()), path, readAllBytes, this.fragment.uploadFrom, (int) Variables.lastRequestId, 0, Variables.lastCacheKey, this.fragment.albumId, null, null, null, ((Integer) this.fragment.hasTagList.get(index)).intValue(), (String) this.fragment.tagList.get(index), watermaskInfo);
                        }
                    }
                }
                // The tag lists are logged in full after the loop, including entries for skipped
                // files.
                CommonUtil.logMessage("InputPublisherFragment");
                CommonUtil.logPair("mHasTagList", this.fragment.hasTagList.toString());
                CommonUtil.logPair("mTagsList", this.fragment.tagList.toString());
                // Queued only after every photo has been read, so an exception partway through
                // leaves nothing queued.
                QueueManager.getInstance().enqueueGroupRequest(groupRequestModel);
            }
            // An exception thrown earlier skips this deletion, because the catch blocks only hide
            // the keyboard and finish.
            if (!TextUtils.isEmpty(ExifHelper.label)) {
                FileUtil.getInstance();
                FileUtil.deleteFile(ExifHelper.label);
            }
        } catch (OutOfMemoryError e2) {
            OutOfMemoryError outOfMemoryError = e2;
            outOfMemoryError.printStackTrace();
            // Both catches end the same way, with the keyboard hidden and the activity finished,
            // so a failed batch closes the publisher without queueing anything.
            this.fragment.hideKeyboard();
            this.fragment.activity.finish();
        } catch (Exception e3) {
            e3.printStackTrace();
            this.fragment.hideKeyboard();
            this.fragment.activity.finish();
        }
    }
}
