/*
 * Message handler kept in the fragment's handler field: what 0 posts a new evaluation comment and
 * what 1 redraws the header after a load. The response object for case 0 keeps this handler as its
 * outer, so later callbacks reach the fragment through it.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.service.ServiceProvider;

class EvaluationCommentFragment$1 extends Handler {
    final EvaluationCommentFragment fragment;

    EvaluationCommentFragment$1(EvaluationCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // For what 0 the message object must be the comment text as a String; any other
                // type throws a ClassCastException here.
                String result = (String) msg.obj;
                EvaluationCommentFragment$1$1 response = new EvaluationCommentFragment$1$1(this);
                ServiceProvider.sendEvaluationComment(fragment.getOwnerId(), fragment.getSourceId(), result, 0L,
                        response, false);
                break;
            case 1:
            	// Sent by the load-success runnable after it has read the evaluation, so the place
            	// link is enabled again before the header is redrawn from the new fields.
            	fragment.poiUnavailable = false;
            	fragment.initEmptyView();
                break;
            default:
                break;
        }
    }
    
    
}
