/*
 * First page of the backup flow, shown when the fragment's view is created. Its button starts the
 * comparison through PageWelcome$1. Its back-key handler always returns false, so back is not
 * consumed here.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

import com.meltavex.mobile.android.R;

class ContactAssistBackupFragment$PageWelcome implements IPage {

  /**
   * 欢迎页根视图
   */
  private View rootView;

  /**
   * 所属的通讯录备份页面
   */
  final ContactAssistBackupFragment owner;

  public ContactAssistBackupFragment$PageWelcome(ContactAssistBackupFragment f) {
    owner = f;
    rootView = f.rootView.findViewById(R.id.contact_backup_assist_page_welcome);
    View button = rootView.findViewById(R.id.contact_backup_assist_diff_btn);
    button.setOnClickListener(new ContactAssistBackupFragment$PageWelcome$1(this, f));
  }

  @Override
  public final View getView() {
    return rootView;
  }

  @Override
  public final boolean handleBackKey() {
    return false;
  }
}
