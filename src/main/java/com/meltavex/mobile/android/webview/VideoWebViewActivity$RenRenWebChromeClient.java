/*
 * Chrome client that reports page load progress to the activity and moves full-screen video views
 * in and out of the activity's video container. Progress updates drive the progress bar, the
 * loading dialog, the stored progress value and the nav icons. Show and hide requests swap the
 * visibility of the main, content and video layouts and keep the callback so the page can be told
 * when the view goes away.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavex.mobile.android.utils.Methods;

public  class  VideoWebViewActivity$RenRenWebChromeClient extends WebChromeClient {


	/**
	 * Saved when a custom view is shown and notified on hide, so the page learns that the
	 * full-screen view closed.
	 */
	private CustomViewCallback customViewCallback;

	private  VideoWebViewActivity activity;
	
	public VideoWebViewActivity$RenRenWebChromeClient(VideoWebViewActivity activity) {
		this.activity = activity;
	}
      
	@Override 
	public void onProgressChanged(WebView view, int newProgress) {
		
		super.onProgressChanged(view, newProgress);
		// Thresholds: below 80 the bar is shown; from 80 to 99 its visibility is left unchanged;
		// at 100 it is hidden and the loading dialog is dismissed. Example: 85 only updates the
		// bar's value.
		if (newProgress >= 80) {
			if (this.activity.progressBar != null) {
				if (newProgress >= 100) {
					this.activity.progressBar.setVisibility(View.GONE);
					if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()){
						this.activity.progressDialog.dismiss();	
					}	
				}

			}

		} else {
			if(this.activity.progressBar != null)
				this.activity.progressBar.setVisibility(View.VISIBLE);
		}
		// Stored before updateNavButtons so the reload/stop icon matches this value.
		this.activity.progress = newProgress;
		this.activity.updateNavButtons();
		
		if(this.activity.progressBar != null)
			this.activity.progressBar.setProgress(newProgress);
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			CustomViewCallback callback) {
		// The orientation is ignored, and both overloads share one path.
		onShowCustomView(view, callback);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Custom view already displayed
		if (this.activity.customView != null) {
			// Only one custom view is allowed at a time; a second request is declined by reporting
			// it hidden at once.
			callback.onCustomViewHidden();
			return;
		}
		
		// The view is attached and the layouts swapped only on SDK 14 or later. On older versions
		// nothing is recorded and only the base method runs.
		if (Methods.isSdkAtLeast(14)) {
		this.activity.videoContainer.addView(view);
		this.activity.customView = view;
        this.customViewCallback = callback;
        
        this.activity.mainLayout.setVisibility(View.INVISIBLE);
        this.activity.contentContainer.setVisibility(View.INVISIBLE);
        this.activity.videoContainer.setVisibility(View.VISIBLE);
		this.activity.videoContainer.bringToFront();
		}
		  super.onShowCustomView(view, callback);
	}

	/**
	 * Restores the main and content layouts first. Then, if a custom view is attached, it hides
	 * and removes the view, clears the field and hides the container.
	 */
	private void hideCustomView() {
		this.activity.mainLayout.setVisibility(View.VISIBLE);
		this.activity.contentContainer.setVisibility(View.VISIBLE);
		if (this.activity.customView != null) {
			this.activity.customView.setVisibility(View.GONE);
			this.activity.videoContainer.removeView(this.activity.customView);
			this.activity.customView = null;
			this.activity.videoContainer.setVisibility(View.GONE);
			try {

				// Errors from the callback are printed and do not undo the cleanup, which has
				// already run.
				this.customViewCallback.onCustomViewHidden();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHideCustomView() {
		hideCustomView();
	}


  }
