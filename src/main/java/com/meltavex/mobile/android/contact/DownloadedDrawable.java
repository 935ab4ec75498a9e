package com.meltavex.mobile.android.contact;

import android.graphics.drawable.BitmapDrawable;

import com.meltavex.mobile.android.utils.Variables;

import java.lang.ref.WeakReference;

/**
 * 下载管理drawable
 */
class DownloadedDrawable extends BitmapDrawable {

    /**
     * Weak reference: once the task is collected, getTask returns null and the view counts as
     * having no pending download.
     */
    private final WeakReference<BitmapDownloaderTask> taskReference;

    /**
     * Constructs a new instance of a DownloadedDrawable using the specified
     * task as associated task.
     * 
     * @param task
     *            The task that will be associated with this new downloaded
     *            drawable.
     */
    @SuppressWarnings("deprecation")
    public DownloadedDrawable(BitmapDownloaderTask task) {
        // Shows the default avatar as a placeholder until the download finishes.
        super(Variables.defaultAvatar);
        this.taskReference = new WeakReference<BitmapDownloaderTask>(task);
    }

    /**
     * Gets the downloader task associated with this object.
     * 
     * @return The task associated with this object.
     */
    public final BitmapDownloaderTask getTask() {
        return taskReference.get();
    }
}
