/*
 * Acts as a one-shot relay: reads a fragment class name and an argument Bundle from its Intent,
 * opens that fragment in the desktop activity, and finishes itself on every path. The news content
 * fragment is handled differently: the desktop's fragments and list selection are cleared, and a
 * FragementContainer is launched with a fixed title, a tempactivity flag and the selected tab
 * copied from the arguments. Any other class goes to the current activity's openFragmentWithArgs.
 */
package com.meltavex.mobile.android.desktop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.FragementContainer;

/**
 * 
 * 统一跳转到该activity，
 * 在该activity中打开指定的Fragment，随后结束自身
 */
public class TempActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String className = intent.getStringExtra("fragmentclass");
        try {
            // A missing extra gives a null name, which Class.forName rejects with
            // NullPointerException, and an unknown name throws ClassNotFoundException; both are
            // caught below and nothing opens.
            Class fragementClass = Class.forName(className);
            
            final Bundle bundle = intent.getBundleExtra("arguments");
            String message = "show TerminalINdependenceActivity:" + className;
            
            if (("com.meltavex.mobile.android.news.NewsContentFragment")
                    .equals(className)) {
                Bundle data = new Bundle();
                data.putString("currentTitle", "消息中心");
                data.putBoolean("tempactivity", true);
                // Requires the arguments Bundle: without it this throws NullPointerException and
                // nothing is launched. A Bundle that lacks the tab key gives tab 0.
                data.putInt("the_selected_tab", bundle.getInt("the_selected_tab"));
                FragmentIntent frag = new FragmentIntent(
                        FragementContainer.class, DesktopActivityManager
                                .getInstance().getDesktopActivity(),
                        DesktopActivityManager.getInstance()
                                .getDesktopActivity().getFragmentManagerCompat(), data);
                DesktopActivityManager.getInstance()
                        .getDesktopActivity().clearFragments();
                DesktopActivityManager.getInstance()
                        .getDesktopActivity().getList().clearSelection();
                frag.launch();
            } else {
                ((DesktopActivity) VarComponent
                        .getCurrentActivity())
                        .openFragmentWithArgs(
                                fragementClass,
                                bundle, null);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            String message = "error " + e;
        }catch (NullPointerException e) {
            String message = "error " + e;
            e.printStackTrace();
        }
        
        // Runs after success and after either caught exception, so this activity never stays on
        // screen.
        finish();
    }
}
