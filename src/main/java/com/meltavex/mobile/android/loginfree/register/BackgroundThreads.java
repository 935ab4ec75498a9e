/*
 * Starts the one location lookup of the registration flow and holds it, so later steps read the
 * same LocationLoader. The enum constant makes one shared instance, and startLocating lets only
 * its first call start the task.
 */
package com.meltavex.mobile.android.loginfree.register;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;

/**
 * Work of the registration steps that runs once in the background: the device's location, which
 * the school and group steps read (a LocationResult) once it is finished.
 */
public enum BackgroundThreads {
    INSTANCE;

    /**
     * Built when INSTANCE is first used, with the application context, but it does not run until
     * startLocating is called.
     */
    public final LocationLoader locationTask = new LocationLoader(new BaseLocationImpl(RenrenApplication.getInstance()));
    private boolean locating;

    /** Starts locating, the first time only. */
    public final synchronized void startLocating() {
        if (!locating) {
            locating = true;
            locationTask.start();
        }
    }
}
