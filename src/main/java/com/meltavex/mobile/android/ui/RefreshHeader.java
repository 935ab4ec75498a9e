/*
 * Header that implements OnRefreshListener by updating an arrow, status text, time text and
 * loading bar for each phase of a pull-to-refresh. Release and pull-back play opposite arrow
 * rotations. onRefreshing replaces the arrow with the loading bar, and finishRefresh reverses that
 * and notifies the completion listener. Refresh triggers go to the RefreshEventListener when one
 * is set, and all strings come from application-context resources.
 */
package com.meltavex.mobile.android.ui;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.utils.DateFormat;

/**
 * 实现了OnRefreshListener的Header，提供刷新列表所需的response方法
 * 
 */
public class RefreshHeader implements OnRefreshListener {





    /**
     * 刷新事件回调
     */
    private RefreshEventListener eventListener;

    /**
     * Clearing first makes the flip restart from 0 even if a rotation is still running.
     */
    @Override
    public final void onReleaseToRefresh()
    {
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateUpAnimation);
        statusText.setText(RenrenApplication.getContext().getResources()
                .getString(R.string.refresh_header_release));
    }

    /**
     * Rotates from -180 back to 0, undoing onReleaseToRefresh.
     */
    @Override
    public final void onPullBack()
    {
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateDownAnimation);
        statusText.setText(RenrenApplication.getContext().getResources()
                .getString(R.string.refresh_header_pull));
    }

    /**
     * Changes only the text and leaves the arrow's rotation as it is.
     */
    @Override
    public final void onTextReset()
    {
        statusText.setText(RenrenApplication.getContext().getResources()
                .getString(R.string.refresh_header_pull));
    }

    @Override
    public final void onRefreshTriggered()
    {
        // Does nothing if no event listener was set.
        if (eventListener != null) {
            eventListener.onRefresh();
        }
    }

    /**
     * Shows the last-update prefix followed by the current date and time.
     */
    @Override
    public final void onTimeUpdated()
    {
        timeText.setText(RenrenApplication.getContext().getResources().getString(
                R.string.pull_last_update)
                + DateFormat.formatNowDateTime());
    }

    /**
     * GONE takes the arrow out of layout, so the loading bar shows in its place.
     */
    @Override
    public final void onRefreshing()
    {
        statusText.setText(RenrenApplication.getContext().getResources()
                .getString(R.string.refresh_header_updating));
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新列表状态文字
     */
    private TextView statusText;
    /**
     * 时间戳
     */
    private TextView timeText;
    /**
     * 滚轮
     */
    private ProgressBar loadingBar;

    /**
     * 下拉指示图标
     */
    private ImageView arrowImage;
    /**
     * Must be set before finishRefresh, which calls it with no null check.
     */
    private OnRefreshCompleteListener completeListener;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    /**
     * Keeps the passed views as given; the animations built here are rebuilt by resetAnimations.
     */
    private RefreshHeader(ImageView arrowImage, TextView statusText,
            ProgressBar loadingBar, TextView timeText)
    {
        this.arrowImage = arrowImage;
        this.statusText = statusText;
        this.loadingBar = loadingBar;
        this.timeText = timeText;
        // A 100 ms half turn about the centre; fillAfter holds the arrow at -180 until it is
        // pulled back.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(100);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(100);
        rotateDownAnimation.setFillAfter(true);

    }

    /**
     * 刷新完成回调接口
     * 
     * @param completeListener
     */
    private void setOnRefreshCompleteListener(
            OnRefreshCompleteListener completeListener)
    {
        this.completeListener = completeListener;
    }

    /**
     * 设置刷新列表事件回调接口
     * 
     * @param eventListener
     */
    private void setRefreshEventListener(RefreshEventListener eventListener)
    {
        this.eventListener = eventListener;
    }

    /**
     * 重置动画
     */
    private void resetAnimations() {
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(100);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(100);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * Hides the loading bar and notifies the completion listener, then resets the text and shows
     * the arrow again.
     */
    private void finishRefresh()
    {
        loadingBar.setVisibility(View.GONE);
        completeListener.onRefreshComplete();
        statusText.setText(RenrenApplication.getContext().getResources()
                .getString(R.string.refresh_header_pull));
        arrowImage.setVisibility(View.VISIBLE);

    }
}
