/*
 * UI-thread runnable run after the upload reply is applied. It fills the bar to max only when the
 * upload succeeded, then always reports completion so the listener decides what comes next.
 */
package com.meltavex.mobile.android.contact;

class ContactAssistBackupFragment$ProgressUploading$1$1$1 implements Runnable {

    private ContactAssistBackupFragment$ProgressUploading$1$1 holder;

    ContactAssistBackupFragment$ProgressUploading$1$1$1(ContactAssistBackupFragment$ProgressUploading$1$1 o) {
        holder = o;
    }

    @Override
    public void run() {
        if (holder.owner.uploading.owner3.uploadSucceeded) {
            holder.owner.uploading.updateProgress(holder.owner.uploading.max);
        }
        holder.owner.uploading.listener.onComplete();
    }
}
