/*
 * Listener for the title bar's left button that closes the fragment's host via Methods.finishHost;
 * stored as titleClickListener for every title mode.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class BaseWebViewFragment$7 implements View.OnClickListener {
    private BaseWebViewFragment fragment;
    BaseWebViewFragment$7(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Methods.finishHost(fragment);
    }
}
