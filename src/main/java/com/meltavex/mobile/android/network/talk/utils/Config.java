/*
 * Keeps the chat server address (host, HTTP port, socket port) and the talk and send URLs built
 * from it as static state. Loading the class builds the defaults and then calls
 * applyNetworkConfig. updateServer later stores a new address and rebuilds the URLs the same way.
 * Each rebuild checks the mobile connection for a WAP access point, then either routes both URLs
 * through the proxy or uses the direct server URLs, and useProxy records which was chosen.
 */
package com.meltavex.mobile.android.network.talk.utils;

import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

public final class Config
{
  public static int httpPort;
  public static String host;
  private static String defaultSendUrl;
  private static String defaultTalkUrl;
  /**
   * Endpoints that callers use: the direct server URLs, or proxy-based ones while useProxy is
   * true.
   */
  public static String sendUrl;
  public static String talkUrl;
  private static int heartbeatInterval = 20;
  private static int connectTimeout = 40;
  public static String serverHost = "chat.server.example";
  public static int socketPort = 25553;
  public static boolean useProxy;

  static
  {
    host = serverHost;
    httpPort = 80;
    serverHost = host;
    socketPort = 25553;
    sendUrl = "http://" + host + ":" + httpPort + "/send";
    talkUrl = "http://" + host + ":" + httpPort + "/talk";
    // Kept as the direct-route fallback; applyNetworkConfig rebuilds both from serverHost and
    // httpPort anyway.
    defaultSendUrl = sendUrl;
    defaultTalkUrl = talkUrl;
    applyNetworkConfig();
  }

  public static void applyNetworkConfig()
  {
    String currentHost = serverHost;
    int i = httpPort;
    int j = socketPort;
    serverHost = currentHost;
    httpPort = i;
    socketPort = j;
    host = currentHost;
    defaultTalkUrl = ("http://" + serverHost + ":" + httpPort + "/talk");
    defaultSendUrl = ("http://" + serverHost + ":" + httpPort + "/send");
    // Type 0 is ConnectivityManager.TYPE_MOBILE. A null result, meaning no mobile network, skips
    // the proxy branch and leaves the direct URLs in place.
    NetworkInfo networkInfo = SystemService.getConnectivityManager().getNetworkInfo(0);
    // WAP access points have to go through the carrier's proxy
    if ((networkInfo != null) && (("cmwap".equalsIgnoreCase(networkInfo.getExtraInfo())) || ("3gwap".equalsIgnoreCase(networkInfo.getExtraInfo())) || ("uniwap".equalsIgnoreCase(networkInfo.getExtraInfo()))))
    {
      String proxyHost = TextUtils.isEmpty("") ? Proxy.getDefaultHost() : "";
      String proxyPort = TextUtils.isEmpty("") ? String.valueOf(Proxy.getDefaultPort()) : "";
      // Holds only the scheme, proxy host and port, so the server host does not appear in the
      // proxied URLs; just the paths are appended.
      String proxyUrl = "http://" + proxyHost + ":" + proxyPort;
      talkUrl = (proxyUrl + "/talk");
      sendUrl = (proxyUrl + "/send");
      useProxy = true;
      return;
    }
    // On a non-WAP or missing mobile network the direct URLs are used, so switching away from WAP
    // clears an earlier proxy route.
    talkUrl = defaultTalkUrl;
    sendUrl = defaultSendUrl;
    useProxy = false;
  }

  /**
   * Called from OnTalkAdressChangeReceiver. It stores the new host and ports first, so that both
   * the direct URLs and the proxy decision follow the new address.
   */
  static void updateServer(String newHost, int newHttpPort, int newSocketPort)
  {
    serverHost = newHost;
    httpPort = newHttpPort;
    socketPort = newSocketPort;
    host = newHost;
    defaultTalkUrl = ("http://" + serverHost + ":" + httpPort + "/talk");
    defaultSendUrl = ("http://" + serverHost + ":" + httpPort + "/send");
    NetworkInfo networkInfo = SystemService.getConnectivityManager().getNetworkInfo(0);
    // WAP access points have to go through the carrier's proxy
    if ((networkInfo != null) && (("cmwap".equalsIgnoreCase(networkInfo.getExtraInfo())) || ("3gwap".equalsIgnoreCase(networkInfo.getExtraInfo())) || ("uniwap".equalsIgnoreCase(networkInfo.getExtraInfo()))))
    {
      String proxyHost = TextUtils.isEmpty("") ? Proxy.getDefaultHost() : "";
      String proxyPort = TextUtils.isEmpty("") ? String.valueOf(Proxy.getDefaultPort()) : "";
      String proxyUrl = "http://" + proxyHost + ":" + proxyPort;
      talkUrl = (proxyUrl + "/talk");
      sendUrl = (proxyUrl + "/send");
      useProxy = true;
      return;
    }
    talkUrl = defaultTalkUrl;
    sendUrl = defaultSendUrl;
    useProxy = false;
  }
}
