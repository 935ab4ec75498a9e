/*
 * Wraps a title bar inflated from ssdo_titileid and keeps its title TextView and action Button,
 * found by id, so callers can change text, visibility and click handling without searching the
 * tree again. Each instance inflates fresh views, and SSO_BaseScreen or SSO_BaseActivity adds its
 * root to a parent.
 */
package com.meltavex.mobile.android.sso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

public class SSO_BaseTitleLayout
{

    private LinearLayout rootLayout;

    private TextView titleText;

    private Button actionButton;

    private Context context;

    /**
     * 创建一个标题对象。
     * 
     * @param context
     *            Activity的context.
     */
    public SSO_BaseTitleLayout(Context context)
    {
        this.context = context;
        this.rootLayout = (LinearLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.ssdo_titileid, null);
        this.titleText = (TextView) this.rootLayout
                .findViewById(R.id.friendname);
        this.actionButton = ((Button) this.rootLayout
                .findViewById(R.id.center_btn));

    }

    public final ViewGroup getRootView()
    {
        return this.rootLayout;
    }

    public final void setActionClickListener(View.OnClickListener listener)
    {
        // Replaces any earlier listener; SSO_BaseActivity passes one that finishes the activity.
        this.actionButton.setOnClickListener(listener);
    }

    private void setTitleText(String text)
    {
        this.titleText.setText(text);
    }

    private void setActionVisible(boolean visible)
    {
        // INVISIBLE keeps the button's space in the bar, so hiding the button leaves the rest of
        // the bar laid out as before.
        if (visible)
        {
            this.actionButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.actionButton.setVisibility(View.INVISIBLE);
        }
    }

    private Button getActionButton()
    {
        return this.actionButton;
    }

    private void setRootClickListener(View.OnClickListener listener)
    {
        this.rootLayout.setOnClickListener(listener);
    }

    private TextView getTitleText()
    {
        return this.titleText;
    }
}
