/*
 * Key listener for the web view's loading dialog: pressing back while the dialog is showing
 * finishes the owning activity.
 */
package com.meltavex.mobile.android.webview;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VideoWebViewActivity$2 implements DialogInterface.OnKeyListener {
    
    private VideoWebViewActivity activity;
    
    
    
    /**
     * 构造函数
     */
    VideoWebViewActivity$2(VideoWebViewActivity activity) {
        this.activity = activity;
    }
    
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.finish();
        }
        // Returns false even after finishing, so the key is not consumed and the dialog still gets
        // its normal handling.
        return false;
    }
}
