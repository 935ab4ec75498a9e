/*
 * WebViewClient that decides what happens to each navigation in the fragment's WebView. Links are
 * filtered by scheme: tel, sms and wtai links become dial or message intents, any URL containing
 * ".apk" is downloaded through DownloadManager (or installed if already on external storage), and
 * ordinary pages load in place with the progress bar and a timeout. The shared static
 * AppWebViewFragment.downloadedApks list stops the same package URL being queued twice, and
 * network errors replace the page with a bundled offline page.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.providers.DownloadManager;

import java.io.File;

public class BaseWebViewFragment$RenRenWebViewClient extends WebViewClient {
    private BaseWebViewFragment fragment;

    public BaseWebViewFragment$RenRenWebViewClient(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always resends a POST form when the page is reloaded or revisited, without asking the user.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend,
            Message resend) {
        resend.sendToTarget();
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String pageTitle = view.getTitle();
    }

    /**
     * onPageStarted also catches .apk URLs that reach the WebView without passing through
     * shouldOverrideUrlLoading, such as pages loaded with loadUrl, repeating the same
     * install-or-download steps.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // currentUrl lets the reload listener recognise the offline page.
        fragment.currentUrl = url;
        String msg = "onPageStarted____" + url;
        if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
            // Without mounted external storage nothing is downloaded, a toast is shown, and super
            // is not called.
            if (ensureDownloadDir()) {
                fragment.apkUrl = url;
                if (fragment.apkUrl.indexOf(".apk") >= 0) {
                    if (fragment.apkFileName != null || !"".equals(fragment.apkFileName)) {
                        fragment.apkFileName = "";
                    }
                    fragment.apkFileName = BaseWebViewFragment.getApkFileName(fragment.apkUrl);
                }

                File dowloadApkFile = new File(fragment.downloadDir + "/"
                        + fragment.apkFileName);
                // An existing file is handed to saveApkAndInstall; if it proves invalid it is
                // deleted and false comes back, so the code goes on to download it afresh.
                if (dowloadApkFile.exists()) {
                    if (fragment.saveApkAndInstall()) {
                        return;
                    }
                }

                // A URL already in the shared list is taken to be queued or done, so it is not
                // enqueued again.
                if (AppWebViewFragment.downloadedApks != null
                        && AppWebViewFragment.downloadedApks.size() > 0
                        && AppWebViewFragment.downloadedApks.contains(fragment.apkUrl)) {
                    // 不下载
                    return;
                } else {
                    // 开始下载
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fragment.apkUrl));
                    request.setDownloadUri(Uri.parse(fragment.apkUrl));
                    request.setAllowedNetworkTypes(3);
                    request.setShowRunningNotification(true);
                    request.setVisibleInDownloadsUi(true);
                    request.setAllowedOverRoaming(true);
                    request.setTitle("Downloading:" + fragment.apkFileName);
                    request.setDestinationSubPath("Renren/downloads/" + fragment.apkFileName);
                    // The id is kept so onReceivedError can cancel this download if the page load
                    // for the same URL fails.
                    fragment.downloadId = fragment.downloadManager.enqueue(request);
                    if (AppWebViewFragment.downloadedApks != null) {
                        // Recorded after enqueueing; onReceivedError removes it again on failure
                        // so a later click can retry.
                        AppWebViewFragment.downloadedApks.add(fragment.apkUrl);
                    }
                }
            }
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {

        // Negative codes are WebViewClient ERROR_* values. This branch covers a failed load of the
        // package URL after a download was enqueued: the partial file is deleted, the user is
        // told, the download is cancelled and the URL is dropped from the shared list.
        if (errorCode < 0 && fragment.apkFileName != null && fragment.downloadId > 0
                && TextUtils.equals(failingUrl, fragment.apkUrl)) {
            String apkAbsolutePath = fragment.downloadDir + "/" + fragment.apkFileName;
            File apkfile = new File(apkAbsolutePath);
            if (apkfile.exists()) {
                apkfile.delete();
            }
            Methods.showToastOnUi(fragment.activity.getResources().getString(
                    R.string.webview_download_failed), false, true);
            fragment.downloadManager.remove(fragment.downloadId);
            if (AppWebViewFragment.downloadedApks != null
                    && AppWebViewFragment.downloadedApks.size() > 0) {
                AppWebViewFragment.downloadedApks.remove(fragment.apkUrl);
            }
        } else if (errorCode < 0) {
            fragment.webView.loadUrl("file:///android_asset/web/network.html");
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Points downloadDir at "<external storage>/Renren/downloads" and creates the folder if
     * needed; returns false, after a toast, when external storage is not mounted, so callers skip
     * downloading.
     */
    private boolean ensureDownloadDir() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            if (fragment.downloadDir == null
                    || !fragment.downloadDir.equals(root.getPath()
                            + "/Renren/downloads")) {
                fragment.downloadDir = root.getPath() + "/Renren/downloads";
            }
            File downloadDirFile = new File(fragment.downloadDir);
            if (!downloadDirFile.exists()) {
                downloadDirFile.mkdirs();
            }
            return true;
        } else {
            Methods.showToastOnUi(fragment.activity.getResources().getString(
                    R.string.webview_download_no_sdcard), false, true);
            return false;
        }
    }

    /**
     * Returning true means the WebView does not load the URL itself; only the final fall-through
     * returns false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String lowerUrl = url.toLowerCase();
        // The scheme check runs on the lower-cased copy, but the tel, sms and wtai branches below
        // match the original case. Anything outside the list is swallowed: true is returned and
        // nothing loads.
        if (!lowerUrl.startsWith("http:") && !lowerUrl.startsWith("https:")
                && !lowerUrl.startsWith("ftp:") && !lowerUrl.startsWith("file:")
                && !lowerUrl.startsWith("tel:") && !lowerUrl.startsWith("sms:")
                && !lowerUrl.startsWith("wtai://wp/mc")) {
            String msg = "don't support this url:" + url;
            return true;
        }
        // Remembered for every accepted link so the reload listener can retry it from the offline
        // page.
        fragment.lastLoadUrl = url;
        if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            // A device with no dialer makes startActivity throw, which is turned into a toast.
            try {
                fragment.startActivity(it);
            } catch (Exception e) {
                Methods.showToastOnUi(fragment.getResources()
                        .getString(R.string.webview_call_unavailable), false, true);
            }
            return true;
        }

        if (url.startsWith("sms:")) {
            // "sms:12345" becomes "smsto:12345" with an empty message body.
            Uri uri = Uri.parse("smsto:" + url.substring(4, url.length()));

            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", "");
            try {
                fragment.startActivity(it);
            } catch (Exception e) {
                Methods.showToastOnUi(
                        fragment.getResources().getString(R.string.webview_sms_unavailable),
                        false, true);
            }
            return true;
        }

        if (url.startsWith("wtai://wp/mc")) {
            String[] strings = url.split(";");
            if (strings.length == 2) {
                Uri uri = Uri.parse("tel://" + strings[1]);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                fragment.startActivity(it);
            }
            return true;
        }
        if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
            // The block runs unless url equals apkUrl as a distinct String object, that is the
            // same link text arriving again; a null apkUrl always lets it run.
            if (ensureDownloadDir() && (fragment.apkUrl == url
                    || !url.equals(fragment.apkUrl))) {
                fragment.apkUrl = url;
                if (fragment.apkUrl.indexOf(".apk") >= 0) {
                    if (fragment.apkFileName != null || !"".equals(fragment.apkFileName)) {
                        fragment.apkFileName = "";
                    }
                    fragment.apkFileName = BaseWebViewFragment.getApkFileName(fragment.apkUrl);
                }
                // 文件地址
                File dowloadApkFile = new File(fragment.downloadDir + "/" + fragment.apkFileName);
                // 已下载就安装
                if (dowloadApkFile.exists()) {
                    // True here means either the install screen was opened or a download of the
                    // same file name is already recorded.
                    if (fragment.saveApkAndInstall()) {
                        return true;
                    }
                }
                // 已经添加到下载队列中,则不下载
                if (AppWebViewFragment.downloadedApks != null
                        && AppWebViewFragment.downloadedApks.size() > 0
                        && AppWebViewFragment.downloadedApks.contains(fragment.apkUrl)) {
                    // 不下载
                    return true;
                } else {
                    // 开始下载
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fragment.apkUrl));
                    request.setDownloadUri(Uri.parse(fragment.apkUrl));
                    request.setAllowedNetworkTypes(3);
                    request.setShowRunningNotification(true);
                    request.setVisibleInDownloadsUi(true);
                    request.setAllowedOverRoaming(true);
                    request.setTitle("Downloading:" + fragment.apkFileName);
                    request.setDestinationSubPath("Renren/downloads/" + fragment.apkFileName);
                    fragment.downloadId = fragment.downloadManager.enqueue(request);
                    if (AppWebViewFragment.downloadedApks != null) {
                        AppWebViewFragment.downloadedApks.add(fragment.apkUrl);
                    }
                }
            }
            // Package links are always consumed, whether or not a download started.
            return true;
        }
        // loadInPlace defaults to true, so normally every accepted link loads here: the bar is
        // shown and stopLoadingTask is scheduled timeoutSeconds later (30 s by default, so uptime
        // plus 30000 ms) to hide it if progress never reaches 80.
        if (fragment.loadInPlace) {
            view.loadUrl(url);
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.handler.postAtTime(fragment.stopLoadingTask, SystemClock
                    .uptimeMillis()
                    + fragment.timeoutSeconds * 1000);
            BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder()
                    .setLeftType(1).setTitle(view.getTitle())
                    .setLeftClickListener(fragment.titleClickListener);
            return true;
        }
        // Reached only when loadInPlace is off: plain http links get the same treatment, while
        // https, ftp and file links return false and are left to the WebView.
        if (url.startsWith("http://")) {
            view.loadUrl(url);
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.handler.postAtTime(fragment.stopLoadingTask, SystemClock
                    .uptimeMillis()
                    + fragment.timeoutSeconds * 1000);
            BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder()
                    .setLeftType(1).setTitle(view.getTitle())
                    .setLeftClickListener(fragment.titleClickListener);
            return true;
        }
        return false;
    }
}
