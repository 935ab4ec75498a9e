/*
 * Page shown while comparison results are being prepared. startComparing launches a short delayed
 * thread that moves on to the result page. The back key is always reported as handled, so it
 * cannot leave this page.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

import com.meltavex.mobile.android.R;

/**
 * 对比中的页面，稍后切换到对比结果页面
 */
class ContactAssistBackupFragment$PageDifferComparing implements IPage {
  
  private View rootView;

  final ContactAssistBackupFragment owner;

  public ContactAssistBackupFragment$PageDifferComparing(ContactAssistBackupFragment f) {
    owner = f;
    rootView = f.rootView.findViewById(R.id.contact_backup_assist_page_differ_comparing);
  }
  
  @Override
  public final View getView() {
    return rootView;
  }
  
  @Override
  public final boolean handleBackKey() {
    return true;
  }
  
  public final void startComparing() {
    new ContactAssistBackupFragment$PageDifferComparing$1(this).start();
  }
}
