package com.meltavex.mobile.android.network.talk.actions.action.message;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

/**
 * Implementation of the {@link ResponsableNodeMessage}
 * which can maintain the 'retry' attribute of the 
 * wrapped node
 */
public class ChatResponsableMessage extends ResponsableNodeMessage
{
    public ChatResponsableMessage(Message node,ResponseActionHandler handler)
    {
        super(node,handler,true);
    }
    
    @Override
    public void onRetry(int retry)
    {
        super.onRetry(retry);
        Message node = ((Message)getNode());
        node.retry = String.valueOf(retry);
        setNode(node);
    }
}
