/*
 * Click listener for the done button in the finisher page's header; it calls finishWithResult,
 * which leaves the backup flow and opens the contact assistant page.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

/**
 * 点击完成按钮后结束备份流程
 */
class ContactAssistBackupFragment$FinisherFragmenet$1 implements View.OnClickListener {
    private ContactAssistBackupFragment$FinisherFragmenet finisher;

    ContactAssistBackupFragment$FinisherFragmenet$1(ContactAssistBackupFragment$FinisherFragmenet f) {
        finisher = f;
    }

    @Override
    public void onClick(View v) {
        finisher.finishWithResult();
    }
}
