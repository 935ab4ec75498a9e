/*
 * Keeps a static record of the current and the previous activity, for use as a context where none
 * is passed in. Callers record activities through setCurrentActivity and setLastActivity. Getters
 * prefer the current activity and fall back to the last one, while the launch helpers start
 * activities only from the current one.
 */
package com.meltavex.mobile.android.service;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

import com.meltavex.mobile.android.ui.base.BaseActivity;

public final class VarComponent {
    private static byte[] buffer;

    /**
     * Evaluated once, when the class loads, from the external storage root at that moment.
     */
    public static final String AUDIO_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/Renren/Audio/";

    private static BaseActivity currentActivity = null;
    private static BaseActivity lastActivity = null;
    private static String audioName;


    /**
     * Returns null only when neither activity has been recorded.
     */
    public static BaseActivity getCurrentActivity() {
        return currentActivity != null ? currentActivity : lastActivity;
    }




    private static void launchClass(Class cls) {
        // Without a current activity there is no context to start from, so the launch is dropped;
        // lastActivity is not used here.
        if (cls == null || currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, cls);
        currentActivity.startActivity(intent);
    }

    private static void launchIntent(Intent intent) {
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        }
    }

    private static void launchClassWithBundle(Class cls, Bundle bundle) {
        if (cls == null || currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, cls);
        currentActivity.startActivity(intent);
    }

    public static void setCurrentActivity(BaseActivity c) {
        currentActivity = c;
    }

    public static void clearCurrentActivity() {
        if (currentActivity != null) {
            currentActivity = null;
        }

    }

    public static void setLastActivity(BaseActivity c) {
        lastActivity = c;
    }

    private static void clearLastActivity() {
        if (lastActivity != null) {
            lastActivity = null;
        }
    }

    /**
     * At least one activity must be set. With both null, the fallback dereferences lastActivity
     * and throws NullPointerException.
     */
    public static Resources getResources() {
        return currentActivity != null ? currentActivity.getResources()
                : lastActivity.getResources();
    }

    public static BaseActivity getLastActivity() {
        return lastActivity;
    }

    private static ContentResolver getCurrentContentResolver() {
        return getCurrentActivity().getContentResolver();
    }

}
