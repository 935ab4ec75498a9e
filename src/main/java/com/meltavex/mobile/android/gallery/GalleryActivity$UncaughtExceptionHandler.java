/*
 * Handler that records any uncaught throwable through Methods.printError, then ends the process
 * with exit status 10.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.utils.Methods;

public class GalleryActivity$UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private GalleryActivity activity;

    private GalleryActivity$UncaughtExceptionHandler(GalleryActivity activity) {
        super();
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        Methods.printError(throwable);
        System.exit(10);
    }
}
