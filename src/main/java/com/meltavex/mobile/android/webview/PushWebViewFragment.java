/*
 * WebView page that keeps BaseWebViewFragment's lifecycle unchanged and only supplies its own
 * header: style 1 with a fixed title string.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;

public class PushWebViewFragment extends BaseWebViewFragment {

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
    
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        String title = "运营推广";
        // Only the style and title are set, so every other header option keeps the builder's
        // default; PageWebViewFragment, by contrast, hides both side buttons.
        final BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setStyle(1).setTitle(title).build();
        return mode;
    }

}
