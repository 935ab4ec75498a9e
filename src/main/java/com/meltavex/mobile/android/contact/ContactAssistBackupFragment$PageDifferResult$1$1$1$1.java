/*
 * UI-thread runnable posted after a successful upload reply. It calls the result page's
 * showFinishDialog, which shows a toast, launches the finisher page or shows a completion dialog.
 */
package com.meltavex.mobile.android.contact;

/**
 * 更新界面
 */
class ContactAssistBackupFragment$PageDifferResult$1$1$1$1 implements Runnable {

    private ContactAssistBackupFragment$PageDifferResult$1$1$1 owner;

    ContactAssistBackupFragment$PageDifferResult$1$1$1$1(
        ContactAssistBackupFragment$PageDifferResult$1$1$1 o) {
      owner = o;
    }

    @Override
    public void run() {
      owner.owner.owner.result.showFinishDialog();
    }
}
