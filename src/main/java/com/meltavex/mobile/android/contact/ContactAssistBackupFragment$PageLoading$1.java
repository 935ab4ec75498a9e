/*
 * Listener for the ProgressDiff thread that the loading page starts. On completion it continues
 * the bar from 97: a first upload starts ProgressUploading to send the contacts, and any other
 * case starts ProgressWaiting for a short finishing run before the result page. The new thread
 * becomes the page's back-key handler.
 */
package com.meltavex.mobile.android.contact;

/**
 * 对比进度的监听器，对比完成后开始上传或等待
 */
class ContactAssistBackupFragment$PageLoading$1 implements ContactAssistBackupFragment$ProgressDiffListener {

    final ContactAssistBackupFragment$PageLoading loading;

    ContactAssistBackupFragment$PageLoading$1(ContactAssistBackupFragment$PageLoading l) {
        loading = l;
    }

    @Override
    public final void onMessage(String msg) {
        Framework.showMessageDialog(loading.owner.activity, msg);
    }

    @Override
    public final void onComplete() {
        String tag = loading.tag;
        // applyDiffResult has already set isFirstUpload from the comparison reply, because both
        // paths that call onComplete run only after the reply was applied.
        if (loading.owner.isFirstUpload) {
            ContactAssistBackupFragment$ProgressListener listener = new ContactAssistBackupFragment$PageLoading$1$1(this);
            ContactAssistBackupFragment$ProgressUploading thread = new ContactAssistBackupFragment$ProgressUploading(loading.owner, 97,
                    98, listener);
            thread.start();
            loading.setBackkeyHandler(thread);
        } else {
            ContactAssistBackupFragment$ProgressListener listener = new ContactAssistBackupFragment$PageLoading$1$2(this);
            ContactAssistBackupFragment$ProgressWaiting thread = new ContactAssistBackupFragment$ProgressWaiting(loading.owner, 97, 100, 1000,
                    listener);
            thread.start();
            loading.setBackkeyHandler(thread);
        }
    }

    @Override
    public final void onCancelled() {
        // Cancelling the comparison leaves the backup flow entirely.
        loading.owner.activity.popBackFragment();
    }

    @Override
    public final void onNetworkUnavailable() {
        // With no handler, the loading page's handleBackKey returns false from then on.
        loading.setBackkeyHandler(null);
    }
}
