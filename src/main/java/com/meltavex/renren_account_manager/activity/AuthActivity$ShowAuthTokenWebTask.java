/*
 * Prepares the WebView and loads the authorize page with the activity's cookies. onPreExecute
 * configures the WebView and clears every WebView cookie. The worker thread only waits one second.
 * onPostExecute then copies each cookie from the activity's cookie store into CookieManager before
 * loading the authorize URL.
 */
package com.meltavex.renren_account_manager.activity;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meltavex.renren_account_manager.Config;
import com.meltavex.renren_account_manager.util.AuthUtil;

import java.util.Iterator;
import java.util.List;

import org.apache.http.cookie.Cookie;

class AuthActivity$ShowAuthTokenWebTask extends AsyncTask<Void, Void, Void>
{
  private AuthActivity activity;

  AuthActivity$ShowAuthTokenWebTask(AuthActivity authActivity)
  {
    this.activity = authActivity;
  }

  protected Void doInBackground(Void[] params)
  {
    // This pause is the only background work. It separates the cookie clearing in onPreExecute
    // from the cookie adding in onPostExecute.
    SystemClock.sleep(1000L);
    return null;
  }

  //this method is in main thread
  protected void onPostExecute(Void result)
  {
    List cookies = this.activity.cookieStore.getCookies();
    Iterator iterator = cookies.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        // Loaded only after the iterator is exhausted, so every copied cookie is set before the
        // first request.
        this.activity.webView.loadUrl(AuthUtil.buildAuthorizeUrl(this.activity.clientId, this.activity.clientInfo, this.activity.scope, this.activity.apiVersion, this.activity.cookieStore));
        return;
      }
      Cookie cookie = (Cookie)iterator.next();
      String url = "https://" + cookie.getDomain() + cookie.getPath();
      String value = cookie.getName() + "=" + cookie.getValue();
      CookieManager.getInstance().setCookie(url, value);
      String log = "add cookie to webview: " + url + " -- " + value;
      Config.trace();
    }
  }

  //this method is in main thread
  protected void onPreExecute()
  {
    this.activity.configureWebView();
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // Removes cookies left from earlier sessions before the current account's cookies are added in
    // onPostExecute.
    cookieManager.removeAllCookie();
    CookieSyncManager.getInstance().sync();
  }
}
