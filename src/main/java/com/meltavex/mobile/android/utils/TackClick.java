/*
 * Click listener that opens its stored URL in an in-app web view fragment, launched from whatever
 * activity VarComponent reports as current.
 */
package com.meltavex.mobile.android.utils;

import android.view.View;

import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.webview.AppWebViewFragment;

class TackClick implements View.OnClickListener{
    private String url;
    public TackClick(String url){
        this.url = url;
    }
    @Override
    public void onClick(View v) {
        // With no current activity the click is ignored and nothing is logged, because the
        // fragment is started from that activity.
        if (VarComponent.getCurrentActivity() != null) {
            Log.i("devlog", "url=" + url);
            AppWebViewFragment.start(VarComponent.getCurrentActivity(), "left", "middle", url);
        }
    }
   }
