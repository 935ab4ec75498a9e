/*
 * Standalone activity that hosts an AppWebViewFragment. start passes a Bundle as the args extra,
 * onCreate gives it to a new fragment and adds that fragment through
 * StartAppWebViewActivity$PushAsyncTask, and Back finishes with a reverse transition.
 */
package com.meltavex.mobile.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseActivity;

public class StartAppWebViewActivity extends BaseActivity {
    /**
     * Assigned in onCreate before the task runs; the task reads it along with containerId and
     * webFragment.
     */
    FragmentManager fragmentManager;
    int containerId = R.id.fragment_container;

    AppWebViewFragment webFragment;

    public static void start(Activity context, Bundle args) {
        Intent intent = new Intent(context, StartAppWebViewActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
        // This must directly follow startActivity to apply to this transition, and it mirrors the
        // pair that onKeyDown uses.
        context.overridePendingTransition(R.anim.roll_up, R.anim.slide_fragment_close_enter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.token_start_app_webview_page);

        webFragment = new AppWebViewFragment();

        final Bundle args = getIntent().getBundleExtra("args");
        // Without an args extra, the fragment gets no arguments.
        if (args != null)
            webFragment.setArguments(args);

        fragmentManager = getSupportFragmentManager();

        // fragmentManager must be assigned before this line, because the task uses it.
        new StartAppWebViewActivity$PushAsyncTask(this, (byte) 0).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so default handling never runs, and finish gets its own transition
            // pair.
            finish();
            overridePendingTransition(R.anim.slide_fragment_open_enter, R.anim.roll_down);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
