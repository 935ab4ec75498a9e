/*
 * Progress listener for the first-upload stage. Server messages are shown in a message dialog, and
 * on completion it either opens the finisher page or reports failure.
 */
package com.meltavex.mobile.android.contact;

import android.app.AlertDialog;

import java.util.ArrayList;

class ContactAssistBackupFragment$PageLoading$1$1 implements ContactAssistBackupFragment$ProgressListener {

    final ContactAssistBackupFragment$PageLoading$1 owner;

    ContactAssistBackupFragment$PageLoading$1$1(ContactAssistBackupFragment$PageLoading$1 o) {
        owner = o;
    }

    private void showRetryDialog() {
        // The message and button texts are fixed literals; acknowledging the dialog pops the
        // backup fragment through PageLoading$1$1$1.
        new AlertDialog.Builder(owner.loading.owner.activity).setMessage("上传失败")
                .setPositiveButton("返回", new ContactAssistBackupFragment$PageLoading$1$1$1(this)).create().show();

    }

    @Override
    public final void onMessage(String msg) {
        Framework.showMessageDialog(owner.loading.owner.activity, msg);
    }

    @Override
    public final void onComplete() {
        if (owner.loading.owner.uploadSucceeded) {
            // The insert list is cloned so that addAll does not grow the fragment's own list; with
            // 3 inserted and 4 merged entries, the finisher gets 7, inserted ones first.
            ArrayList list = (ArrayList) owner.loading.owner.insertList.clone();
            list.addAll(owner.loading.owner.mergedList);
            ContactAssistBackupFragment$FinisherFragmenet.launch(owner.loading.owner.activity, list);
        } else {
            showRetryDialog();
        }
    }
}
