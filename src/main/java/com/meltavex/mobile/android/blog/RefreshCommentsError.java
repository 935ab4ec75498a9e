/*
 * Runs on the UI thread after the batched comment request from initEmptyView fails; progress is
 * closed first and the list refreshed last whatever the code.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.utils.json.JsonObject;

class RefreshCommentsError implements Runnable {
    private RefreshCommentsResponse owner;
    private long errorCode;
    private JsonObject response;

    RefreshCommentsError(RefreshCommentsResponse owner, long errorCode, JsonObject response) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.response = response;
    }

    @Override
    public void run() {
        owner.fragment.dismissProgress();
        // Network codes -99 and -97 give empty state 1 and networkErrorText in the footer. 20701
        // and 20003 open the error dialog. 20001 gives empty state 2 and sets hasError, which
        // blocks the title span and reply button and shows toastText. Other codes leave the list
        // state unchanged.
        if (errorCode != -99 && errorCode != -97) {
            if (errorCode == 20701 || errorCode == 20003) {
                owner.fragment.showErrorDialog(response, (BaseActivity) owner.fragment.activity);
            } else if (errorCode == 20001) {
                owner.fragment.reloadComments();
                owner.fragment.showEmptyState(true, 2);
                owner.fragment.hasError = true;
                owner.fragment.listView.showFooterMessage(RenrenApplication.getInstance().getResources().getString(R.string.feeds_no_content_tip1));
                owner.fragment.setFooterVisible(false);
            }
        } else {
            owner.fragment.reloadComments();
            owner.fragment.showEmptyState(true, 1);
            owner.fragment.listView.showFooterMessage(owner.fragment.networkErrorText);
            owner.fragment.setFooterVisible(false);
        }
        if (owner.fragment.isAttached()) {
            owner.fragment.dismissProgressBar();
        }
        owner.fragment.refreshList();
    }
}
