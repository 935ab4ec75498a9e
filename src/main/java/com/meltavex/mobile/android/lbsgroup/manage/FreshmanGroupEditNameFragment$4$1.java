/*
 * Runnable that applies the server's reply to a rename request on the main thread. It copies code
 * and summary into the fragment, and only code 1 with summary "SUCCESS" counts as success. On
 * success it notifies the registered listener and updates the stored room name. It then shows a
 * toast when the fragment is attached, hides the keyboard and leaves with a synthetic Back key.
 * Any other reply toasts the summary text, and in both cases the progress bar is dismissed
 * afterward.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import android.view.KeyEvent;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class FreshmanGroupEditNameFragment$4$1 implements Runnable {

    private JsonObject json;
    final FreshmanGroupEditNameFragment$4 responseHandler;

    FreshmanGroupEditNameFragment$4$1(FreshmanGroupEditNameFragment$4 responseHandler, JsonObject json) {
        this.responseHandler = responseHandler;
        this.json = json;
    }

    @Override
    public void run() {
        responseHandler.fragment.resultCode = (int) json.getNum("code");
        responseHandler.fragment.resultSummary = json.getString("summary");
        // Both checks must pass: code 1 with any other summary takes the failure path and toasts
        // that summary.
        if (responseHandler.fragment.resultCode == 1 && responseHandler.fragment.resultSummary.equals("SUCCESS")) {
            FreshmanGroupEditNameFragment.sEditListener.onNameEdited(responseHandler.fragment.groupName);
            // Keep the locally stored chat room name in step with the new group name
            new Update(Room.class).set("room_name = ?", responseHandler.fragment.groupName).where("groupid = ?", responseHandler.fragment.groupId).execute();
            // The isAdded check guards getResources, which needs the fragment to be attached to
            // its activity.
            if (responseHandler.fragment.isAdded()) {
                Toast.makeText(responseHandler.fragment.activity, responseHandler.fragment.getResources().getString(R.string.config_group_custom_name_toast), Toast.LENGTH_SHORT).show();
            }
            Methods.hideKeyboard(responseHandler.fragment.contentView);
            responseHandler.fragment.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK, 1));
        } else {
            int code = responseHandler.fragment.resultCode;
            Toast.makeText(responseHandler.fragment.activity, responseHandler.fragment.resultSummary, Toast.LENGTH_SHORT).show();
        }
        responseHandler.fragment.runOnUiThread(new FreshmanGroupEditNameFragment$4$1$1(this));
    }
}
