/*
 * Menu action that deletes a profile status after confirmation. run builds and shows a dialog
 * whose confirm button reaches sendDeleteRequest through ProfileStatus$4$1; cancel has no listener
 * and only closes the dialog. sendDeleteRequest sends the delete with ProfileStatus$4$2 as the
 * response handler, which later posts the result toast and broadcast.
 */
package com.meltavex.mobile.android.profile.item;

import android.app.AlertDialog;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.net.INetResponse;

class ProfileStatus$4 implements Runnable {
    final ProfileStatus status;

    ProfileStatus$4(ProfileStatus status) {
        this.status = status;
    }

    void sendDeleteRequest() {
        INetResponse resp = new ProfileStatus$4$2(this);
        // The item's time value identifies the status to delete, and ProfileStatus$4$2$1 later
        // broadcasts the same value as the deleted id.
        ServiceProvider.deleteStatus(status.item.getTime(), resp,
                false);

        // This toast is posted as soon as the request has been handed off, whatever the later
        // response turns out to be.
        VarComponent.getCurrentActivity().runOnUiThread(new ProfileStatus$4$3(this));
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(
                VarComponent.getLastActivity())
                .setMessage(
                        RenrenApplication.getInstance().getResources()
                                .getString(R.string.my_album_photo_list_page_delete_tip))

                .setPositiveButton(
                        RenrenApplication.getInstance().getResources().getString(R.string.app_confirm),
                        new ProfileStatus$4$1(this))

                .setNegativeButton(
                        RenrenApplication.getInstance().getResources()
                                .getString(R.string.app_cancel), null).create();
        dialog.show();
    }
}
