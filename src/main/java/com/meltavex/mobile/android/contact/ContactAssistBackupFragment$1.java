/*
 * Runnable posted to the UI thread that shows or hides the fragment's progress overlay, depending
 * on the flag given at construction.
 */
package com.meltavex.mobile.android.contact;

/**
 * 根据参数显示或隐藏后台工作遮罩
 */
class ContactAssistBackupFragment$1 implements Runnable {

    private ContactAssistBackupFragment fragment;
    private boolean show;
    
    ContactAssistBackupFragment$1(ContactAssistBackupFragment f,
        boolean show) {
      fragment = f;
      this.show = show;
    }
    
    @Override
    public void run() {
      // Each branch checks the overlay first: showing needs an existing bar, and hiding only acts
      // when it is on screen.
      if (show && fragment.hasProgressBar()) {
        fragment.showProgressBar();
      } else if (!show && fragment.isProgressBarShowing()) {
        fragment.dismissProgressBar();
      }
    }
}
