/*
 * Builds XMPP acknowledgements and sends group commands and history requests. createAck marks a
 * conversation as read in the local database and acknowledges up to its highest known message id,
 * while createReceiptAck answers one received message. fetchHistory reads a page from the local
 * database on the database event thread and, when the page is short or isValid() is false, asks
 * the server and reads the database again once the reply has been handled.
 */
package com.meltavex.mobile.android.network.talk.actions;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.CommandMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.ObtainHistory;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.SingleDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.network.talk.xmpp.node.Ack;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

import java.util.List;

// xmpp的消息工具类
public enum MessageUtils {
	
	INSTANCE;

	// 生成ack
	public static Ack createAck(MessageSource source, String sessionId, boolean isSilence) {
		Ack ack = new Ack();
		ack.from = String.valueOf(TalkManager.INSTANCE.getUserId());
		ack.to = sessionId;
		ack.type = "rr";
		long max;
		// Groups use the muc chat type, the group domain suffix and the Room row; every other
		// source is handled as a one-to-one chat looked up by Contact userid.
		switch (source) {
		case GROUP:
			ack.chatType = "muc";
			ack.from += "@muc.talk.example";
			ack.to += "@muc.talk.example";
			Room room = (Room) Model.load(Room.class, "room_id=?",
					sessionId);
			room.unreadCount = 0;
			room.save();
			// The acknowledged key is the larger of the saved and pending maximum ids, e.g.
			// maxMsgId 120 and pendingMaxMsgId 125 give msgkey "125".
			max = Math.max(room.maxMsgId.longValue(), room.pendingMaxMsgId);
			break;
		default:
			ack.chatType = "chat";
			ack.from += "@talk.m.example";
			ack.to += "@talk.m.example";
			Contact c = (Contact) Model.load(Contact.class, "userid=?",
					sessionId);
			c.unreadCount = 0;
			c.save();
			max = Math.max(c.maxMsgId.longValue(), c.pendingMaxMsgId);
		}

		ack.msgkey = String.valueOf(max);
		ack.extFlag = isSilence ? "1" : "0";
		return ack;
	}
	// 回执，dr
	public static Ack createReceiptAck(Message message) {
		Ack ack = new Ack();
		String domain = message.getFromDomain();			
		String rrId = String.valueOf(TalkManager.INSTANCE.getUserId());
		ack.from = rrId + "@" + domain;
		// A message the current user sent is acknowledged to its recipient with no chat type;
		// otherwise types starting with "chat" answer the sender and all others answer the room
		// address held in to.
		if (message.getFromId().equals(rrId))
			ack.to = message.to;
		else {
			if (message.type.startsWith("chat")) {
				ack.to = message.from;
				ack.chatType = "chat";
			} else {
				ack.to = message.to;
				ack.chatType = "muc";
			}
		}

		ack.msgkey = message.msgkey;
		ack.type = "dr";
		return ack;
	}
	
	// 群聊发送命令
	public static void sendCommand(String command, String userId, String gId) {
		// A null or empty user id sends nothing.
		if (TextUtils.isEmpty(userId)) {
			return;
	    }
		new IqNodeMessage(CommandMessage.buildCommandIq(command, userId, gId), 
		                              new CommandMessage()).send();
	}
	
	// 取出历史消息
	public final void fetchHistory(final IObtainHistory obtain,
			final int offset, final IGetHistoryMessage callback,
			final int local) {
		final int pagesize = 15;
		DBEvent.post(new SampleDBUIRequest() {
			@Override
			public void dbOperation() {
				List result;
				switch (obtain.getSource()) {
				case SINGLE:
					result = SingleDao.getLastMessageByUid(
							Long.parseLong(obtain.getSessionId()), pagesize,
							local);
					break;
				default:
					Room room = (Room) Model.load(Room.class, "room_id = ?",
							obtain.getSessionId());
					result = GroupDao.getLastMessageByUid(room, pagesize, local);
				}
				// With pagesize 15, a local page of 9 rows or a false isValid() triggers a server
				// fetch; a full page of 15 goes straight to the callback.
				if (result.size() < pagesize || !obtain.isValid()) {
					Iq iq = ObtainHistory.buildObtainHistoryIq(obtain,
							pagesize);
					new IqNodeMessage(iq, new ObtainHistory() {
						@Override
						public final void onHistoryFinished() {
							List result;
							switch (obtain.getSource()) {
							case SINGLE:
								result = SingleDao.getLastMessageByUid(
										Long.parseLong(obtain.getSessionId()),
										pagesize, local);
								break;
							default:
								Room room = (Room) Model.load(Room.class,
										"room_id = ?", obtain.getSessionId());
								result = GroupDao.getLastMessageByUid(room, pagesize,
										local);
							}
							callback.onHistoryLoaded(result);
						}
					}) {
						@Override
						public void onStatusChanged(int status) {
							super.onStatusChanged(status);
							// Status 3 or 5 reports failure to the caller; other statuses are
							// ignored here.
							switch (status) {
							case 3:
							case 5:
								callback.onHistoryFailed();
								break;
							default:
							}
						}
					}.send();
				} else {

					callback.onHistoryLoaded(result);
				}
			}

			@Override
			public void onDbOperationFinishInUI() {

			}
		});
	}
}
