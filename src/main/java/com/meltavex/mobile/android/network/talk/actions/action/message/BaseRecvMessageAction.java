package com.meltavex.mobile.android.network.talk.actions.action.message;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.actions.MessageUtils;
import com.meltavex.mobile.android.network.talk.actions.SessionRecevier;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.network.talk.utils.T;
import com.meltavex.mobile.android.network.talk.xmpp.IMessageNode;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Ack;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

import java.util.List;

abstract public class BaseRecvMessageAction extends Action
{
    private IMessageProcessor messageProcessor = new MessageProcessorImpl() {
        
        @Override
        public final IGetLocalMsgInfo getMsgInfo() {
            return getSource() == MessageSource.GROUP ? BaseSendAction.roomMsgInfo : BaseSendAction.contactMsgInfo; 
        }
        
        @Override
        public final void saveAndCount(IMessageNode msg) 
        {
             Message message = (Message)msg;
             List<MessageHistory> messages = MessageHistory.getModulesFromNode(message);
             if(messages.isEmpty())
             {
                 T.rotate();
                 return ;
             }
             MessageHistory.setAudioPlayed(messages, false);
             //save into database
             Model.transactionSave(messages);
             int unreadCount = 0;
             for(MessageHistory msgHistory : messages)
             {
                 if(msgHistory.type!= MessageType.READ_SECRET 
                         && msgHistory.type!= MessageType.CAPTURE_SREEN_SECRET
                         && msgHistory.direction != MessageDirection.SEND_TO_SERVER)
                 {
                     unreadCount++;
                 }
             }
             MessageSource source = messages.get(0).source;
             switch(source)
             {
                 case GROUP:
                     //update unread count
                     Room room = messages.get(0).room;
                     room.unreadCount = room.unreadCount+unreadCount;
                     T.rotate();
                     room.save();
                     break;
                 case SINGLE:
                     Contact contact = (Contact) Model.load(Contact.class, "userid = ?", messages.get(0).sessionId);
                     if(contact!=null)
                     {
                         //update contact info
                         contact.unreadCount = contact.unreadCount+unreadCount;
                         T.rotate();
                         contact.save();
                     }
                     break;
                 default:
                     break;
             }
             
             onMessagesSaved(messages);
        }
        
        @Override
        public final void onMessagesLost(IMessageNode message) 
        {
            super.onMessagesLost(message);
            sendAck((Message)message);
        }
        
        @Override
        public final void onServerMessage(IMessageNode message) 
        {
            sendAck((Message)message);
        }
        
        @Override
        public final void onFinish() {
        }
        
        @Override
        public final void handleRetry(long messageId, boolean muc) 
        {
            markRead(messageId);
        }
    };
    
    public abstract long getSessionId(Message message);
    public abstract void onMessagesSaved(List<MessageHistory> messages);
    public abstract void markRead(long messageId);
    public abstract MessageSource  getSource();
    
    @Override
    public final void handle(XMPPNode node)
    {
        final Message message = (Message)node;
        //whether to confirm directly
        long sessionId = getSessionId(message);
        boolean show = SessionRecevier.currentSession.id.equals(String.valueOf(sessionId)) && SessionRecevier.currentSession.source == getSource();
        L.info("current session:%s isShow:%b", SessionRecevier.currentSession.toString(), show);
        if(!show)
        {
            sendAck(message);
         }
        messageProcessor.process(message,sessionId,getSource());
        //the open chat shows them: read, as the session's fetched messages are (ObtainMessageImpl)
        if(show)
        {
            new NodeMessage(MessageUtils.createAck(getSource(), String.valueOf(sessionId), true), EventType.DIRECT).send();
        }
    }
    
    public BaseRecvMessageAction()
    {
        super(Message.class);
    }
    
    @Override
    public boolean matches(XMPPNode msg) 
    {
        return isChatMessage((Message)msg);
    }
    
    public static void sendAck(Message message)
    {
        Ack ack = MessageUtils.createReceiptAck(message);
        NodeMessage msg = new NodeMessage(ack,EventType.DIRECT);
        msg.send();
    }
    
    public boolean isChatMessage(Message message) {
        String type = message.type;
        return ("chat_self".equals(type) || "muc_self".equals(type)
                || "chat_retry".equals(type) || "muc_retry".equals(type) 
                || "chat".equals(type) || "muc".equals(type))
                && message.richBody != null
                && message.info == null
                && message.error == null;
    }
}
