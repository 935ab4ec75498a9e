/*
 * UI-thread runnable that moves the progress bar and formats its percentage into the given text
 * resource.
 */
package com.meltavex.mobile.android.contact;

/**
 * 更新进度显示区域
 */
class ContactAssistBackupFragment$PageLoading$3 implements Runnable {
    private ContactAssistBackupFragment$PageLoading loading;
    private int progress;
    private int textRes;

    ContactAssistBackupFragment$PageLoading$3(ContactAssistBackupFragment$PageLoading l,
        int value, int textRes) {
      loading = l;
      progress = value;
      this.textRes = textRes;
    }

    @Override
    public void run() {
      loading.progressBar.setProgress(progress);
      // Percent is progress*100/maxProgress in integer math: with maxProgress 100, progress 48
      // shows 48. maxProgress must be nonzero when this runs.
      loading.progressText.setText(loading.owner.resources
          .getString(textRes, progress * 100 / loading.maxProgress));
    }
  }
