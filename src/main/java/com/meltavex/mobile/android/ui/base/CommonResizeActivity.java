/*
 * Offers static entry points for showing a fragment. startFragmentActivity launches this activity
 * with the fragment's class name and its arguments in intent extras. The openFragment family
 * builds a FragmentIntent against the desktop activity from DesktopActivityManager and launches
 * it. Those variants differ only in which FragmentManager and extras map reach the FragmentIntent:
 * taken from a given fragment, passed in directly, or null. Every variant replaces null args with
 * an empty Bundle.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FragmentIntent;

import java.util.HashMap;

/**
 * 0，用startFragmentActivity的启动方式，最后打开的是Activity，Activity的实现为 TerminalIndependenceActivity。
 * 
 * 1，用openFragment 的启动方式，最后打开的是在桌面的Fragment。
 */

public class CommonResizeActivity extends TerminalIndependenceActivity {

  public static void startFragmentActivity(Context context, Class fragmentClass,
      Bundle args, int giftTabIndex, boolean isStartActivityforResult,
      boolean isAnim) {
    Intent intentTest = new Intent(context, CommonResizeActivity.class);
    // Class.toString() gives a prefix, a space and then the name, so element 1 is the fully
    // qualified name; for example, "class com.example.Foo" gives "com.example.Foo".
    intentTest.putExtra("the_show_fragment", fragmentClass.toString()
        .split(" ")[1]);
    intentTest.putExtra("the_selected_tab", -1);
    // If this activity is already in the task, the activities above it are cleared.
    intentTest.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (args == null) {
      args = new Bundle();
    }
    // The args Bundle is nested inside the intent as the_fragment_args, so a null args is first
    // replaced so this flag can be added.
    args.putBoolean("is_finish_activity_with_ainm", true);
    intentTest.putExtra("the_fragment_args", args);
    intentTest.putExtra("is_start_activity_with_ainm", true);
    intentTest.putExtra("is_start_activity_forresult", false);
    context.startActivity(intentTest);
  }

  /**
   * openFragment without a fragment whose manager to use, under the names callers use.
   */
  public static void openFragmentInActivity(Context context, Class fargmentClass, HashMap extras,
      Bundle args, int giftTabIndex, boolean isStartActivityforResult, boolean isAnim, int flags) {
    // With a null fragment, the FragmentIntent is built with a null FragmentManager.
    openFragment(context, fargmentClass, extras, args, giftTabIndex, isStartActivityforResult,
        isAnim, flags, null);
  }

  public static void openFragmentWithParams(Context context, Class fargmentClass, HashMap extras,
      Bundle args, int giftTabIndex, boolean isStartActivityforResult, boolean isAnim, int flags) {
    openFragment(context, fargmentClass, extras, args, giftTabIndex, isStartActivityforResult,
        isAnim, flags, null);
  }

  public static void openFragment(Context context, Class fargmentClass,
      HashMap extras, Bundle args, int giftTabIndex, boolean isStartActivityforResult,
      boolean isAnim, int flags, Fragment fragment) {
    DesktopActivity dA = DesktopActivityManager.getInstance().getDesktopActivity();
    FragmentManager fragmentManager = null;
    // A null fragment leaves the manager null. Otherwise the fragment's own manager is used.
    if (fragment != null) {
      fragmentManager = fragment.getFragmentManager();
    }

    if (args == null) {
      args = new Bundle();
    }

    // The map argument is passed as null here, unlike in openFragmentInDesktop.
    FragmentIntent fIntent = new FragmentIntent(fargmentClass, dA,
        fragmentManager, args, null);
    fIntent.launch();
  }
  
  public static void openFragmentWithManager(Context context, Class fargmentClass,
	      HashMap extras, Bundle args, int giftTabIndex, boolean isStartActivityforResult,
	      boolean isAnim, int flags, FragmentManager manager) {
	    DesktopActivity dA = DesktopActivityManager.getInstance().getDesktopActivity();
	    if (args == null) {
	      args = new Bundle();
	    }

	    // Takes the caller's FragmentManager directly instead of deriving it from a fragment.
	    FragmentIntent fIntent = new FragmentIntent(fargmentClass, dA,
	        manager, args, null);
	    fIntent.launch();
  }

  private static void openFragmentInDesktop(Class clazz, HashMap map,
      Bundle args, Fragment canBeShow) {
    DesktopActivity dA = DesktopActivityManager.getInstance()
        .getDesktopActivity();
    FragmentManager fragmentManager = null;
    if (canBeShow != null) {
      fragmentManager = canBeShow.getFragmentManager();
    }

    if (args == null) {
      args = new Bundle();
    }

    // Same flow as openFragment, but the given map is passed to the FragmentIntent.
    FragmentIntent fIntent = new FragmentIntent(clazz, dA, fragmentManager,
        args, map);
    fIntent.launch();
  }
  
  private static void openFragmentInDesktopWithManager(Class clazz, HashMap map,
	      Bundle args, FragmentManager fragmentManager) {
	    DesktopActivity dA = DesktopActivityManager.getInstance()
	        .getDesktopActivity();

	    if (args == null) {
	      args = new Bundle();
	    }

	    // Combines a caller-supplied FragmentManager with the given map.
	    FragmentIntent fIntent = new FragmentIntent(clazz, dA, fragmentManager,
	        args, map);
	    fIntent.launch();
	  }
}
