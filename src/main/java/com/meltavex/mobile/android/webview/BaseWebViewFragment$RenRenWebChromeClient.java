/*
 * Chrome client that feeds load progress and page titles back into the fragment: progress drives
 * the progress bar, the stop/refresh icon and the load-timeout task, and each usable page title
 * replaces the title bar mode.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;

public class BaseWebViewFragment$RenRenWebChromeClient extends WebChromeClient {
    private BaseWebViewFragment fragment;

    public BaseWebViewFragment$RenRenWebChromeClient(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    // 进度达到80时取消超时任务，达到100时隐藏进度条
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Reaching 80 counts as loaded enough, so the pending stopLoadingTask is cancelled; the
        // bar itself only hides at 100.
        if (newProgress >= 80) {
            fragment.handler.removeCallbacks(fragment.stopLoadingTask);
            if (fragment.progressBar != null) {
                if (newProgress >= 100) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
        }
        // Stored so the reload listener and updateNavButtons can tell a running load (1 to 99)
        // from an idle one.
        fragment.progress = newProgress;
        fragment.updateNavButtons();
        if (fragment.progressBar != null) {
            fragment.progressBar.setProgress(newProgress);
        }
    }

    // 用于获得加载页面的标题，在主标题上显示
    @Override
    public void onReceivedTitle(WebView view, String titleIn) {
        // Empty titles and one fixed site title are skipped, keeping the previous heading.
        if (!titleIn.equals("") && !titleIn.equals("\u624b\u673a\u4eba\u4eba\u7f51")) {
            fragment.title = titleIn;
            BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder()
                    .setLeftType(1).setTitle(fragment.title)
                    .setLeftClickListener(fragment.titleClickListener);
            BaseFlipperHead.Mode mode = builder.build();
            mode.showRightAction = false;
            mode.showRightAction = false;
            // The new mode is applied only when the title bar exists; fragment.title is updated
            // either way.
            if (fragment.getFlipperHead() != null) {
                fragment.setFlipperMode(mode);
            }
        }
        super.onReceivedTitle(view, titleIn);
    }
}
