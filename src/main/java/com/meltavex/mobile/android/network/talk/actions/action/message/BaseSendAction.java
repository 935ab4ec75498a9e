package com.meltavex.mobile.android.network.talk.actions.action.message;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.db.BaseTalkDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.utils.T;
import com.meltavex.mobile.android.network.talk.xmpp.IMessageNode;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Ack;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

import java.util.List;

abstract public class BaseSendAction extends ResponseActionHandler
{
    /**
     * behaviors related to msg_id
     */
    final IGetLocalMsgInfo msgInfo;
    public static final IGetLocalMsgInfo contactMsgInfo = new IGetLocalMsgInfo()
    {

        @Override
        public synchronized long getPendingMsgId(long id) {
            return BaseTalkDao.queryLong("select pending_msg_id from contact where userid = ?", new String[]{String.valueOf(id)});
        }

        @Override
        public synchronized void setMaxMsgId(long id, long msgId) {
            new Update(Contact.class).set("max_msgid = ?", msgId).where("userid = ?", id).execute();
        }

        @Override
        public synchronized long getMaxMsgId(long id) {
            return BaseTalkDao.queryLong("select max_msgid from contact where userid = ?", new String[]{String.valueOf(id)});
        }

        @Override
        public synchronized void setPendingMsgId(long id, long msgId) {
            new Update(Contact.class).set("pending_msg_id = ? ", msgId).where("userid = ?", id).execute();
        }

        @Override
        public void markUnread(long id, boolean muc) {
            new Update(Contact.class).set("sn_set_unread = ?",true).where("userid = ?", id).execute();
        }
        
    };

    public static final IGetLocalMsgInfo roomMsgInfo = new IGetLocalMsgInfo()
    {

        @Override
        public synchronized long getPendingMsgId(long id) {
            return BaseTalkDao.queryLong("select pending_msg_id from room where room_id = ?", new String[]{String.valueOf(id)});
        }

        @Override
        public synchronized void setMaxMsgId(long id, long msgId) {
            new Update(Room.class).set("max_msgid = ?",msgId).where("room_id = ?", id).execute();
        }

        @Override
        public synchronized long getMaxMsgId(long id) {
            return BaseTalkDao.queryLong("select max_msgid from room where room_id = ?", new String[]{String.valueOf(id)});
        }

        @Override
        public synchronized void setPendingMsgId(long id, long msgId) {
            new Update(Room.class).set("pending_msg_id = ?", msgId).where("room_id = ?", id).execute();
        }

        @Override
        public void markUnread(long id, boolean muc) {
            new Update(Room.class).set("sn_set_unread = ?",true).where("room_id = ?", id).execute();
        }
        
    };
    
    /**
     * history sent
     */
    private MessageHistory history;

    public BaseSendAction(MessageHistory history)
    {
        super(Ack.class);
        this.history = history; 
        switch(this.history.getSource())
        {
            case GROUP:
                msgInfo = roomMsgInfo;
                break;
            default :
                msgInfo = contactMsgInfo;
        }
    }
    
    private IMessageProcessor messageProcessor = new MessageProcessorImpl() {
        
        @Override
        public final IGetLocalMsgInfo getMsgInfo() {
            return msgInfo;
        }
        
        @Override
        public final void saveAndCount(IMessageNode message) 
        {
        }
        
        @Override
        public final void onFinish() {
        }
        
        @Override
        public final void handleRetry(long messageId, boolean muc) {
            resend();
        }
        
        @Override
        public final void onServerMessage(IMessageNode message) 
        {
            Ack ack = (Ack)message;
            super.onServerMessage(ack);
            if(lastAck!=null)
            {
                //drop the local copy when no message with the last key is stored
                List<MessageHistory> list = new Select().from(MessageHistory.class).where("msg_key = ?",ack.lastMsgkey).execute();
                if(list==null||list.isEmpty())
                {
                    new Delete().from(MessageHistory.class).where("local_id = ?", ack.localId).execute();
                }
            }
        }
        
    };
    
    Ack lastAck = null;
    
    private boolean isErrorAck(Ack ack)
    {
        String msgKey = ack.msgkey;
        return "0".equals(msgKey) || TextUtils.isEmpty(ack.lastMsgkey) || TextUtils.isEmpty(msgKey)
                || super.isErrorNode(ack);
    }
    
    private void onAckReceived(Ack ack)
    {
        super.onError(ack);
        onAckFailed();
    }
    
    private void applyAck(Ack ack)
    {
        T.rotate();
        this.lastAck = ack;
        history.msgKey = Long.parseLong(ack.msgkey);
        history.lastMsgKey = Long.parseLong(ack.lastMsgkey);
        updateSession();
        messageProcessor.process(ack,Long.parseLong(history.sessionId),history.source);
    }
    
    public abstract void updateSession();
    
    @Override
    public final void onSuccess(XMPPNode node)
    {
        applyAck((Ack)node);
    }
    
    @Override
    public final void onError(XMPPNode node)
    {
        onAckReceived((Ack)node);
    }
    
    public abstract void onAckFailed();
    
    public abstract void resend();
    
    @Override
    public final boolean matches(XMPPNode node)
    {
        Ack ack = (Ack)node;
        return ack.localId.equals(((Message)getNode()).richBody.getLocalId()) && "sr".equals(ack.type);
    }
    
    @Override
    public final boolean isErrorNode(XMPPNode node)
    {
        return isErrorAck((Ack)node);
    }
}
