/*
 * Handles package change broadcasts by zeroing "multi_list_last_sync" in the "setting"
 * preferences. If Variables.lastUpdateTime is non-zero, it also deletes the external files folder
 * named after that time, on a background thread. In that same non-zero case it checks the chat
 * package. When that package is added, the downloaded apk, the SixinUtils flags and the saved file
 * name are cleared. When it is removed, an action is logged.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.sixin.SixinUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.FileUtils;

import java.io.File;

public final class PackageChangedReceiver extends BroadcastReceiver {
    
    private static final String TAG = "PackageChangedReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        
        //重置最近联系人的同步时间
        
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // commit writes synchronously, so the reset is stored before any cleanup below starts.
        sp.edit().putLong("multi_list_last_sync", 0).commit();
        
        // When lastUpdateTime is 0, nothing below runs, including the package added and removed
        // handling.
        if(Variables.lastUpdateTime != 0) {
        	//清除sd卡上没有用的缓存
        	File cacheDir = context.getExternalFilesDir("/" + Variables.lastUpdateTime + "/");
        	if (cacheDir != null) {
        		final  File externalFilesDir = cacheDir;
        		// onReceive runs on the main thread, so the recursive deletion is moved to its own
        		// thread.
        		Thread deleteExternalFilesDirThread = new Thread(new Runnable() {

        			@Override
        			public void run() {
        				FileUtils.deleteRecursively(externalFilesDir);
        			}
        		});
        		deleteExternalFilesDirThread.start();
        	}
          // A package broadcast's data string has the form "package:<name>", so only the chat
          // package matches here.
          if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")&&"package:com.meltavex.mobile.chat".equals(intent.getDataString()))
          {
              SixinUtils.getInstance(context).deleteDownloadedApk();
              SixinUtils.getInstance(context);
              SixinUtils.setBooleanPreference("sixin flag", false);
              SixinUtils.getInstance(context);
              SixinUtils.setBooleanPreference("key sixin downloading", false);
              SixinUtils.cancelled = false;
              SixinUtils.downloading = false;
              SixinUtils.getInstance(context);
              SixinUtils.saveFileName("");
          }
          if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")&&"package:com.meltavex.mobile.chat".equals(intent.getDataString()))
          {
              Methods.logActionWith("11019", context);
          }
        }
    }

}
