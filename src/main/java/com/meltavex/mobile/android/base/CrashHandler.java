/*
 * Replaces the process-wide handler for uncaught exceptions with a lazily created singleton. init
 * stores the context and the previous default handler, then registers itself. On a crash it prints
 * and logs the throwable with the stored context, waits one second, kills its own process and
 * calls System.exit(16).
 */
package com.meltavex.mobile.android.base;

import android.content.Context;

import com.meltavex.mobile.android.utils.Methods;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}
		ex.printStackTrace();
		Methods.writeCrashLog(context, ex);
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());

		return true;
	}

	public final void init(Context ctx) {
		context = ctx;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(ex);
        System.exit(16);
	}

}
