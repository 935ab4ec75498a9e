/*
 * UI-thread runnable that switches the visible backup page: it hides the current page's view,
 * records the new page as current, then makes it visible.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

/**
 * 转换页面
 */
class ContactAssistBackupFragment$4 implements Runnable {
    
    private IPage page;
    private ContactAssistBackupFragment fragment;
    ContactAssistBackupFragment$4(ContactAssistBackupFragment f,
        IPage p) {
      fragment = f;
      page = p;
    }
    
    @Override
    public void run() {
      // currentPage starts null, so the first switch has nothing to hide.
      if (fragment.currentPage != null) {
        fragment.currentPage.getView().setVisibility(View.GONE);
      }    
      fragment.currentPage = page;
      fragment.currentPage.getView().setVisibility(View.VISIBLE);
    }
}
