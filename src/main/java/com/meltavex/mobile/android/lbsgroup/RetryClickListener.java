/*
 * Backs the title bar's right button: like a pull-down, it shows the list's refresh state and
 * queues a network fetch of the groups on the worker thread.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    private AllLBSGroupFragment fragment;
    RetryClickListener(AllLBSGroupFragment fragment)
    { this.fragment = fragment; }
    public void onClick(View view)
    {
        fragment.mListView.startRefresh();
        fragment.workerHandler.sendEmptyMessage(WorkerHandler.TYPE_REFRESH_FROM_NETWORK);
    }
}
