/*
 * Serves as the fragment's Handler. Message 0 marks the input publisher's publish and upload as
 * done, then sends the message text to the server as a share of the fragment's source and owner.
 * ShareLinkCommentFragment$1$1 handles the server's reply.
 */
package com.meltavex.mobile.android.shareContent;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetResponse;

class ShareLinkCommentFragment$1 extends Handler {
    final ShareLinkCommentFragment fragment;

    ShareLinkCommentFragment$1(ShareLinkCommentFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                InputPublisherFragment.setPublishDone();
                // msg.obj must hold a String or null for this cast to succeed. That text becomes
                // the status argument of the share call.
                String status = (String)msg.obj;
                InputPublisherFragment.setUploadDone();
                INetResponse response = new ShareLinkCommentFragment$1$1(this);
                // The flag passed to ServiceProvider.share is 0 when publishText equals this fixed
                // literal and 1 otherwise.
                int i = this.fragment.publishText.equals("\u5206\u4eab") ? 0 : 1;
                ServiceProvider.share(this.fragment.getSourceId(), this.fragment.getOwnerId(), 6, i, status, null, 0L, 0L, response, false);
                return;
            default:
                return;
        }
    }
}
