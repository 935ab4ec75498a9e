/*
 * A WebView client that keeps the fragment's URL state current, sends tel:, sms: and wtai dial
 * links to system activities, and turns any URL containing ".apk" into a download through the
 * fragment's DownloadManager. The download paths share state with the fragment: downloadDir from
 * prepareDownloadDir, apkUrl and apkFileName for the current file, and downloadId for the queued
 * request. They also share the static AppWebViewFragment.downloadedApks list of URLs already
 * queued. onReceivedError undoes that bookkeeping when the APK fetch fails. Ordinary links start a
 * timed load whose timeout the chrome client cancels.
 */
package com.meltavex.mobile.android.lbsgroup.create;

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

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.webview.AppWebViewFragment;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.providers.DownloadManager;

import java.io.File;

public class BindPhonwWebViewFragment$RenRenWebViewClient extends WebViewClient
{
	private BindPhonwWebViewFragment fragment;

	public BindPhonwWebViewFragment$RenRenWebViewClient(BindPhonwWebViewFragment fragment) {
		super();
		this.fragment = fragment;
	}

    /**
     * The user is never asked about resubmitting: the dontResend message is dropped and resend is
     * always dispatched.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
        // 重新发送post请求
        resend.sendToTarget();

        return;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // The document title becomes the header title in flipper mode 1. getFlipperMode later
        // rebuilds the same mode from pageTitle.
        fragment.pageTitle = view.getTitle();
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setMode(1).setTitleText(fragment.pageTitle).build();
        // The header update is skipped when no flipper head is attached.
        if (fragment.getFlipperHead() != null) {
        	fragment.setFlipperMode(mode);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    	// The URL is recorded before any branching so the refresh button can tell when the offline
    	// page is showing.
    	fragment.currentUrl = url;

        // A URL containing ".apk" anywhere, including in its query, is treated as a download, and
        // super.onPageStarted is not called for it.
        if (!TextUtils.isEmpty(url) && url.contains(".apk"))
        {
            // Without mounted external storage, prepareDownloadDir shows a toast and returns
            // false, so nothing is queued.
            if (prepareDownloadDir())
            {
            	fragment.apkUrl = url;
                if (fragment.apkUrl.indexOf(".apk") >= 0)
                {
                    if (fragment.apkFileName != null || !"".equals(fragment.apkFileName))
                    	fragment.apkFileName = "";
                    // The file name comes from getApkFileName and is used both for the local
                    // existence check and for the download's destination subpath.
                    fragment.apkFileName = BaseWebViewFragment.getApkFileName(fragment.apkUrl);
                }
                // With downloadDir D and a derived name a.apk, this checks for the file D/a.apk.
                String fullPath = fragment.downloadDir + "/" + fragment.apkFileName;
                // installDownloadedApk runs only when the file exists. It may launch the
                // installer, or delete an invalid file, as a side effect of this test.
                File file = new File(fullPath);
                // 未能安装已下载的文件且不在下载列表中时开始下载
                if ((!file.exists() || !fragment.installDownloadedApk())
                        && (AppWebViewFragment.downloadedApks == null || AppWebViewFragment.downloadedApks.size() <= 0
                        || !AppWebViewFragment.downloadedApks.contains(fragment.apkUrl)))
                {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fragment.apkUrl));
                    request.setDownloadUri(Uri.parse(fragment.apkUrl));
                    request.setAllowedNetworkTypes(1|2);
                    request.setAllowedOverRoaming(true);
                    request.setShowRunningNotification(true);
                    request.setVisibleInDownloadsUi(true);
                    request.setTitle((CharSequence) ("Downloading:" + fragment.apkFileName));
                    request.setDestinationSubPath("Renren/downloads/" + fragment.apkFileName);
                    // The returned id is kept so onReceivedError can remove this request. Adding
                    // the URL to the shared list stops a later visit from queuing it again.
                    fragment.downloadId = fragment.downloadManager.enqueue(request);
                    if (AppWebViewFragment.downloadedApks != null)
                        AppWebViewFragment.downloadedApks.add(fragment.apkUrl);
                }
            }
            // This return skips super.onPageStarted for every APK URL, whether or not storage was
            // available.
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
        //判断是否是由apk下载引起的错误
        if (errorCode < 0 && fragment.apkFileName != null && fragment.downloadId > 0
                && TextUtils.equals(failingUrl, fragment.apkUrl))
        {
            // Negative codes are WebViewClient's ERROR_ constants. A queued downloadId above 0 and
            // a failingUrl equal to apkUrl tie the error to the APK fetch, so the partial file is
            // deleted, a toast is shown, the request is removed and the URL is taken off the
            // shared list, letting a later tap retry.
            String fullPath = fragment.downloadDir + "/" + fragment.apkFileName;
            File file = new File(fullPath);
            if (file.exists())
            {
                file.delete();
            }
            Methods.showToastOnUi(fragment.activity.getResources().getString(R.string.AppWebViewFragment_3), false, true);
            fragment.downloadManager.remove(fragment.downloadId);
            if (AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size() > 0)
                AppWebViewFragment.downloadedApks.remove(fragment.apkUrl);
        }
        else if (errorCode < 0)
        {
            // Any other negative error replaces the page with the bundled offline page, which the
            // refresh listener recognises through currentUrl.
            fragment.webView.loadUrl("file:///android_asset/web/network.html");
        }

        // The base handler runs after the fragment's handling in every branch.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	// Every intercepted URL, including dial and sms links, is remembered so refresh can load
    	// it again from the offline page.
    	fragment.overrideUrl = url;

        // Every branch returns true, so the WebView never loads a URL by itself; ordinary links
        // are loaded explicitly in the last branch.
        if (url.startsWith("tel:"))
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.DIAL", uri);
            fragment.startActivity(intent);
        }
        else if (url.startsWith("sms:"))
        {
            // For example, sms:12345 becomes smsto:12345 by dropping the four-character sms:
            // prefix. The empty sms_body extra opens the composer with no text.
            Uri uri = Uri.parse("smsto:".concat(url.substring(4, url.length())));
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", "");
            // This launch is wrapped so that, if no activity can handle the intent, the user sees
            // a toast instead of the exception propagating.
            try{
            	fragment.startActivity(it);
            }catch (Exception e) {
                Methods.showToastOnUi(fragment.getResources().getString(R.string.AppWebViewFragment_4), false, true);
            }
        }
        else if (url.startsWith("wtai://wp/mc"))
        {
            String param[] = url.split(";");
            if (param.length == 2)
            {
                Uri uri = Uri.parse("tel://" + param[1]);
                Intent intent = new Intent("android.intent.action.DIAL", uri);
                fragment.startActivity(intent);
            }
        }
        else if (!TextUtils.isEmpty(url) && url.contains(".apk"))
        {
            // The second test passes when apkUrl is this same String instance, or when it holds
            // different text. Tapping a URL with equal text held in a distinct string therefore
            // skips this block.
            if (prepareDownloadDir() && (fragment.apkUrl == url || !url.equals(fragment.apkUrl)))
            {
            	fragment.apkUrl = url;
                if (fragment.apkUrl.indexOf(".apk") >= 0)
                {
                    if (fragment.apkFileName != null || !"".equals(fragment.apkFileName))
                    	fragment.apkFileName = "";
                    fragment.apkFileName = BaseWebViewFragment.getApkFileName(fragment.apkUrl);
                }
                String fullPath = fragment.downloadDir + "/" + fragment.apkFileName;
                File file = new File(fullPath);
                // 未能安装已下载的文件且不在下载列表中时开始下载
                if ((!file.exists() || !fragment.installDownloadedApk())
                        && (AppWebViewFragment.downloadedApks == null || AppWebViewFragment.downloadedApks.size() <= 0
                        || !AppWebViewFragment.downloadedApks.contains(fragment.apkUrl)))
                {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fragment.apkUrl));
                    request.setDownloadUri(Uri.parse(fragment.apkUrl));
                    request.setAllowedNetworkTypes(1|2);
                    request.setAllowedOverRoaming(true);
                    request.setShowRunningNotification(true);
                    request.setVisibleInDownloadsUi(true);
                    request.setTitle((CharSequence) ("Downloading:" + fragment.apkFileName));
                    request.setDestinationSubPath("Renren/downloads/" + fragment.apkFileName);
                    fragment.downloadId = fragment.downloadManager.enqueue(request);
                    if (AppWebViewFragment.downloadedApks != null)
                        AppWebViewFragment.downloadedApks.add(fragment.apkUrl);
                }
            }
        }
        else
        {
            // An ordinary link loads in this WebView with the progress bar shown and the timeout
            // task posted at the current uptime plus loadTimeoutSeconds times 1000 ms, which is
            // 30000 ms by default.
            view.loadUrl(url);
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.handler.postAtTime(fragment.stopLoadingTask, SystemClock.uptimeMillis() + fragment.loadTimeoutSeconds * 1000);
            // The title read here belongs to the page still on screen, because loadUrl has only
            // started the new load.
            fragment.setTitle(view.getTitle());
            return true;
        }

        return true;
    }

    /**
     * Returns false with a toast when external storage is not mounted. Otherwise it points
     * downloadDir at the downloads folder under the storage root, creates the folder if it is
     * missing, and returns true.
     */
    private boolean prepareDownloadDir()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File sdDir = Environment.getExternalStorageDirectory();
            // downloadDir is reassigned only when it differs, so after this step it always matches
            // the current storage root.
            if (fragment.downloadDir == null || !fragment.downloadDir.equals(sdDir.getPath() + "/Renren/downloads"))
            	fragment.downloadDir = sdDir.getPath() + "/Renren/downloads";
            File saveFile = new File(fragment.downloadDir);
            if (!saveFile.exists())
            {
                saveFile.mkdirs();
            }
        }
        else
        {
            Methods.showToastOnUi(fragment.activity.getResources().getString(R.string.AppWebViewFragment_5), false, true);
            return false;
        }

        return true;
    }
}
