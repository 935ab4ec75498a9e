/*
 * Builds one screen for SSO_BaseActivity: a root LinearLayout inflated from ssdo_otherheadher with
 * a new title bar at its top, and a RelativeLayout that setContent fills and appends below the
 * title. getView hands the root to SSO_BaseActivity.showScreen, which also reads the show listener
 * stored here and calls it once the view is in place. release detaches the views and nulls the
 * references, after which getView returns null.
 */
package com.meltavex.mobile.android.sso;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;

public class SSO_BaseScreen
{
    private SSO_BaseActivity activity;
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private SSO_BaseTitleLayout titleLayout;
    private boolean attached;
    private OnShowListener showListener;

    public SSO_BaseScreen(SSO_BaseActivity activity)
    {
        this.activity = activity;
        this.titleLayout = new SSO_BaseTitleLayout(this.activity);
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        contentLayout = new RelativeLayout(this.activity);
        this.rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.ssdo_otherheadher, null);
        // Weight 0 with WRAP_CONTENT keeps the title at its natural height above the content.
        this.rootLayout.addView(titleLayout.getRootView(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0));
    }

    private void finishActivity()
    {
        this.activity.finish();
    }

    public final SSO_BaseTitleLayout getTitleLayout()
    {
        return this.titleLayout;
    }
    
    public final void setContent(View content)
    {
        this.contentLayout.addView(content,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // Appends contentLayout to the root on every call, so call this once per screen. A second
        // call adds a view that already has a parent, which Android rejects, unless
        // removeContainer ran in between.
        this.rootLayout.addView(contentLayout,new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void onCreate()
    {
    }

    private void removeContainer()
    {
        this.rootLayout.removeView(contentLayout);
    }

    private static void onRelease()
    {
    }

    public static void onResume()
    {
    }

    private void release()
    {
        this.showListener = null;
        // The null check means a second release skips the view teardown.
        if (this.contentLayout != null)
        {
            this.contentLayout.removeAllViews();
            this.rootLayout.removeAllViews();
            this.contentLayout = null;
            this.rootLayout = null;
        }
        this.titleLayout = null;
    }

    private void addContentView(View contentView)
    {
        this.contentLayout.addView(contentView,
                 new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                         LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void removeContentView(View contentView)
    {
        // Does nothing after release, because contentLayout is then null.
        if (this.contentLayout != null)
        {
            this.contentLayout.removeView(contentView);
            this.rootLayout.removeView(this.contentLayout);
        }
            

    }

    public final void setShowListener(
            SSO_BaseScreen.OnShowListener showListener)
    {
        this.showListener = showListener;
    }

    public final SSO_BaseScreen.OnShowListener getShowListener()
    {
        return this.showListener;
    }

    @Deprecated
    public final ViewGroup getView()
    {
        return this.rootLayout;
    }

    public static abstract interface OnShowListener
    {
        public abstract void onShow();
    }

}
