/*
 * Task started from StartAppWebViewActivity.onCreate. It commits the activity's web fragment into
 * its container, then calls the fragment's entry-animation hook with a null animation on the UI
 * thread in onPostExecute.
 */
package com.meltavex.mobile.android.webview;

import android.os.AsyncTask;
import android.view.animation.Animation;

class StartAppWebViewActivity$PushAsyncTask extends AsyncTask<Void, Void, Void> {
    private StartAppWebViewActivity activity;

    private StartAppWebViewActivity$PushAsyncTask(StartAppWebViewActivity activity) {
        this.activity = activity;
    }

    // Package-visible entry point for the private constructor.
    StartAppWebViewActivity$PushAsyncTask(StartAppWebViewActivity activity, byte marker) {
        // The marker byte is ignored; it only gives this constructor a different signature.
        this(activity);
    }

    @Override
    protected Void doInBackground(Void[] params) {
        activity.fragmentManager.beginTransaction().add(activity.containerId, activity.webFragment).commit();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Animation anim = null;
        activity.webFragment.onEnterAnimation(anim);
    }

}
