package com.meltavex.mobile.android.network.talk.actions.action.message;

public interface IGetLocalMsgInfo
{
    long getPendingMsgId(long id);
    long getMaxMsgId(long id);
    void setMaxMsgId(long id,long maxId);
    void setPendingMsgId(long id,long max);
    void markUnread(long id,boolean unRead);
}
