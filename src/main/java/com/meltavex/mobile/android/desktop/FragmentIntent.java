/*
 * Carries a fragment class, an argument Bundle and a field map, and launch hands all three to
 * DesktopActivity.openFragmentWithArgs to open that fragment. getContentFragment reads back the
 * fragment registered under the "content" tag that the stack's push task uses.
 */
package com.meltavex.mobile.android.desktop;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meltavex.mobile.android.ui.base.BaseFragment;

import java.util.HashMap;

@SuppressWarnings({ "unused", "rawtypes" })
public class FragmentIntent {
	private static final String TAG = "FragmentIntent";
	private Bundle bundle;
	private Class fragmentClass;
	private DesktopActivity activity;
	private FragmentManager fragmentManager;
	private HashMap params;

	// The shorter constructors chain to the full one, passing null for the bundle and the params
	// that are left out.
	public FragmentIntent(Class clazz, DesktopActivity activity,FragmentManager fragmentManager) {
		this(clazz,activity, fragmentManager, null);
	}

	/**
	 * 
	 * @param clazz
	 * @param activity
	 * @param fragmentManager
	 * @param extras
	 * bundle
	 */
	public FragmentIntent(Class clazz, DesktopActivity activity,FragmentManager fragmentManager, Bundle extras) {
		this(clazz,activity, fragmentManager, extras,null);
    }
	
	public FragmentIntent(Class clazz ,DesktopActivity activity
			,FragmentManager fragmentManager,Bundle bundle,HashMap params) {
		this.bundle = bundle;
		this.fragmentClass = clazz;
		this.fragmentManager = fragmentManager;
		this.activity = activity;
		this.params = params;
	}

    @SuppressWarnings("unused")
    private void setBundle(Bundle data) {
        this.bundle = data;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void launch() {
        activity.openFragmentWithArgs(fragmentClass, bundle,params);
    }
    
	public final BaseFragment getContentFragment() {
    	BaseFragment fragmentRoot;
        // Returns null when no fragment with the "content" tag is registered.
        fragmentRoot = (BaseFragment) fragmentManager.findFragmentByTag("content");
        return fragmentRoot;
    }

}
