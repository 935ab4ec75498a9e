/*
 * Handler the fragment uses to wait for the outcome of a publish. Messages 0 and 2 post themselves
 * again every 500 ms while they read the static flags publishDone and uploadDone, which other code
 * sets. Message 1 clears the error shown on editText. Each poll records an event, so a long wait
 * records one per tick.
 */
package com.meltavex.mobile.android.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.FileUtils;

// 发送结果
class InputPublisherFragment$UiHandler extends Handler {
    private InputPublisherFragment fragment;

    InputPublisherFragment$UiHandler(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        // Any other what value matches no case and is ignored.
        switch (msg.what) {
            case 0:
                // Message 0 polls every 500 ms until the static success flag is set, then cleans
                // up and closes the activity.
                if (InputPublisherFragment.publishDone) {
                    // removeMessages drops any tick still queued, so no later poll runs after the
                    // activity has finished.
                    fragment.handler
                            .removeMessages(0);
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }
                    // Setting the field to null after dismiss lets later null checks, such as the
                    // one in case 2, skip the dismissed dialog.
                    fragment.progressDialog = null;
                    Methods.recordEventPair(null, "jz","send--0");
                    // The service is looked up from the activity here; the fragment's own
                    // inputMethodManager field is not used.
                    InputMethodManager imm = (InputMethodManager) fragment.activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            fragment.views.editText.getWindowToken(), 0);
                    // Cached temp images are deleted only after a successful send.
                    if (fragment.pendingList != null
                            && fragment.pendingList.size() > 0) {
                        for (int i = 0; i < fragment.pendingList.size(); i++) {
                            FileUtils.deleteCachedImage((String) fragment.pendingList.get(i));
                        }
                    }
                    // The draft is cleared on this success path; the waiting branch below leaves
                    // it in place.
                    fragment.clearStatusDraft();
                    // Finish comes after the send callback so that callback still runs with the
                    // activity alive.
                    fragment.activity.finish();
                    fragment.activity.overridePendingTransition(
                            R.anim.progress_close_enter, R.anim.hold);
                } else {
                    Methods.recordEventPair(null, "jz","send--1");
                    // Polling has no limit, so it continues until the flag is set or the messages
                    // are removed.
                    fragment.handler.sendEmptyMessageDelayed(0, 500);
                }
                break;
            case 1:
                fragment.views.editText.setError(null);
                break;
            case 2:
                // Message 2 polls every 500 ms for failure and dismisses the progress dialog once
                // it is set.
                if (InputPublisherFragment.uploadDone) {
                    // With no dialog, the queued tick is not removed, but this branch posts no new
                    // one, so polling still stops.
                    if (fragment.progressDialog!=null) {
                        try {
                            fragment.progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        fragment.handler.removeMessages(2);
                    }
                } else {
                    Methods.recordEventPair(null, "jz","send--2");
                    fragment.handler.sendEmptyMessageDelayed(2, 500);
                }
                break;
        }
    }
}
