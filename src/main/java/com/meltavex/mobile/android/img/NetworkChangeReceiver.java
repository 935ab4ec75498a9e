/*
 * Handles connectivity broadcasts by updating ImageDownloader's static networkAvailable flag and
 * proxyHost from the active network. When connected, the proxy is cleared, then set again only for
 * the listed wap access point names, matched after lowercasing. When disconnected, only the flag
 * changes and any previous proxy stays set.
 */
package com.meltavex.mobile.android.img;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;

final class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result counts as no network.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		if (info != null && info.isConnected()) {
			ImageDownloader.networkAvailable = true;

			String apn = info.getExtraInfo();
			// Cleared first, so switching from a wap access point to any other network drops the
			// proxy.
			ImageDownloader.proxyHost = null;
			if (apn != null) {
				String log = "apn: " + apn;

				// wap 接入点需要走运营商代理
				apn = apn.toLowerCase();
				if (apn.equals("cmwap") || apn.equals("uniwap") || apn.equals("3gwap")) {
					ImageDownloader.proxyHost = new HttpHost("10.0.0.172", 80, "http");
				} else if (apn.equals("ctwap")) {
					ImageDownloader.proxyHost = new HttpHost("10.0.0.200", 80, "http");
				}
			}

			String proxylog = "proxy: " + ImageDownloader.proxyHost;
		} else {
			ImageDownloader.networkAvailable = false;
		}
	}
}
