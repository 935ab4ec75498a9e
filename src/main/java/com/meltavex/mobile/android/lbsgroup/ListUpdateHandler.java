/*
 * Applies a group list to the fragment's view on this handler's thread, using one message type for
 * both database and network results. A null or empty list shows error message 4 with footer
 * dividers off. A non-empty list fills the adapter and restores the default message.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

import java.util.List;

class ListUpdateHandler extends Handler
{
    private AllLBSGroupFragment fragment;
    ListUpdateHandler(AllLBSGroupFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
        int type = msg.what;
        switch (type)
        {
            case WorkerHandler.TYPE_REFRESH_FROM_DB:
                /*
                 * 获取完最新的群组列表后，
                 * 更新列表视图
                 */
                List<Room> lbsgroupList = (List<Room>) msg.obj;

                Log.d("MARK","AllLBSGroupFragment - lbsgroupList = " + lbsgroupList);

                // A null list leaves the adapter's previous rows in place.
                if(lbsgroupList == null)
                {
                    fragment.mListView.setFooterDividersEnabled(false);
                    ErrorMessageUtils.showErrorMessage(true, 4);
                }
                else {
                    // An empty list still replaces the rows, so the list goes blank.
                    fragment.adapter.setItems(lbsgroupList);
                    if (lbsgroupList.size() == 0)
                    {
                        fragment.mListView.setFooterDividersEnabled(false);
                        ErrorMessageUtils.showErrorMessage(true, 4);
                    }
                    else
                    {
                        fragment.mListView.setFooterDividersEnabled(true);
                        ErrorMessageUtils.showDefaultMessage(false);
                    }
                }

                // Called after every list update, whichever branch ran.
                fragment.mListView.scheduleReset();
                break;
        }
    }
}
