/*
 * Runs on the main handler with the server's JSON reply and decides the outcome of a save. Success
 * notifies editListener, writes the new description into the local Room table, shows a toast and
 * goes back. Any other result shows the server's summary. Both paths end by posting
 * RefreshContentRunnable.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import com.meltavex.mobile.android.R;
import android.view.KeyEvent;
import android.widget.Toast;

import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class ParseResultRunnable implements Runnable {
    final ResponseListener outerTask;
    private JsonObject response;
    ParseResultRunnable(ResponseListener task, JsonObject response) {
        this.outerTask = task;
        this.response = response;
    }

    @Override
    public void run() {
        outerTask.fragment.resultCode = (int) response.getNum("code");
        outerTask.fragment.resultSummary = response.getString("summary");
        // Success needs both code 1 and a summary of exactly "SUCCESS"; code 1 with any other
        // summary is handled like a failure.
        if (outerTask.fragment.resultCode == 1 && outerTask.fragment.resultSummary.equals("SUCCESS")) {
            FreshmanGroupEditIntroduceFragment.editListener
                    .onDescriptionChanged(outerTask.fragment.groupDescription);
            // The stored room row whose groupid matches gets the same description that was sent to
            // the server.
            new Update(Room.class).set("groupdescription = ?", outerTask.fragment.groupDescription)
                            .where("groupid = ?", outerTask.fragment.groupId).execute();
            Toast.makeText(outerTask.fragment.activity,
                    outerTask.fragment.getResources().getString(R.string.freshman_group_intro_saved), Toast.LENGTH_SHORT).show();
            Methods.hideKeyboard(outerTask.fragment.introView);
            // This is the same back-key event ConfirmClickListener sends: ACTION_DOWN for
            // KEYCODE_BACK with repeat count 1.
            KeyEvent backEvent = new KeyEvent(100L, 100L, 0, 4, 1);
            outerTask.fragment.activity.onKeyDown(KeyEvent.KEYCODE_BACK, backEvent);
        } else {
            // The switch has only a default case, so every failure code shows the summary text as
            // a toast.
            switch (outerTask.fragment.resultCode) {
            
                 default:
                     Toast.makeText(outerTask.fragment.activity, outerTask.fragment.resultSummary,
                             Toast.LENGTH_SHORT).show();
                     break;
            }
        }
        // This runs on both paths, after either the success steps or the toast.
        outerTask.fragment.runOnUi(new RefreshContentRunnable(this));
    }
}
