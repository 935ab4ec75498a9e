/*
 * Callbacks a voice download reports to: start, completion, and two separate failure paths.
 */
package com.meltavex.mobile.android.chat.utils;

public interface ChatVoiceDownLoadCallBack {
    // 下载成功的回调
    public void onDownloadComplete();

    // 下载失败的回调
    public void onDownloadError();

    // 下载开始的回调
    public void onDownloadStart();

    // 下载失败的回调
    public void onDownloadFailed();
}
