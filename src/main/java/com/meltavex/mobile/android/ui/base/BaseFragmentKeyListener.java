package com.meltavex.mobile.android.ui.base;

import android.view.KeyEvent;
import android.view.View;

import com.meltavex.mobile.net.http.HttpProviderWrapper;

class BaseFragmentKeyListener implements View.OnKeyListener {
    
    BaseFragmentKeyListener(
            BaseFragment base) {
        this.fragment = base;
    }
    
    private BaseFragment fragment;
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isShowing = false;
        // While content is showing, back cancels all HTTP
        // requests, hides the content and consumes the key. Otherwise false lets the activity
        // handle it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fragment.isContentShowing()) {
                    HttpProviderWrapper.getInstance().cancelAllRequests();
                    fragment.hideContent();
                    isShowing = true;
                } else {
                    isShowing = false;
                }
                break;
            default:
                isShowing = false;
        }
        return isShowing;
    }
}
