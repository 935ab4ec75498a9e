/*
 * Click handler of the welcome page's button: it switches to the loading page, creating that page
 * on first use, and starts the server comparison from there.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

/**
 * 点击后切换到加载页面并开始对比
 */
class ContactAssistBackupFragment$PageWelcome$1 implements View.OnClickListener {

    private ContactAssistBackupFragment fragment;
    private ContactAssistBackupFragment$PageWelcome welcome;

    ContactAssistBackupFragment$PageWelcome$1(ContactAssistBackupFragment$PageWelcome w,
        ContactAssistBackupFragment f) {
      welcome = w;
    }

    @Override
    public void onClick(View v) {
      welcome.owner.showLoadingPage().startDiff();
    }
}
