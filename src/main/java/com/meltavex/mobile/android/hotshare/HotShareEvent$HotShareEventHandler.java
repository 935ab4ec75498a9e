/*
 * Runs on the message loop for one share event. Message 0 carries the typed comment in obj and
 * sends the share request using the values publishShare stored on the event. Messages 1 and 2 show
 * a toast made of the channel name plus a success or failure suffix. Because sendPublish reads
 * event fields, publishShare must run before message 0 arrives.
 */
package com.meltavex.mobile.android.hotshare;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;

class HotShareEvent$HotShareEventHandler extends Handler {
    private HotShareEvent$HotShareEventHandler(HotShareEvent event)
    {
    	this.event = event;
    }

    HotShareEvent$HotShareEventHandler(HotShareEvent event, byte unused)
    {
        this(event);
    }

    private void sendPublish(INetResponse response, String text)
    {
        // Same channel test as publishShare: channel R.string.hotshare_channel_share gives type 0 and any other channel
        // gives type 1.
        int type = event.channel.equals(RenrenApplication.getInstance().getResources().getString(R.string.hotshare_channel_share)) ? 0 : 1;
        ServiceProvider.share(event.sourceId, event.targetId, event.shareType, type, text, event.extraText, 0L, 0L, response, false);
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;
        case 0:
            InputPublisherFragment.setPublishDone();
            // The response reports back with message 1 or 2, which reaches this same switch only
            // while event.handler is still this instance.
            sendPublish(new HotShareEvent$HotShareEventHandler$ShareResponse(this, (byte) 0), (String)message.obj);
            InputPublisherFragment.setUploadDone();
            return;
        case 1:
            Methods.showToast(String.valueOf(event.channel) + RenrenApplication.getInstance().getResources().getString(R.string.share_result_succeeded_suffix) , true);
            return;
        case 2:
        }
        // Case 2 leaves the switch and falls through to this failure toast; unknown codes return
        // at default.
        Methods.showToast(String.valueOf(event.channel) + RenrenApplication.getInstance().getResources().getString(R.string.share_result_failed_suffix) , true);
    }

    final HotShareEvent event;
}
