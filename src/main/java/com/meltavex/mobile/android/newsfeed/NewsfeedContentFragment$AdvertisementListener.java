/*
 * Receives ad web view events and forwards each one to the fragment's runOnUiThread as a small
 * Runnable. A load clears forceRefresh, a failure sets it, and new-window and navigate requests
 * open the url.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.ui.AdWebView$WebViewHtmlEventListener;

class NewsfeedContentFragment$AdvertisementListener implements AdWebView$WebViewHtmlEventListener {
    /**
     * The four Runnables read this field to reach the fragment's flags, resources and url openers.
     */
    final NewsfeedContentFragment fragment;

    private NewsfeedContentFragment$AdvertisementListener(NewsfeedContentFragment newsfeedContentFragment) {
        this.fragment = newsfeedContentFragment;
    }

    @Override
    final public void onPageLoaded() {
        this.fragment.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$1(this));
    }

    @Override
    final public void onOpenNewWindow(String url) {
        this.fragment.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$3(this, url));
    }

    @Override
    final public void onPageFailed() {
        // onAdLoadFailed runs directly on the calling thread, before the flag reset is queued.
        this.fragment.onAdLoadFailed();
        this.fragment.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$2(this));
    }

    @Override
    final public void onNavigate(String url) {
        this.fragment.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$4(this, url));
    }
}
