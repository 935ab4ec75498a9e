/*
 * Web view client for the popup. It records on the fragment the url of each started page and each
 * requested navigation, and it re-sends resubmitted forms. After every page load it injects a
 * script that routes the promSub element's click to the window.android bridge. Navigations load
 * inside the web view while isWebViewEnabled returns true; otherwise they open through an
 * ACTION_VIEW intent.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LbsHomeNewFragment$LbsWebViewClient extends WebViewClient
{
	private LbsHomeNewFragment fragment;
	
	public LbsHomeNewFragment$LbsWebViewClient(LbsHomeNewFragment fragment1){
		fragment = fragment1;
	}

	@Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
      // Sending resend repeats the form post without asking the user.
      resend.sendToTarget();
    }

    @Override
    public void onPageFinished(WebView webview, String pageUrl)
    {
      super.onPageFinished(webview, pageUrl);
      // The injected handler calls clickOnAndroid and returns false, which cancels the element's
      // own click action, so the click only closes the popup.
      webview.loadUrl("javascript:(function(){document.getElementById('promSub').onclick=function(){window.android.clickOnAndroid();return false;}})()");
    }

    @Override
    public void onPageStarted(WebView view, String pageUrl, Bitmap favicon)
    {
      fragment.startedUrl = pageUrl;
      super.onPageStarted(view, pageUrl, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
      return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String targetUrl)
    {
      fragment.loadingUrl = targetUrl;
      if (LbsHomeNewFragment.isWebViewEnabled())
      {
        view.loadUrl(fragment.loadingUrl);
        // The deadline is redirectTimeoutSeconds times 1000 past the current uptime: the default
        // 30 gives 30000 milliseconds.
        fragment.handler.postAtTime(null, SystemClock.uptimeMillis() + LbsHomeNewFragment.redirectTimeoutSeconds * 1000);
        fragment.setTitle(view.getTitle());
      }
      else
      {
      	Uri uri = Uri.parse(fragment.loadingUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        fragment.startActivity(intent);
        // Returning true in both branches tells the web view that the client has handled the url
        // itself.
        return true;
      }
      return true;
    }
}
