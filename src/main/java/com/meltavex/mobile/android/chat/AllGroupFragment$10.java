/*
 * Room-info request message whose status callback counts down the fragment's pending room queries.
 * When none remain, it finishes the pull refresh and triggers a reload of the member head images.
 * It shares pendingCount, mListView, uiHandler and the background handler with the fragment's
 * other callbacks.
 */
package com.meltavex.mobile.android.chat;

import android.os.Message;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class AllGroupFragment$10 extends ResponsableNodeMessage {
    private AllGroupFragment fragment;

    AllGroupFragment$10(AllGroupFragment fragment, Iq iq, ResponseActionHandler responseActionHandler) {
        super(iq,responseActionHandler);
        this.fragment = fragment;
    }

    @Override
	public void onStatusChanged(int status) {
        switch (status) {
            // Status 5 uses up one pending slot and then falls into the status 3 check; status 3
            // only checks the count and never lowers it.
            case 5:
                fragment.pendingCount.decrementAndGet();
                // falls through
            case 3:
                // Only the reply that finds the counter at 0 acts. It resets the list and sends
                // what=1 with arg2=1, which makes uiHandler call notifyDataSetChanged; background
                // message 1 then rebuilds heads and counts.
                if(fragment.pendingCount.get() == 0) {
                    fragment.mListView.scheduleReset();
                    Message msg = fragment.uiHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 1;
                    msg.arg2 = 1;
                    fragment.uiHandler.sendMessage(msg);
                    if (fragment.handlerThread != null && fragment.handlerThread.isAlive())
                        fragment.handler.sendEmptyMessage(1);
                }
                break;
        }
    }
}
