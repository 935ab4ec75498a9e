/*
 * Runnable that builds and shows a prepared AlertDialog on whatever thread runs it. The upload
 * error path hands it to runOnUiThread so the dialog is created on the UI thread.
 */
package com.meltavex.mobile.android.contact;

import android.app.AlertDialog;

/**
 * 为对话框的显示创建Runnable
 */
class ContactAssistBackupFragment$PageDifferResult$1$1$1$4 implements Runnable {
    
    private ContactAssistBackupFragment$PageDifferResult$1$1$1 owner;
    private AlertDialog.Builder builder;

    ContactAssistBackupFragment$PageDifferResult$1$1$1$4(
            ContactAssistBackupFragment$PageDifferResult$1$1$1 o,
        AlertDialog.Builder b) {
      builder = b;
    }
    
    @Override
    public void run() {
      builder.create().show();
    }

}
