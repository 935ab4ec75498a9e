/*
 * Shows the screen after a location group has been created, with the group description passed in
 * the arguments and a confirm button. The static start method packs the description into a bundle
 * and opens the fragment in whichever host it can. Leaving the screen by the back key, the
 * header's left button or the confirm button writes the same marker into the "MY_PREF" preferences
 * and relaunches DesktopActivity. Only confirm also broadcasts an action to switch to the group
 * tab.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

public class LbsGroupCreateCompleteFragment extends BaseSecondFragment {

    /**描述*/
    private String summary = null;
    
    private Activity activity;
    private View rootView;
    private String label;
    /**底部标题*/
    private TextView titleView;
    /**次标题*/
    private TextView subtitleView;
    /**描述*/
    private TextView summaryView;
    /**确定按钮*/
    private Button confirmButton;
    /**包含描述文本的布局*/
    private RelativeLayout summaryContainer;
    /**
     * 界面路由
     */
    public static void start(Activity activity, int status, String summary) {
        // The bundle always carries user_type 1 and the summary under the "summary" key, which
        // showSummary reads back.
        Bundle bundle = new Bundle();
        bundle.putInt("user_type", 1);
        bundle.putString("summary", summary);
        // DesktopActivity and TerminalIndependenceActivity both push the fragment onto their own
        // stack. Any other activity gets a new TerminalIndependenceActivity that hosts it.
        if (activity instanceof DesktopActivity) {
            DesktopActivity desktopActivity = (DesktopActivity) activity;
            desktopActivity.pushFragment(LbsGroupCreateCompleteFragment.class, bundle, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            TerminalIndependenceActivity mActivity = (TerminalIndependenceActivity) activity;
            mActivity.pushFragment(LbsGroupCreateCompleteFragment.class, bundle, null);
        } else {
            TerminalIndependenceActivity.show(activity, LbsGroupCreateCompleteFragment.class, bundle, true, false, -1);
        }
    }

    @Override
    public final boolean onKeyDown(int keycode, KeyEvent event) {
        // Back is consumed by returning true, so the default back handling never pops this screen.
        // The user goes to DesktopActivity instead.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // The same key and value are written in three exit paths: the back key, the confirm
            // click and the header's left click. Change all three together.
            RenrenApplication.getInstance().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putString("freshmen_relationbar", "lbsgroup_from_create_finish").commit();
            Intent intent = new Intent(getActivity(), DesktopActivity.class);
            intent.putExtra("autoLogin", false);
            // FLAG_ACTIVITY_NEW_TASK is needed if the context that starts the activity is not
            // itself an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keycode, event);
    }
    
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity();
        // The layout is inflated with no parent, so the host attaches the returned root view
        // itself.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.lbsgroup_create_complete, null);
        
        // initViews must run first, because showSummary and setListeners dereference the fields it
        // assigns and would throw a NullPointerException otherwise.
        initViews();
        showSummary(getArguments());
        setListeners();
        return rootView;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 加载显示群描述
     * @param bundle 用于存放群描述的bundle
     */
    private void showSummary(Bundle bundle) {
        // With null arguments, the container keeps whatever visibility the layout gives it. If the
        // summary view is missing from the layout, the container is hidden.
        if (bundle != null) {
            summary = bundle.getString("summary");
            if (summaryView != null) {
                summaryView.setText(summary);
                summaryContainer.setVisibility(View.VISIBLE);
            } else {
                summaryContainer.setVisibility(View.GONE);
            }
        }
    }
    
    private void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                RenrenApplication.getInstance().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putString("freshmen_relationbar", "lbsgroup_from_create_finish").commit();
                // 返回DesktopActivity
                Intent intent = new Intent(getActivity(), DesktopActivity.class);
                intent.putExtra("autoLogin", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // 切换到群聊tab
                Intent intentSendBroadCast = new Intent("com.meltavex.mobile.android.GOTO_NEARGROUP_ACTION");
                getActivity().sendBroadcast(intentSendBroadCast);
            }
            
        });
    }
    
    private void initViews() {
        rootView.findViewById(R.id.create_complete_title);
        rootView.findViewById(R.id.create_complete_sub_title);
        summaryContainer = (RelativeLayout) rootView.findViewById(R.id.create_complete_summary_container);
        summaryView = (TextView) rootView.findViewById(R.id.create_complete_summary);
        confirmButton = (Button) rootView.findViewById(R.id.create_complete_confirm);
        confirmButton.setBackgroundResource(R.drawable.lbsgroup_confirm);
    }

    @Override
    public final void clearSessions() {
    }
    
    @Override
    public final Mode getFlipperMode() {
        // The header is type 1, with a back-style left button and no right button. Its left click
        // matches the back key: it writes the preference marker and relaunches DesktopActivity
        // without the tab broadcast.
        return new ModeBuilder().setType(1).setShowRight(false).setTitle(R.string.lbsgroup_title_activity, new Object[0]).setShowLeft(true).setLeftDrawable(getResources().getDrawable(R.drawable.back_selector)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenrenApplication.getInstance().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putString("freshmen_relationbar", "lbsgroup_from_create_finish").commit();
                Intent intent = new Intent(getActivity(), DesktopActivity.class);
                intent.putExtra("autoLogin", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).build();
    }

}
