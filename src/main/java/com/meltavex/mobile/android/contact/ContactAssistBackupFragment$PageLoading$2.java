/*
 * Runs on the UI thread because it touches the progress bar; startDiff sets maxProgress before
 * posting it.
 */
package com.meltavex.mobile.android.contact;

/**
 * 将最大进度设为指定值
 */
class ContactAssistBackupFragment$PageLoading$2 implements Runnable {
    
    private ContactAssistBackupFragment$PageLoading loading;

    ContactAssistBackupFragment$PageLoading$2(ContactAssistBackupFragment$PageLoading l)
    {
        loading = l;
    }

    @Override
    public void run() {
        loading.progressBar.setMax(loading.maxProgress);
    }  
}
