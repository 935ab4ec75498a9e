/*
 * Loading page that hosts the comparison and upload progress. startDiff resets the bar to 0 of
 * 100, starts a ProgressDiff thread and installs it as the back-key handler, and later stages
 * replace that handler. Progress threads report through updateProgress, which posts every view
 * change to the UI thread.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

/**
 * 加载时界面所显示内容
 */
class ContactAssistBackupFragment$PageLoading implements IPage {

  /**
   * 日志标签
   */
  final String tag;

  /**
   * 返回键处理器
   */
  private IBackkeyHandler backkeyHandler;

  /**
   * 加载页根视图
   */
  private View rootView;

  /**
   * 所属的通讯录备份页面
   */
  final ContactAssistBackupFragment owner;

  /**
   * 加载时进度
   */
  ProgressBar progressBar;

  /**
   * 加载时进度文本
   */
  TextView progressText;

  /**
   * 最大进度
   */
  int maxProgress;

  public ContactAssistBackupFragment$PageLoading(ContactAssistBackupFragment f) {
    owner = f;
    tag = "sample.dev:" + ContactAssistBackupFragment$PageLoading.class.getSimpleName();
    rootView = f.rootView.findViewById(R.id.contact_backup_assist_page_loading);
    progressBar = (ProgressBar) rootView.findViewById(R.id.contact_backup_assist_progress);
    progressText = (TextView) rootView.findViewById(R.id.contact_backup_assist_progress_text);
  }

  /**
   * 将最大进度设为100并重置进度显示
   */
  private void beginLoading(int max) {
    maxProgress = 100;
    owner.runOnUiThread(new ContactAssistBackupFragment$PageLoading$2(this));
    updateProgress(0, R.string.contact_backup_preparing);
  }

  /**
   * Returns the display to 0 with the preparing text and leaves maxProgress unchanged.
   */
  private void resetLoading(int max) {
    updateProgress(0, R.string.contact_backup_preparing);
  }

  /**
   * 更新进度显示区域（进度条、进度百分比）
   * @param progress 当前进度
   * @param textRes 加载页面文本资源ID
   */
  final void updateProgress(final int progress, final int textRes) {
    // Callable from worker and timer threads, because the view change is posted rather than
    // applied here.
    owner.runOnUiThread(new ContactAssistBackupFragment$PageLoading$3(this, progress, textRes));
  }

  @Override
  public final View getView() {
    return rootView;
  }

  @Override
  public final boolean handleBackKey() {
    boolean handled = false;
    // Without a handler the key is not consumed.
    if (backkeyHandler != null) {
      handled = backkeyHandler.handleBackKey();
    }
    return handled;
  }

  public final void setBackkeyHandler(IBackkeyHandler handler) {
    backkeyHandler = handler;
  }

  public final void startDiff() {
    // maxProgress must be set before the posted updates run, because PageLoading$3 divides by it.
    maxProgress = 100;
    owner.runOnUiThread(new ContactAssistBackupFragment$PageLoading$2(this));
    updateProgress(0, R.string.contact_backup_preparing);
    ContactAssistBackupFragment$ProgressDiffListener listener = new ContactAssistBackupFragment$PageLoading$1(this);
    // The comparison covers 0 to 97, leaving 97 to 100 for the upload or finishing stage.
    ContactAssistBackupFragment$ProgressDiff thread = new ContactAssistBackupFragment$ProgressDiff(
        owner, 0, 100 - 3, listener);
    thread.start();
    // The thread becomes the back-key handler, so back opens its continue-or-cancel dialog.
    setBackkeyHandler(thread);
  }
}
