/*
 * Background task that copies the asset parts under the sixin asset folder into one APK file in
 * SixinUtils.downloadDir. It then opens the system package installer on that file from the UI
 * thread. Both steps first call isStorageMounted, which also sets downloadDir, and without mounted
 * storage the task does nothing. utils is the SixinUtils instance that created the task.
 */
package com.meltavex.mobile.android.sixin;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.meltavex.mobile.android.utils.Methods;

import java.io.IOException;

public class SixinUtils$InstallSixinFromAssetsTask extends AsyncTask<Void, Void, Void> {

    public SixinUtils$InstallSixinFromAssetsTask(SixinUtils utils) {
        super();
        this.utils = utils;
    }

    @Override
    protected Void doInBackground(Void... params) {



        // Besides checking the storage state, this call fills in SixinUtils.downloadDir, which the
        // path below is built from.
        if (!utils.isStorageMounted()) {
            return null;
        }

        String destName = SixinUtils.downloadDir + "/" + SixinUtils.apkName;

        AssetManager am = SixinUtils.appContext.getAssets();

        String[] list = null;

        try {
            list = am.list("sixin");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // copyAssets keeps an existing valid APK and writes the file only when none is there.
            SixinUtils.copyAssets(list, destName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        // Checked again on the UI thread; if storage is no longer mounted, no installer is opened.
        if (!utils.isStorageMounted()) {

            return;
        }

        String destName = SixinUtils.downloadDir + "/" + SixinUtils.apkName;

        Intent i = new Intent();
        // Starting an activity from a Context that is not an Activity needs this flag.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        i.setAction(Intent.ACTION_VIEW);

        i.setDataAndType(Uri.parse("file://" + destName),
                "application/vnd.android.package-archive");

        SixinUtils.appContext.startActivity(i);

        // Logs the same fixed event code that installDownloaded logs after it opens the installer.
        Methods.logActionWith("11011", SixinUtils.appContext);

    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    private SixinUtils utils;
}
