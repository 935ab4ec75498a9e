/*
 * Shows a fixed "user not found" page inside whichever host activity opens it. launch pushes this
 * fragment into a DesktopActivity or TerminalIndependenceActivity, and createContentView builds
 * the page with no network or stored data: a progress-bar container holds the shared loading-fail
 * layout, whose error text is swapped for the not-found string.
 */
package com.meltavex.mobile.android.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

/**
 *  “用户不存在”界面
 */

public class ProfileUserNotFoundFragment extends BaseSecondFragment {
    private LinearLayout contentLayout;

    private FrameLayout container;
    private LayoutInflater mInflater;

    private String errorText;
    /**
     * Hosts other than the two activity types are ignored, so nothing opens for them; no arguments
     * are passed because the page reads none.
     */
    public static void launch(BaseActivity activity) {
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(ProfileUserNotFoundFragment.class,null,null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(ProfileUserNotFoundFragment.class, null, null);
        }
    }

    @Override
    public final void clearSessions() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated with attachToRoot false so the base class attaches the returned view itself;
        // removeAllViews empties whatever children the container layout ships with before the
        // error page goes in.
        this.container = (FrameLayout) inflater.inflate(R.layout.progress_bar_container, container, false);
        this.container.removeAllViews();

        // Inflated with a null parent, so it gets no layout params from a parent until addView
        // below places it in the container.
        contentLayout = (LinearLayout) mInflater.inflate(R.layout.profile_common_loading_fail_layout, null);
        contentLayout.setBackgroundColor(this.getResources().getColor(R.color.profile_scene_color_11));

        LinearLayout errorLayout = (LinearLayout) contentLayout.findViewById(R.id.error_layout);
        // The error section is made visible explicitly and its text overwritten, so the layout's
        // default failure message never appears here.
        errorLayout.setVisibility(View.VISIBLE);
        ((TextView) errorLayout.findViewById(R.id.network_error_text)).setText(R.string.profile_user_not_found);
        this.container.addView(contentLayout);


        // Header mode 1 is set on every content build, so recreating the view resets the header
        // too.
        BaseFlipperHead.Mode Mode = new BaseFlipperHead.ModeBuilder().setMode(1).build();
        this.setFlipperMode(Mode);
        return this.container;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


}
