package com.meltavex.mobile.android.chat.utils;

//消息发送的回调
public interface MessageSendCallBack {
    // 发送成功的回调
    public void onSendSuccess();

    // 发送失败的回调
    public void onSendFailed();

    // 开始发送的回调
    public void onSendStart();
}
