/*
 * WebView page that behaves exactly like BaseWebViewFragment. Each lifecycle override here only
 * forwards to the superclass, and because they are final, no further subclass can change that
 * behaviour.
 */
package com.meltavex.mobile.android.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LBSWebViewFragment extends BaseWebViewFragment {

    // Intentionally does nothing for this page.
    protected final void setupContent() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
          return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
