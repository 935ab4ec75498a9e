/*
 * Main-thread handler that applies room-list results to the adapter. Message 0 carries a
 * List<Room> in obj and replaces the adapter's rooms. Message 1 redraws the rows only when arg2 is
 * 1.
 */
package com.meltavex.mobile.android.chat;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.network.talk.db.module.Room;

import java.util.List;

class AllGroupFragment$2 extends Handler {
    private AllGroupFragment fragment;

    AllGroupFragment$2(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                List<Room> rooms = (List<Room>) msg.obj;
                fragment.adapter.setRooms(rooms);
                // An empty list turns off footer dividers and passes true as the empty flag to
                // showErrorMessage.
                if (rooms.size() == 0) {
                    fragment.mListView.setFooterDividersEnabled(false);
                }
                ErrorMessageUtils.showErrorMessage(rooms.size() == 0, 3);
                // arg1 is 1 only for lists read from storage by background message 0 (the
                // group-list action sends 0). So an empty local list starts a list refresh, while
                // an empty server result does not start another one.
                if (rooms.size() == 0 && msg.arg1 == 1) {
                    fragment.mListView.startRefresh();
                }
                break;
            case 1:
                // onRefresh sends arg2=0, which leaves the rows as they are; completed refreshes
                // send arg2=1.
                if (msg.arg2 == 1) {
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
