/*
 * Adds only aliases over ScrollOverListView. Each stop/notify pair calls the same completion
 * method, and the three error methods all pass the message to showFooterMessage. Callers may use
 * either name with the same effect, whichever naming their screen already uses.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.meltavex.mobile.android.view.ScrollOverListView;

/**
 * The pull-down list of the base screens: a ScrollOverListView whose pull calls its
 * OnPullDownListener.onRefresh and whose footer calls onLoadMore; these end the two loads.
 */
public class RenrenBaseListView extends ScrollOverListView {

    public RenrenBaseListView(Context context) {
        super(context);
    }

    public RenrenBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenrenBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void notifyRefreshComplete() {
        refreshComplete();
    }

    public void stopLoadMore() {
        loadMoreComplete();
    }

    public void notifyLoadMoreComplete() {
        loadMoreComplete();
    }

    public void showError(String msg) {
        showFooterMessage(msg);
    }

    public void showLoadError(String msg) {
        showFooterMessage(msg);
    }

    public void showErrorFooter(String msg) {
        showFooterMessage(msg);
    }
}
