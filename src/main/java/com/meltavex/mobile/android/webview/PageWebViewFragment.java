/*
 * WebView page with a titled header and no side buttons. It loads its URL when the entry-animation
 * hook fires, not when the view is created. createContentView clears loadInPlace after the base
 * setup, and onEnterAnimation reads the arguments and then loads the URL.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;

public class PageWebViewFragment extends BaseWebViewFragment{
    private boolean loaded = false;

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        final String title = getResources().getString(R.string.no_text);
        final BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setShowRight(false).setShowLeft(false).setStyle(1)
                .setTitle(title).build();
        // showHeader is set on the mode after build, so the header is shown whatever the builder's
        // default is.
        mode.showHeader = true;
        return mode;
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        loadArguments();
        // If the URL is null or empty after loadArguments, the WebView is left untouched.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        // Set after super.createContentView, so it overrides whatever the base class chose there.
        loadInPlace = false;
        return rootLayout;
    }


}
