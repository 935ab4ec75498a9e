/*
 * Runs on the fragment's worker thread and handles two message types, one at a time in queue
 * order. One reads the joined groups from the database and posts them to the fragment's uiHandler.
 * The other starts a network request, whose result GroupListResponse posts later.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.utils.Variables;

import java.util.List;

class WorkerHandler extends Handler
{
    /**
     * 从数据库取
     */
    static final int TYPE_REFRESH_FROM_DB      = 0;

    /**
     * 从网络取
     */
    static final int TYPE_REFRESH_FROM_NETWORK = 1;

    private AllLBSGroupFragment fragment;

    WorkerHandler(AllLBSGroupFragment fragment, Looper looper)
    {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        int type = msg.what;
        switch (type)
        {

            case TYPE_REFRESH_FROM_DB:
                /*
                 * 从数据库获取最新的群组列表，
                 * 再将它通知ui handler。
                 */
                Log.d("MARK","AllLBSGroupFragment - \u6536\u5230\u6d88\u606f\uff01 type = 0, Refresh From DB.");
                // GroupListResponse passes the same key string to JoinNewGroup, so groups stored
                // from the network are read back here.
                List<Room> list = LbsGroupDao.getAllJoinedGroup(Variables.lastUpdateTime +"");
                // Sent with TYPE_REFRESH_FROM_DB, the only type ListUpdateHandler handles.
                Message newMsg = fragment.uiHandler.obtainMessage();
                newMsg.what = TYPE_REFRESH_FROM_DB;
                newMsg.arg1 = 1;
                newMsg.obj = list;
                fragment.uiHandler.sendMessage(newMsg);
                break;

            case TYPE_REFRESH_FROM_NETWORK:
                /*
                 * 从网络获取最新的群组列表，成功后再刷新ui，
                 */
                Log.d("MARK","AllLBSGroupFragment - \u6536\u5230\u6d88\u606f\uff01 type = 1, Refresh From Network");
                // Only starts the request and returns; the reply arrives through
                // GroupListResponse, not through this handler.
                fragment.requestGroupList();
                break;
        }
    }
}
