/*
 * Exposes a native Android date picker to JavaScript running in a WebView. attach builds an
 * instance seeded with today's date and registers it under a namespace, after which page scripts
 * call setDate, showDialog, dismissDialog and the getters. year, month and day are state shared by
 * these methods, with month stored zero-based like Calendar. Work is posted to the main looper
 * because JavaScript interface calls arrive on a background thread.
 */
package com.meltavex.mobile.android.webview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Calendar;

public class DatePickExtension {

	private static String TAG = "DatePickExtension";

	final Context context;
	DatePickerDialog dialog = null;
	int year;
	int month;
	int day;
	private Handler handler;

	private DatePickExtension(final Context c){
		assert c != null;

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Bound to the main looper so posted runnables run on the UI thread.
		handler = new Handler(Looper.getMainLooper());

		context=c;
	}

	private DatePickExtension(final WebView webView, final String jsNamespace){
		assert webView != null;
		assert jsNamespace != null;

		//初始化日期
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		handler = new Handler(Looper.getMainLooper());

		context=webView.getContext();

		// Only methods marked @JavascriptInterface become callable from page script.
		webView.addJavascriptInterface(this, jsNamespace);
	}


	@JavascriptInterface
	public void showDialog() {
		handler.post(new DatePickExtension$2(this));
	}


	public static void attach(final WebView web, final String namespace){
		assert web != null;
		assert namespace != null;
		// The WebView keeps a reference to the registered object, so the result need not be
		// stored.
		new DatePickExtension(web, namespace);
	}

	//修改日期
	@JavascriptInterface
	public void setDate(final String y, final String m, final String d){
		final String s = String.format("set(y=%s, m=%s, d=%s)", y, m, d);

		int int_y, int_m, int_d;
		try{
			// trim allows surrounding spaces; non-numeric text logs a warning and leaves the
			// stored date unchanged.
			int_y = Integer.parseInt(y.trim());
			int_m = Integer.parseInt(m.trim());
			int_d = Integer.parseInt(d.trim());
		}catch (NumberFormatException nfe) {
			Log.w(TAG, "set number please!", nfe);
			return;
		}

		year = int_y;
		// Converts to Calendar's zero-based month, so m "3" is stored as 2.
		month = int_m - 1;
		day = int_d;
		handler.post(new DatePickExtension$1(this));
	}

	@JavascriptInterface
	public void dismissDialog() {
		if(dialog != null){
			dialog.dismiss();
		}
	}

	@JavascriptInterface
	public boolean isShowing2() {
		// Reports false when no dialog has been created yet.
		boolean ret = dialog != null && dialog.isShowing();
		String s = "isShowing() => " + ret;
		return ret;
	}

	@JavascriptInterface
	public int getYear2() {
		String s = "getYear() => " + year;
		return year;
	}

	@JavascriptInterface
	public int getMonth2() {
		String s = "getMonth() => " + (month + 1);
		// Converts back to one-based, so a month passed to setDate reads back unchanged.
		return (month + 1);
	}

	@JavascriptInterface
	public int getDay2() {
		String s = "getDay() => " + day;
		return day;
	}


}
