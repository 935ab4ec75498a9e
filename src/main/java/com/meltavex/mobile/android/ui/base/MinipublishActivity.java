/*
 * Activity without a title bar whose only content is a mini publisher bar, pinned to the bottom of
 * a full-screen RelativeLayout built in onCreate. Helper methods read a publisher mode from the
 * launching intent and finish with RESULT_OK and an empty result intent.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherView;

public class MinipublishActivity extends Activity{
    private MiniPublisherView publisher;
    private String pendingTitle;
    
    /**
     * Intent extra key under which getModeFromIntent looks for the Parcelable mode.
     */
    private static final String EXTRA_MODE="minipublish_mode";
    
    private View createLayout(){
        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        publisher = (MiniPublisherView) getLayoutInflater().inflate(R.layout.minipublisher_view_layout, container, false);
        publisher.setLayoutParams(params);
        container.addView(publisher);
        return container;
    }
    
    /**
     * Returns null for a null intent; an intent without the extra also yields null.
     */
    private static MiniPublisherMode getModeFromIntent(Intent intent){
        return intent == null ? null : (MiniPublisherMode) intent.getParcelableExtra(EXTRA_MODE);
    }
    
    
    private static void attachMode(MiniPublisherMode mode, Activity activity) {
    }
    
    
    private void finishWithResult() {
        // The result intent carries no extras; callers see only RESULT_OK.
        setResult(RESULT_OK, new Intent());
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // This must come before setContentView; Android enforces that by throwing if the window
        // already has content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The container is passed only so that the layout's root params resolve; false keeps the
        // bar unattached until addView applies the bottom-aligned params.
        publisher = (MiniPublisherView) getLayoutInflater().inflate(R.layout.minipublisher_view_layout, container, false);
        publisher.setLayoutParams(params);
        container.addView(publisher);
        setContentView(container);
    }
    
}
