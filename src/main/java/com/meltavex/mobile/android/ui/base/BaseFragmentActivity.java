/*
 * Activity base that captures its support FragmentManager and itself as a Context in onCreate, so
 * both public fields are null until super.onCreate has run.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public abstract class BaseFragmentActivity extends BaseActivity {
    
    public Context context;
    
    public FragmentManager fragmentManager;
    public FlipperLayout flipperLayout2;
    
    /**
     * The same tag strings BaseFragment passes to findFragmentByTag for the list, content and
     * flipper fragments.
     */
    private static String listTag = "list";
    private static String contentTag = "content";
    private static String flipperTag = "flipper";
    private static final String TAG = "BaseFragmentActivity";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        context = this;
    }
    
}
