/*
 * Web view client that records the URL of each page that starts and routes intercepted links.
 * Phone links open the dialer, links ending in .mp4 or .3gp go to the media player and close the
 * activity, and any other link loads in the same web view.
 */
package com.meltavex.mobile.android.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavex.mobile.android.video.RMediaPlayer;

public class VideoWebViewActivity$RenRenWebViewClient extends WebViewClient {

    private VideoWebViewActivity activity;
    
    public VideoWebViewActivity$RenRenWebViewClient(VideoWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The reload listener compares this value with the offline page URL.
        this.activity.currentUrl = url;
        super.onPageStarted(view, url, favicon);

    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Recorded for every intercepted link, tel: ones included, before routing.
        this.activity.overriddenUrl = url;
        // The suffix checks are exact. Example: a link ending in .mp4?x=1 matches neither media
        // test and loads in the web view.
        if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            this.activity.startActivity(intent);
        } else if (url.endsWith(".mp4")) {
            RMediaPlayer.start(this.activity, url);
            this.activity.finish();
        } else if (url.endsWith(".3gp")) {
            RMediaPlayer.start(this.activity, url);
            this.activity.finish();
        } else {
            view.loadUrl(url);
            // Set to 0 so the nav icons treat the view as idle until the chrome client reports new
            // progress.
            this.activity.progress = 0;
        }
        // Returning true stops the web view from loading the link on its own; the last branch
        // loads it explicitly.
        return true;
    }
}
