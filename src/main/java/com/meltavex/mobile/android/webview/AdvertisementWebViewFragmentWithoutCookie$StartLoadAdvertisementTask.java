/*
 * Defers fragment.startLoadAdvertisement through an AsyncTask with an empty background step, so
 * the load runs from onPostExecute on the UI thread after the cookie task finishes.
 */
package com.meltavex.mobile.android.webview;

import android.os.AsyncTask;

/**
 * 开启异步进程加载网页
 */
class AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask extends AsyncTask<Void, Void, Void> {
	private AdvertisementWebViewFragmentWithoutCookie fragment;
	
	AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask (AdvertisementWebViewFragmentWithoutCookie fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
	
	protected void onPostExecute(Void result) {
		fragment.startLoadAdvertisement();
	}
}
