package com.meltavex.renren_account_manager.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavex.renren_account_manager.Config;
import com.meltavex.renren_account_manager.util.AuthUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Watches navigation. The redirect URL carrying a token finishes with it, the cancel URL finishes
 * without one, and an error page on the authorize URL triggers a cookie rebuild.
 */
class AuthActivity$OAuthWebWebViewClient extends WebViewClient
{
  private AuthActivity activity;

  AuthActivity$OAuthWebWebViewClient(AuthActivity authActivity)
  {
    this.activity = authActivity;
  }

  /**
   * Fetches the URL again and returns true at the first line containing "error". Returns false at
   * end of stream, and also on a bad URL or a read failure, which show the auth error dialog.
   * Runs off the main thread, which may not use the network; the dialog is shown on the main thread.
   */
  private boolean isErrorPage(String url)
  {
    StringBuilder builder = new StringBuilder();
    try
    {
      URL pageUrl = new URL(url);
      BufferedReader reader = new BufferedReader(new InputStreamReader(pageUrl.openStream()));
      String line;
      do
      {
        line = reader.readLine();
        if (line == null)
        {
          reader.close();
          return false;
        }
        builder.append(line + "\n");
      }
      while (!line.contains("error"));
      reader.close();
      return true;
    }
    catch (MalformedURLException e)
    {
      this.activity.runOnUiThread(this.activity::showAuthErrorDialog);
      return false;
    }
    catch (IOException e)
    {
      this.activity.runOnUiThread(this.activity::showAuthErrorDialog);
    }
    return false;
  }

  public void onPageFinished(WebView view, String url)
  {
    String log = "[onPageFinished]" + url;
    Config.trace();
    // Hidden by default; shown only when the URL is exactly the authorize URL built from the
    // current fields.
    this.activity.webView.setVisibility(View.INVISIBLE);
    if (url.equals(AuthUtil.buildAuthorizeUrl(this.activity.clientId, this.activity.clientInfo, this.activity.scope, this.activity.apiVersion, this.activity.cookieStore)))
      this.activity.webView.setVisibility(View.VISIBLE);
    // Same redirect check as in onPageStarted. A missing access_token or expires_in restarts from
    // the cookie build.
    if (url.startsWith(AuthUtil.getRedirectUrl(this.activity.apiVersion)))
    {
      Uri uri = Uri.parse(url);
      String accessToken = uri.getQueryParameter("access_token");
      String scope = uri.getQueryParameter("scope");
      String expire = uri.getQueryParameter("expires_in");
      String macKey = uri.getQueryParameter("mac_key");
      String macAlgorithm = uri.getQueryParameter("mac_algorithm");
      if ((TextUtils.isEmpty(accessToken)) || (TextUtils.isEmpty(expire)))
      {
        this.activity.startBuildCookieTask();
      }
      else
      {
    	  // The token type comes from the activity, not from the URL.
    	  this.activity.finishWithToken(accessToken, scope, expire, this.activity.tokenType, macKey, macAlgorithm);
      }
    }
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    String log = "[onPageStarted]" + url;
    Config.trace();
    this.activity.webView.setVisibility(View.INVISIBLE);
    // No return here, so the checks below still run for this URL.
    if (url.startsWith(AuthUtil.getCancelUrl()))
      this.activity.finish();
    if (url.startsWith(AuthUtil.getRedirectUrl(this.activity.apiVersion)))
    {
      Uri uri = Uri.parse(url);
      String accessToken = uri.getQueryParameter("access_token");
      String scope = uri.getQueryParameter("scope");
      String expires = uri.getQueryParameter("expires_in");
      String mac_key = uri.getQueryParameter("mac_key");
      String mac_algorithm = uri.getQueryParameter("mac_algorithm");
      if ((TextUtils.isEmpty(accessToken)) || (TextUtils.isEmpty(expires)))
      {
        this.activity.startBuildCookieTask();
      }
      else
      {
    	  this.activity.finishWithToken(accessToken, scope, expires, this.activity.tokenType, mac_key, mac_algorithm);
      }
    }
    // Example: three error pages each cache the account cookie and rebuild. The fourth resets the
    // count to zero and shows the error dialog. The page is read on a thread of its own and the
    // result handled back on the main thread.
    if (url.startsWith(AuthUtil.getAuthorizeUrl()))
      new Thread(() -> { if (isErrorPage(url)) this.activity.runOnUiThread(() -> {
      try
      {
    	if (this.activity.authRetryCount < 3)
        {
          activity.authRetryCount += 1;
          AuthUtil.cacheAccountCookie(this.activity, this.activity.account);
          this.activity.startBuildCookieTask();
          return;
        }
        this.activity.authRetryCount = 0;
        this.activity.showErrorDialog();
        return;
      }
      catch (IOException e)
      {
        this.activity.showAuthErrorDialog();
        e.printStackTrace();
        return;
      }
      }); }).start();
  }

  /**
   * Any load error hides the page and offers a retry through the auth error dialog.
   */
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    String log = "[onReceivedError]" + description + " -- " + failingUrl;
    Config.trace();
    this.activity.webView.setVisibility(View.INVISIBLE);
    this.activity.showAuthErrorDialog();
  }

  /**
   * Any SSL error cancels the load rather than proceeding.
   */
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    handler.cancel();
  }
}
