/*
 * Reacts to the list's pull gesture by showing the refresh state and queuing a network fetch on
 * the fragment's current worker thread. Loading more is never done.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.view.ScrollOverListView;

class PullDownListener implements ScrollOverListView.OnPullDownListener
{
    private AllLBSGroupFragment fragment;
    PullDownListener(AllLBSGroupFragment fragment)
    { this.fragment = fragment; }
    public void onRefresh()
    {
        fragment.mListView.startRefresh();
        // Uses whatever worker handler the latest enter animation created; the answer comes back
        // through GroupListResponse.
        fragment.workerHandler.sendEmptyMessage(WorkerHandler.TYPE_REFRESH_FROM_NETWORK);
    }

    public void onLoadMore()
    {/*永不加载更多*/}
}
