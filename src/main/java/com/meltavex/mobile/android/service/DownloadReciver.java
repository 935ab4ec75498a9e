/*
 * Handles the end of a download using intent extras for the id, file name, sizes and URL. A null
 * file name counts as a failure: the download record is removed, a failure toast is shown and the
 * URL leaves AppWebViewFragment.downloadedApks. Otherwise the file must exist, be complete and
 * pass Methods.isValidApk. A passing file either goes to the system package installer or, for the
 * SixinUtils apk, has its downloading flag cleared and is installed through SixinUtils. An
 * incomplete or invalid file is deleted and reported as failed.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.sixin.SixinUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.webview.AppWebViewFragment;
import com.meltavex.providers.DownloadManager;

import java.io.File;

public class DownloadReciver extends BroadcastReceiver {
    /**
     * Set from the intent on each receive.
     */
    private String fileName;
    
    /**
     * 安装下载的apk
     */
    private void installApk(Context context) {
        Intent intent = new Intent();    
        //执行动作    
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);    
        //执行的数据类型    
        intent.setDataAndType(Uri.parse("file://" + fileName),    
                "application/vnd.android.package-archive");    
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to 0. Example: with both size extras missing, total and current
        // are both 0, they compare equal, and the file counts as complete.
        long id = intent.getLongExtra("extra_download_id", 0);
        fileName = intent.getStringExtra("extra_download_file_name");
        long total_size = intent.getLongExtra("extra_download_total_size", 0);
        long current_size = intent.getLongExtra("extra_download_current_size", 0);
        String url = intent.getStringExtra("extra_download_url");
        
        if (null == fileName) {
            //清除下载管理器中的资源
            DownloadManager  mDownloadManager = new DownloadManager(context.getContentResolver(), "com.meltavex.mobile.android");
            // Only positive ids are removed. Any exception from remove is swallowed so the toast
            // and list cleanup still run.
            if (id > 0) {
                try {
                    mDownloadManager.remove(id);
                } catch (Exception e) {
                    
                }
            }
            Methods.showToastOnUi(context.getResources().getString(R.string.download_failed), false, true);
            // Every outcome removes the URL from the static downloadedApks list. Each removal is
            // guarded against a null URL, a null list and an empty list.
            if (null != url && null != AppWebViewFragment.downloadedApks && AppWebViewFragment.downloadedApks.size() > 0) {
                AppWebViewFragment.downloadedApks.remove(url);
            } 
            return;
        }
        //下载完成的逻辑
        //截取文件名
        String[] tmp = fileName.split("/");
        // The last path segment, e.g. "/sdcard/x/app.apk" gives "app.apk". It is compared with
        // SixinUtils.apkName to choose how to install.
        String packName = tmp[tmp.length -1];
        File file = new File(fileName);
        if (!file.exists()) {
            Methods.showToastOnUi(context.getResources().getString(R.string.download_failed), false, true);
            if (null != url && null != AppWebViewFragment.downloadedApks && AppWebViewFragment.downloadedApks.size() > 0) {
                AppWebViewFragment.downloadedApks.remove(url);
            }
        } else if ((total_size == -1 || total_size == current_size) && Methods.isValidApk(context, fileName)) {
            // Reached when the size check passed. A total_size of -1 passes whatever current_size
            // is; otherwise 1000 of 1000 passes and 900 of 1000 falls to the delete branch.
            if(null != fileName && !SixinUtils.apkName.equals(packName)) {
                Intent intent2 = new Intent();    
                //执行动作    
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setAction(Intent.ACTION_VIEW);    
                //执行的数据类型    
                intent2.setDataAndType(Uri.parse("file://" + fileName),    
                        "application/vnd.android.package-archive");    
                context.startActivity(intent2);
            } else if (SixinUtils.apkName.equals(packName)) {
                // The downloading preference is cleared before installDownloaded runs, so it no
                // longer reads as downloading once installation starts.
                SixinUtils.getInstance(context);
                SixinUtils.setBooleanPreference("key sixin downloading", false);
                SixinUtils.getInstance(context).installDownloaded(context);
                //统计下载完毕安装数
                Methods.logActionWith("11008", context);
            }
            if (null != url && null != AppWebViewFragment.downloadedApks && AppWebViewFragment.downloadedApks.size() > 0) {
                AppWebViewFragment.downloadedApks.remove(url);
            }
        } else {//清除下载的apk文件
            // The partial or invalid file is deleted. For the SixinUtils apk the downloading
            // preference is also cleared, as on success.
            file.delete();
            Methods.showToastOnUi(context.getResources().getString(R.string.download_failed), false, true);
            if (SixinUtils.apkName.equals(packName)) {
                SixinUtils.getInstance(context);
                SixinUtils.setBooleanPreference("key sixin downloading", false);
            }
            if (null != url && null != AppWebViewFragment.downloadedApks && AppWebViewFragment.downloadedApks.size() > 0) {
                AppWebViewFragment.downloadedApks.remove(url);
            }
        }
    }

}
