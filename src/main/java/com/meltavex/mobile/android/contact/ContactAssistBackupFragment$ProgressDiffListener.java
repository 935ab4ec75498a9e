package com.meltavex.mobile.android.contact;

/**
 * 对比进度变化监听器
 */
interface ContactAssistBackupFragment$ProgressDiffListener extends ContactAssistBackupFragment$ProgressListener {
    /**
     * 网络不可用操作
     */
    public void onNetworkUnavailable();

    /**
     * 对比被取消
     */
    public void onCancelled();
}
