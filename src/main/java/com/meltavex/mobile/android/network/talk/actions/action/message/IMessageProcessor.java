package com.meltavex.mobile.android.network.talk.actions.action.message;

import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.xmpp.IMessageNode;

public interface IMessageProcessor
{
    void handleRetry(long id,boolean muc);
    void process(IMessageNode node,long sessionId,MessageSource source);
    IGetLocalMsgInfo getMsgInfo();
    void onFinish();
    void saveAndCount(IMessageNode onnodeMessage);
}
