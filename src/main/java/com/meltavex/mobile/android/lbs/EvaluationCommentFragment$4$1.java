/*
 * Runs on the UI thread after a comment load has passed the error check, and copies the response
 * into the fragment. It binds the comment list, reads the evaluation block into content, time,
 * poiName and poiId, and finally ends the loading state.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Message;

import com.meltavex.mobile.utils.json.JsonObject;

class EvaluationCommentFragment$4$1 implements Runnable {
    
	private EvaluationCommentFragment$4 response;
	private JsonObject data;
	
	EvaluationCommentFragment$4$1(EvaluationCommentFragment$4 response,
	                                   	JsonObject data) {
        this.response = response;
        this.data = data;
    }

	@Override
    public void run() {
        response.fragment.onLoadSucceeded();
        response.fragment.showEmptyState(false, -1);
        response.fragment.reloadComments();
        response.fragment.bindComments(data);
        // Without an evaluation object the header fields keep their old values and no redraw
        // message is sent.
        JsonObject vo = data.getJsonObject("evaluation");
        if (vo != null) {
        	response.fragment.content = vo.getString("content");
        response.fragment.time = vo.getNum("time");
        JsonObject poi = vo.getJsonObject("place");
        // A missing place leaves poiName and poiId as they were.
        if (poi != null) {
        	response.fragment.poiName = poi.getString("pname");
        	response.fragment.poiId = poi.getString("pid");
        }
        // The redraw goes through the handler's what 1 case, which clears poiUnavailable and calls
        // initEmptyView with the new fields.
        Message msg = response.fragment.handler.obtainMessage();
        msg.what = 1;
        msg.sendToTarget();
        }
        // Later loads no longer pass the missing-pid flag to the service, even if no place came
        // back.
        response.fragment.pidMissing = false;
        if (response.fragment.isAdded())
            response.fragment.dismissProgressBar();
        response.fragment.refreshList();
        response.fragment.listView.notifyLoadComplete();
        // Clearing isLoading last, after the list has been refreshed, marks the request started in
        // refresh2 as finished.
        response.fragment.isLoading = false;

    }
}
