/*
 * Converts chat messages between the XMPP node tree and rows of the history table, and keeps
 * related rows consistent when one is saved. getModulesFromNode builds the fields every row of one
 * message shares through getTemplateFromNode, then clones that template once per rich-body child
 * and fills type and the generic data columns per child. getMessageNode goes the other way for one
 * stored row, using processFeedMessage to unpack the pipe-joined feed columns, so both directions
 * must agree on what each data column holds per MessageType. The save hooks onBeginSave and
 * onAfterSave set keys, local ids, room and speaker before a write, then spread msg_key,
 * secret-image state, session updates and burst detection after it.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.mobile.android.network.talk.R;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.actions.IObtainHistory;
import com.meltavex.mobile.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.mobile.android.network.talk.db.BaseTalkDao;
import com.meltavex.mobile.android.network.talk.db.FeedToTalkType;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.messagecenter.Utils;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.BusinessCard;
import com.meltavex.mobile.android.network.talk.xmpp.node.Feed;
import com.meltavex.mobile.android.network.talk.xmpp.node.GroupInfo;
import com.meltavex.mobile.android.network.talk.xmpp.node.Img;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;
import com.meltavex.mobile.android.network.talk.xmpp.node.Meta;
import com.meltavex.mobile.android.network.talk.xmpp.node.Poi;
import com.meltavex.mobile.android.network.talk.xmpp.node.RichBody;
import com.meltavex.mobile.android.network.talk.xmpp.node.Voice;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Table("history")
public final class MessageHistory extends Model implements IObtainHistory,
		FeedToTalkType {
	public static final String UNREAD = "unread";
	public static final String READ = "read";
	/**
	 * Stored in data1 of AUDIO rows; parsing sets VOICE_PLAYED, outgoing audio is forced to it in
	 * onBeginSave, and setAudioPlayed switches between the two.
	 */
	public static final String VOICE_PLAYED = "voice_played";
	public static final String VOICE_UNPLAYED = "voice_unplayed";
	/**
	 * Stored in data3 of a SECRET_IMAGE row when a READ_SECRET or CAPTURE_SREEN_SECRET row with
	 * the same data1 resource id exists, set from either side in onBeginSave or onAfterSave.
	 */
	public static final String DESTORY = "destory";
	public static final String CAPTURE = "capture";

	
	@Column("status")
	public MessageStatus status;

	@Column(value = "direction", notNull = true)
	public MessageDirection direction;
	@Column(value = "time_stamp", notNull = true)
	public long timeStamp = System.currentTimeMillis();
	/**
	 * Stays -1 until postProcessMessage parses it from the node or onBeginSave takes it from the
	 * send counters.
	 */
	@Column("msg_key")
	public long msgKey = -1;
	/**
	 * Holds the peer uid for SINGLE rows and the room id for GROUP rows; several methods parse it
	 * with Long.parseLong, so it must be a numeric string there.
	 */
	@Column(value = "to_id", notNull = true)
	public String sessionId = null;
	/**
	 * onBeginSave appends location on every insert, so the stored value differs from this one:
	 * "5550" with location 2 is written as "55502".
	 */
	@Column("local_id")
	public String localId = String.valueOf(System.nanoTime());
	// 本地的数据，表示为是否已经删除
	@Column("removed")
	public boolean isRemoveFromList = false;
	/**
	 * Position of this module inside its message; part of the duplicate key used by needInsert.
	 */
	@Column("location")
	public int location = 0;
	@Column("last_msg_key")
	public long lastMsgKey = 0;
	@Column(value = "msg_source", notNull = true)
	public MessageSource source;
	@Column("contact")
	public Contact speaker;
	@Column("fname")
	public String fname;
	@Column("room")
	public Room room;
	@Column("deleted")
	public boolean isDeleted = false;
	@Column(value = "type", notNull = true)
	public MessageType type;
	/**
	 * data0 to data6 are generic slots read by type: TEXT keeps text in data0; AUDIO keeps src in
	 * data0, played state in data1, mp3 source in data3; FEED_TO_TALK packs
	 * "type|feedId|userId|sourceId" in data0 and "goodId|likeCount|isLike" in data6.
	 */
	@Column(value = "data0", notNull = true)
	public String data0;
	@Column("data1")
	public String data1;
	@Column("data2")
	public String data2;
	@Column("data3")
	public String data3;
	@Column("data4")
	public String data4;
	@Column("data5")
	public String data5;
	@Column("data6")
	public String data6;
	/**
	 * Taken from the voice node only when it is a non-empty digit string; anything else gives 0.
	 */
	@Column("playtime")
	public Integer playTime = 0;

	/**
	 * Returns one unsaved row per rich-body child; the row type comes from the pair of child node
	 * name and rich-body type, and any pair not matched becomes an INFO row. For example a
	 * "dialog" body with a font child and an img child yields a TEXT row and an IMAGE row, each
	 * with its own location.
	 */
	public static List<MessageHistory> getModulesFromNode(Message message) {
		List<MessageHistory> tmpResultList = new ArrayList<MessageHistory>();
		MessageHistory tmpTemplateModel = getTemplateFromNode(message);

		if (tmpTemplateModel == null)
			return tmpResultList;
		// A message without children still yields exactly one row, which setUnknownMessage turns
		// into INFO since the template has no type yet.
		if (message.richBody.mChilds == null
				|| message.richBody.mChilds.isEmpty()) {
			MessageHistory tmpSaveModel = tmpTemplateModel.clone();
			tmpResultList.add(tmpSaveModel);
			tmpSaveModel
					.postProcessMessage(message, tmpTemplateModel);
			tmpSaveModel.setUnknownMessage(message);
			return tmpResultList;
		}
		// Sorted before the loop, so rows are returned in sorted order; each still records its
		// child's own location.
		message.richBody.sortChilds();

		for (final XMPPNode element : (LinkedList<XMPPNode>) message.richBody.mChilds) {
			// Each child gets its own clone, so rows share no Contact or Room instance except the
			// room postProcessMessage puts back; all of them get the rich body's local id, told
			// apart later by the location suffix.
			MessageHistory tmpSaveModel = tmpTemplateModel.clone();
			tmpResultList.add(tmpSaveModel);
			tmpSaveModel
					.postProcessMessage(message, tmpTemplateModel);
			// Must follow postProcessMessage, which resets location to 0.
			tmpSaveModel.location = element.getLocation();
			final String itemType = element.getNodeName();
			final String rootType = message.richBody.type;
			if ("font".equals(itemType) && "dialog".equals(rootType)) {
				tmpSaveModel.type = MessageType.TEXT;
				tmpSaveModel.data0 = element.getValue();
			} else if ("voice".equals(itemType) && "dialog".equals(rootType)) {
				tmpSaveModel.type = MessageType.AUDIO;
				final Voice voice = (Voice) element;
				tmpSaveModel.data0 = voice.src;
				// For example "12" gives 12 while "1.5" fails isDigitsOnly and gives 0.
				if (!TextUtils.isEmpty(voice.playTime)
						&& TextUtils.isDigitsOnly(voice.playTime)) {
					tmpSaveModel.playTime = Integer.parseInt(voice.playTime);
				} else {
					tmpSaveModel.playTime = 0;
				}
				tmpSaveModel.data1 = VOICE_PLAYED;
				tmpSaveModel.data3 = voice.mp3src;
			} else if ("img".equals(itemType)) {
				final Img imgElement = (Img) element;
				// Secret variants keep the image resource id in data1; that id is the key
				// onBeginSave and onAfterSave use to link a secret image with its read or capture
				// notice.
				if ("dialog".equals(rootType)) {
					tmpSaveModel.type = MessageType.IMAGE;
					tmpSaveModel.data0 = imgElement.headSrc;
					tmpSaveModel.data1 = imgElement.originalSrc;
				} else if ("secret".equals(rootType)) {
					tmpSaveModel.type = MessageType.SECRET_IMAGE;
					tmpSaveModel.data0 = "";
					tmpSaveModel.data1 = imgElement.resourceId;
				} else if ("readsecret".equals(rootType)) {
					tmpSaveModel.type = MessageType.READ_SECRET;
					tmpSaveModel.data0 = "";
					tmpSaveModel.data1 = imgElement.resourceId;
				} else if ("capturesreensecret".equals(rootType)) {
					tmpSaveModel.type = MessageType.CAPTURE_SREEN_SECRET;
					// A capture notice also keeps the node's msgkey in data0, which getMessageNode
					// writes back into the Img node.
					tmpSaveModel.data0 = imgElement.msgkey;
					tmpSaveModel.data1 = imgElement.resourceId;
				} else {
					tmpSaveModel.setUnknownMessage(message);
				}
			} else if ("emotion".equals(itemType) && "bigemj".equals(rootType)) {
				tmpSaveModel.type = MessageType.BIG_EMJ;
				tmpSaveModel.data0 = element.getValue();
			} else if ("groupinfo".equals(itemType)
					&& "invitetogroup".equals(rootType)) {
				tmpSaveModel.type = MessageType.LBS_GROUP_INVITE;

				final GroupInfo groupInfoElement = (GroupInfo) element;
				tmpSaveModel.data0 = groupInfoElement.groupId;
				tmpSaveModel.data1 = groupInfoElement.groupType;
				tmpSaveModel.data2 = groupInfoElement.groupTitle;
				tmpSaveModel.data3 = groupInfoElement.groupDescription;
				tmpSaveModel.data4 = groupInfoElement.groupHeadUrl;
				tmpSaveModel.data5 = groupInfoElement.inviteDesc;
			} else if ("poi".equals(itemType) && "location".equals(rootType)) {
				tmpSaveModel.type = MessageType.POI;
				final Poi poiElement = (Poi) element;
				tmpSaveModel.data0 = poiElement.longitude;
				tmpSaveModel.data1 = poiElement.latitude;
				tmpSaveModel.data2 = poiElement.address;
				tmpSaveModel.data3 = poiElement.mapurl;
			} else if ("businesscard".equals(itemType)
					&& "icard".equals(rootType)) {
				tmpSaveModel.type = MessageType.BUSINESS_CARD;
				final BusinessCard businesscardElement = (BusinessCard) element;
				tmpSaveModel.data0 = businesscardElement.username;
				tmpSaveModel.data1 = businesscardElement.description;
				tmpSaveModel.data2 = businesscardElement.userid;
				tmpSaveModel.data3 = businesscardElement.headurl;
				tmpSaveModel.data4 = businesscardElement.type;
				tmpSaveModel.data5 = businesscardElement.subtype;
			} else if ("feed_to_talk".equals(itemType)
					&& "feed_to_talk".equals(rootType)) {
				tmpSaveModel.type = MessageType.FEED_TO_TALK;
				final Feed feedElement = (Feed) element;
				// Packed in an order processFeedMessage relies on when it splits by index: type
				// "102", feed "9", user "5" and source "7" give "102|9|5|7". A null field becomes
				// the text "null" by string concatenation.
				tmpSaveModel.data0 = feedElement.type + "|" + feedElement.feedId
						+ "|" + feedElement.userId + "|"
						+ feedElement.sourceId;
				tmpSaveModel.data6 = feedElement.goodId + "|"
						+ feedElement.likeCount + "|" + feedElement.isLike;
				tmpSaveModel.data1 = feedElement.userName;
				// A non-numeric feed type throws NumberFormatException out of the whole method; a
				// numeric type not listed turns this row into INFO but leaves data1 and data6 as
				// already filled.
				switch (Integer.parseInt(feedElement.type)) {
				case 102:
				case 601:
				case 2003:
				case 2012:
				case 2032:
					tmpSaveModel.data2 = feedElement.title;
					tmpSaveModel.data3 = feedElement.content;
					break;
				case 103:
				case 701:
				case 2004:
				case 2036:
				case 2038:
					tmpSaveModel.data2 = feedElement.title;
					tmpSaveModel.data3 = feedElement.mainUrl;
					tmpSaveModel.data4 = String.valueOf(feedElement.mediaId);
					break;
				case 104:
				case 709:
				case 2009:
				case 2013:
				case 2035:
					tmpSaveModel.data2 = feedElement.title;
					tmpSaveModel.data3 = feedElement.mainUrl;
					tmpSaveModel.data4 = String.valueOf(feedElement.mediaId);
					tmpSaveModel.data5 = feedElement.content;
					break;
				case 107:
				case 2005:
					tmpSaveModel.data2 = feedElement.content;
					tmpSaveModel.data3 = feedElement.mainUrl; // 主图
					tmpSaveModel.data4 = feedElement.shareIcon;
					tmpSaveModel.data5 = feedElement.shareUrl;
					break;
				case 110:
				case 2006:
					tmpSaveModel.data2 = feedElement.content;
					tmpSaveModel.data3 = feedElement.mainUrl;
					tmpSaveModel.data4 = feedElement.videoUrl;
					break;
				case 502:
				case 2008:
					tmpSaveModel.data2 = feedElement.content;
					tmpSaveModel.data3 = feedElement.isFoward;
					break;
				default:
					tmpSaveModel.setUnknownMessage(message);
					break;
				}
			} else {
				tmpSaveModel.setUnknownMessage(message);
			}
		}
		return tmpResultList;
	}

	/**
	 * Fills the fields every row of the message shares and saves the speaker Contact when it is
	 * missing, so it writes to the database even before any row is saved. The from and to ids must
	 * be numeric strings or Long.parseLong throws.
	 */
	public static MessageHistory getTemplateFromNode(final Message message) {
		MessageHistory tModel = new MessageHistory();

		long t = 0;
		// message.time is parsed as milliseconds; an empty value falls back to the current time.
		if (TextUtils.isEmpty(message.time)) {
			t = System.currentTimeMillis();
		} else {
			t = Long.parseLong(message.time);
		}

		MessageSource msgSource = null;
		MessageDirection direction = null;
		long sessionId = 0;
		long uid = 0;
		// For chat types the session is the other party: with account 10, a message from 10 to 20
		// is SEND_TO_SERVER with session 20 and speaker 10, while one from 20 to 10 is
		// RECV_FROM_SERVER with session 20 and speaker 20.
		if (message.type.startsWith("chat")) {
			msgSource = MessageSource.SINGLE;
			final long fromUid = Long.parseLong(message.getFromId());
			final long toUid = Long.parseLong(message.getToId());
			final long accountUid = TalkManager.INSTANCE.getAccountUid();
			uid = fromUid;
			if (fromUid == accountUid) {
				direction = MessageDirection.SEND_TO_SERVER;// 发送
				sessionId = toUid;
			} else {
				direction = MessageDirection.RECV_FROM_SERVER;// 收取
				sessionId = fromUid;
			}
		} else if (message.type.startsWith("muc")) {
			msgSource = MessageSource.GROUP;
			final long toUid = Long.parseLong(message.getToId());
			final long fromUid = Long.parseLong(message.getFromId());
			sessionId = toUid;
			uid = fromUid;
			final long accountUid = TalkManager.INSTANCE.getAccountUid();
			if (fromUid == accountUid) {
				direction = MessageDirection.SEND_TO_SERVER;// 发送
			} else {
				direction = MessageDirection.RECV_FROM_SERVER;// 收取
			}
		} else {
			final long fromUid = Long.parseLong(message.getFromId());
			final long toUid = Long.parseLong(message.getToId());
			final long accountUid = TalkManager.INSTANCE.getAccountUid();
			if (!"muc.im.example".equals(message.getFromDomain())) {
				msgSource = MessageSource.SINGLE;
				if (fromUid == accountUid) {
					uid = toUid;
					sessionId = uid;
				} else {
					uid = fromUid;
					sessionId = uid;
				}
			} else {
				msgSource = MessageSource.GROUP;
				sessionId = toUid;
				uid = fromUid;
			}
			direction = MessageDirection.RECV_FROM_SERVER;// 收取
		}
		// A Contact missing from the table is created and saved; an outgoing speaker gets its uid
		// as name, an incoming one gets the message's fname.
		Contact speaker = (Contact) Model.load(Contact.class, "userid = ?", uid);
		if (speaker == null) {
			speaker = new Contact();
			speaker.userId = String.valueOf(uid);
			if (direction == MessageDirection.SEND_TO_SERVER) {
				speaker.userName = String.valueOf(uid);
			} else {
				speaker.userName = message.fname;
			}
			speaker.headUrl = Utils.getHeadUrl(uid);
			speaker.save();
		}
		tModel.source = msgSource;
		tModel.direction = direction;
		tModel.status = MessageStatus.SEND_SUCCESS;
		tModel.timeStamp = t;
		tModel.speaker = speaker;
		tModel.sessionId = String.valueOf(sessionId);
		tModel.fname = message.fname;
		if (tModel.source == MessageSource.GROUP) {
			final String roomId = tModel.sessionId;
			String tempRoomName = TalkManager.getString(R.string.unknown_room,
					roomId);
			// The placeholder name from R.string.unknown_room is used only if getRoomAndIsNew has
			// to create the room.
			final Pair<Room, Boolean> head = Room.getRoomAndIsNew(roomId,
					tempRoomName);
			final Room room = head.first;
			assert (room != null);
			final RoomContactRelation rcLoad = (RoomContactRelation) Model.load(
					RoomContactRelation.class,
					"room = ? and contact = ?", room, tModel.speaker);
			if (head.second || rcLoad == null) {
				// 新房间或尚无成员关系时，发送消息查询房间信息
				Room.sendQueryRoomInfo(roomId);
			}
			tModel.room = room;
		}
		return tModel;
	}

	/**
	 * Fills the per-row fields after cloning; msgkey and lastMsgkey must be numeric strings or
	 * NumberFormatException is thrown.
	 */
	private void postProcessMessage(
			final Message message,
			final MessageHistory templateModel) {
		this.localId = message.richBody.getLocalId();
		this.location = 0;
		this.lastMsgKey = Long.parseLong(message.lastMsgkey);
		this.msgKey = Long.parseLong(message.msgkey);
		// Replaces the room copied by clone with the template's room, so all rows of one group
		// message share one Room instance.
		if (this.source == MessageSource.GROUP) {
			this.room = templateModel.room;
		}
	}

	/**
	 * Builds an unsaved incoming TEXT row from a contact with both keys 0, showing the given text
	 * as if that contact had sent it.
	 */
	public static MessageHistory getFakeMessage(final Contact contact,
			final String data0toshow) {
		MessageHistory model = new MessageHistory();
		model.source = MessageSource.SINGLE;
		model.direction = MessageDirection.RECV_FROM_SERVER;
		model.status = MessageStatus.SEND_SUCCESS;

		model.sessionId = contact.userId;

		model.speaker = contact;
		model.fname = contact.userName;
		model.lastMsgKey = 0;
		model.msgKey = 0;

		model.type = MessageType.TEXT;
		model.data0 = data0toshow;

		return model;
	}

	/**
	 * 更新语音消息的播放状态
	 */
	public static void setAudioPlayed(final List<MessageHistory> history,
			final boolean isPlayed) {
		// Changes only AUDIO rows and only in memory; callers must save the rows to keep the
		// state.
		for (final MessageHistory m : history) {
			if (m.type == MessageType.AUDIO) {
				m.data1 = isPlayed ? MessageHistory.VOICE_PLAYED
						: MessageHistory.VOICE_UNPLAYED;
			}
		}
	}

	/**
	 * 从未读历史记录列表统计未读消息的数量
	 */
	public static int getUnreadCount(final List<MessageHistory> historys) {
		// Counts entries not sent by the account and not read or capture notices: incoming TEXT,
		// outgoing TEXT and incoming READ_SECRET give 1. A row with null direction is counted.
		int count = 0;
		for (final MessageHistory history : historys) {
			if ((history.type != MessageType.READ_SECRET) && (history.type != MessageType.CAPTURE_SREEN_SECRET)) {
				if (history.direction != MessageDirection.SEND_TO_SERVER) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 将数据库的数据转化为BOSH格式的节点数据
	 */
	public final Message getMessageNode() {
		// The rich-body type stays "dialog" for AUDIO, IMAGE and the default branch, matching the
		// root type getModulesFromNode expects for those children; other types overwrite it.
		final Message message = new Message();
		switch (this.source) {
		case GROUP:
			// A GROUP row needs room to be set, since the room id comes from it rather than from
			// sessionId.
			message.from = String.format("%s@%s/%d", this.room.roomId,
					"muc.im.example", TalkManager.INSTANCE.getAccountUid());
			message.to = String.format("%s@%s", this.room.roomId,
					"muc.im.example");
			message.type = "muc";
			message.fname = this.fname;
			break;
		case SINGLE:
		default:
			message.from = String.format("%d@%s",
					TalkManager.INSTANCE.getAccountUid(),
					"im.example");
			message.to = String.format("%s@%s", this.sessionId,
					"im.example");
			message.type = "chat";
			message.fname = this.fname;
			// The string session id is looked up in PUBLIC_ACCOUNTS to pick subType "1000"; any
			// other peer gets "1".
			if (PublicAccount.PUBLIC_ACCOUNTS.contains(sessionId)) {
				message.subType = "1000";
			} else {
				message.subType = "1";
			}
			break;
		}
		message.richBody = new RichBody();
		message.richBody.localId = this.localId;
		message.richBody.type = "dialog";

		switch (type) {
		case AUDIO: {
			final Voice voice = new Voice();
			voice.src = this.data0;
			voice.playTime = String.valueOf(this.playTime);
			voice.mp3src = this.data3;

			message.richBody.voices.add(voice);
			break;
		}
		case BIG_EMJ: {
			message.richBody.type = "bigemj";
			final XMPPNode emotion = new XMPPNode("emotion");
			emotion.setValue(this.data0);
			message.richBody.emotions.add(emotion);
			break;
		}
		case CAPTURE_SREEN_SECRET: {
			message.richBody.type = "capturesreensecret";
			final Img img = new Img();
			img.resourceId = this.data1;
			img.msgkey = data0;
			message.richBody.imgs.add(img);
			break;
		}
		case COMMAND: {
			message.richBody.type = "command";
			final Meta meta = new Meta();
			meta.action = new XMPPNode("action");
			meta.action.setValue(this.data0);
			// Only the content node overrides needSetCDATA to return true; the action node keeps
			// the base XMPPNode behaviour.
			meta.content = new XMPPNode("content") {
				@Override
				protected boolean needSetCDATA() {
					return true;
				}
			};
			meta.content.setValue(this.data1);
			message.richBody.meta = meta;
			break;
		}
		case FEED_TO_TALK: {
			message.richBody.type = "feed_to_talk";
			processFeedMessage(message);
			break;
		}
		case READ_SECRET: {
			message.richBody.type = "readsecret";
			final Img img = new Img();
			img.resourceId = this.data1;
			img.msgkey = this.data0;
			message.richBody.imgs.add(img);
			break;
		}
		case BUSINESS_CARD: {
			message.richBody.type = "icard";
			final BusinessCard BusinessCard = new BusinessCard();
			BusinessCard.username = data0;
			BusinessCard.description = data1;
			BusinessCard.userid = data2;
			BusinessCard.headurl = data3;
			BusinessCard.type = data4;
			BusinessCard.subtype = data5;
			message.richBody.businessCards.add(BusinessCard);
			break;
		}
		case POI: {
			message.richBody.type = "location";
			final Poi poi = new Poi();
			poi.longitude = data0;
			poi.latitude = data1;
			poi.address = data2;
			poi.mapurl = data3;
			message.richBody.pois.add(poi);
			break;
		}
		case LBS_GROUP_INVITE: {
			message.richBody.type = "invitetogroup";
			final GroupInfo groupInfo = new GroupInfo();
			groupInfo.groupId = data0;
			groupInfo.groupType = data1;
			groupInfo.groupTitle = data2;
			groupInfo.groupDescription = data3;
			groupInfo.groupHeadUrl = data4;
			groupInfo.inviteDesc = data5;
			message.richBody.groupInfos.add(groupInfo);
			break;
		}
		case IMAGE: {
			final Img img = new Img();
			img.headSrc = this.data0;
			img.originalSrc = this.data1;
			message.richBody.imgs.add(img);
			break;
		}
		case SECRET_IMAGE: {
			message.richBody.type = "secret";
			final Img img = new Img();
			img.resourceId = this.data1;
			message.richBody.imgs.add(img);
			break;
		}
		// Any type without its own case, including TEXT and INFO, goes out as a font node carrying
		// data0.
		default: {
			final XMPPNode font = new XMPPNode("font");
			font.setValue(this.data0);
			message.richBody.fonts.add(font);
			break;
		}
		}
		return message;
	}

	@Override
	public final String getSessionId() {
		return String.valueOf(this.sessionId);
	}

	/**
	 * 获取消息发送方和接收方的id
	 * 
	 * @return pair<fromid, toid>
	 */
	public final Pair<Long, Long> getFromAndToUid() {
		// sessionId must be numeric; with account 10 and session 20 a SEND_TO_SERVER row gives
		// (10, 20) and any other direction gives (20, 10).
		assert (!TextUtils.isEmpty(this.sessionId));
		final long mine = TalkManager.INSTANCE.getAccountUid();
		final long session = Long.parseLong(this.sessionId);
		Pair<Long, Long> pairs = null;
		switch (this.direction) {
		case SEND_TO_SERVER:
			pairs = Pair.create(mine, session);
			break;
		default:
			pairs = Pair.create(session, mine);
			break;
		}
		return pairs;
	}

	@Override
	public final boolean isValid() {
		// Incoming rows are always valid, outgoing ones only after SEND_SUCCESS, and a row with
		// any other direction never is.
		return this.direction == MessageDirection.RECV_FROM_SERVER
				|| (this.direction == MessageDirection.SEND_TO_SERVER && this.status == MessageStatus.SEND_SUCCESS);
	}

	/**
	 * Falls back to the plain body text, and to the localized unknown_message string when that is
	 * absent or empty.
	 */
	private void setUnknownMessage(final Message message) {
		this.type = MessageType.INFO;
		if ((message.body != null) && (message.body.text != null)
				&& !TextUtils.isEmpty(message.body.text.getValue())) {
			this.data0 = message.body.text.getValue();
		} else {
			this.data0 = TalkManager.getString(R.string.unknown_message);
		}
	}

	@Override
	public final String toString() {
		// Prints only some columns; location, lastMsgKey and data2 to data6 are left out.
		final StringBuilder sb = new StringBuilder();
		sb.append("MessageHistory{");
		sb.append("source=").append(this.source);
		sb.append(", status=").append(this.status);
		sb.append(", direction=").append(this.direction);
		sb.append(", timeStamp=").append(this.timeStamp);
		sb.append(", msgKey=").append(this.msgKey);
		sb.append(", sessionId='").append(this.sessionId).append('\'');
		sb.append(", localId='").append(this.localId).append('\'');
		sb.append(", isRemoveFromList=").append(this.isRemoveFromList);
		sb.append(", speaker=").append(this.speaker);
		sb.append(", fname='").append(this.fname).append('\'');
		sb.append(", room=").append(this.room);
		sb.append(", type=").append(this.type);
		sb.append(", data0='").append(this.data0).append('\'');
		sb.append(", data1='").append(this.data1).append('\'');
		sb.append(", playTime=").append(this.playTime);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public final boolean needInsert() {
		// Duplicates are found by local id, direction and location. A matching outgoing row takes
		// the stored row's id and is saved as an update, so send-state changes reach the stored
		// row; a matching incoming row is dropped. Both cases return false so the caller does not
		// insert.
		final MessageHistory his = (MessageHistory) new Select()
				.from(MessageHistory.class)
				.where("local_id = ? and direction = ? and location = ?",
						this.localId, this.direction, this.location)
				.executeSingle();
		if (his == null) {
			return true;
		} else {
			if (this.direction == MessageDirection.SEND_TO_SERVER) {
				this.setId(his.getId());
				this.save();
			}
			return false;
		}

	}

	@Override
	public final void onAfterSave(final boolean isNewRow) {
		// After an outgoing non-INFO row succeeds, every later row by Id in the same session and
		// source still in SEND_ING takes its msg_key.
		super.onAfterSave(isNewRow);
		if ((this.status == MessageStatus.SEND_SUCCESS)
				&& (this.direction == MessageDirection.SEND_TO_SERVER)
				&& (this.type != MessageType.INFO)) {
			// 将之后仍在发送中的消息的msg_key更新为当前成功消息的msg_key
			new Update(MessageHistory.class)
					.set("msg_key = ?", this.msgKey)
					.where("Id > ? and status = ? and direction = ? and to_id = ? and msg_source = ?",
							this.getId(), MessageStatus.SEND_ING,
							MessageDirection.SEND_TO_SERVER, this.sessionId,
							this.source).execute();
		}

		// Read and capture notices mark the matching SECRET_IMAGE rows by data1; only the other
		// types call Session.updateSession.
		switch (this.type) {
		case READ_SECRET: {
			new Update(MessageHistory.class).set("data3 = ?", MessageHistory.DESTORY)
					.where("data1 = ? and type = ?", this.data1, MessageType.SECRET_IMAGE)
					.execute();
			break;
		}
		case CAPTURE_SREEN_SECRET: {
			new Update(MessageHistory.class).set("data3 = ?", MessageHistory.CAPTURE)
					.where("data1 = ? and type = ?", this.data1, MessageType.SECRET_IMAGE)
					.execute();
			break;
		}
		default:
			Session.updateSession(this);
			break;
		}
		// Burst check: counts incoming rows in this session stamped later than 2 seconds before
		// this one, this row included. With timeStamp 100000 the bound is 98000; more than 20 such
		// rows, a msgKey at or above the tracked max for the session, and a newly inserted row
		// together call handleMessageBurst.
		if (this.direction == MessageDirection.RECV_FROM_SERVER) {
			final long beforeWeek = this.timeStamp
					- TimeUnit.SECONDS.toMillis(2);
			final long friendOffline = BaseTalkDao
					.queryLong("select COUNT(*) from history where to_id = ? and msg_source = ? and direction = ? and time_stamp > ?",
							new String[] { this.sessionId,
									this.source.name(),
									MessageDirection.RECV_FROM_SERVER.name(),
									String.valueOf(beforeWeek) });
			final long rFriendLittleThanMax = Long.parseLong(this.sessionId);
			final long offlineMsgMax = 20;
			boolean voiceMsgMax = false;
			switch (this.source) {
			case GROUP:
				voiceMsgMax = this.msgKey >= BaseSendAction.roomMsgInfo
						.getMaxMsgId(rFriendLittleThanMax);
				break;
			case SINGLE:
				voiceMsgMax = this.msgKey >= BaseSendAction.contactMsgInfo
						.getMaxMsgId(rFriendLittleThanMax);
				break;
			default:
				break;
			}
			if ((friendOffline > offlineMsgMax) && voiceMsgMax && isNewRow) {
				TalkManager.INSTANCE.handleMessageBurst(this.sessionId,
						this.source);
			}
		}
	}

	@Override
	public final void onBeginSave(final boolean isNewRow) {
		super.onBeginSave(isNewRow);
		// An empty local id on insert gets nanoTime followed by "desktop" before the location
		// suffix is added.
		if (isNewRow && TextUtils.isEmpty(this.localId)) {
			this.localId = System.nanoTime() + "desktop";
		}

		// 多模块消息以本地id加模块位置区分
		if (isNewRow) {
			// Only inserts add the suffix, so saving an existing row again keeps its local id
			// unchanged.
			this.localId = this.localId + this.location;
		}

		if (this.source == MessageSource.GROUP) {
			// A GROUP row with only a room takes the room id as session; one with a session
			// reloads its room by room_id, which replaces any room already set.
			if (TextUtils.isEmpty(this.sessionId) && (this.room != null)) {
				this.sessionId = this.room.roomId;
			} else if (!TextUtils.isEmpty(this.sessionId)) {
				this.room = (Room) Model.load(Room.class, "room_id = ?",
						this.sessionId);
			}
		}

		if ((this.direction == MessageDirection.SEND_TO_SERVER)
				&& (this.type != MessageType.INFO)) {
			// A row still sending takes the current max message id of its room or contact; a
			// failed row reads the msg_key already stored under its own Id. Both copy it into
			// lastMsgKey.
			switch (this.status) {
			case SEND_ING: {
				// 发送的时候
				switch (this.source) {
				case GROUP:
					this.msgKey = BaseSendAction.roomMsgInfo
							.getMaxMsgId(Long.parseLong(this.sessionId));
					break;
				case SINGLE:
				default:
					this.msgKey = BaseSendAction.contactMsgInfo
							.getMaxMsgId(Long.parseLong(this.sessionId));
					break;
				}
				this.lastMsgKey = this.msgKey;
				break;
			}
			case SEND_FAILED: {
				// 发送失败时沿用数据库中已存的msg_key
				this.msgKey = BaseTalkDao.queryLong(
						"select msg_key from history where Id = ?",
						new String[] { String.valueOf(this
								.getId()) });
				this.lastMsgKey = this.msgKey;
				break;
			}
			case SEND_SUCCESS:
			default:
				break;
			}
			if (this.type == MessageType.AUDIO) {
				// 音频一定播放过，因为你自己发送的
				this.data1 = VOICE_PLAYED;
			}
		}

		// An outgoing row without a speaker gets the account's stored Contact, and stays null if
		// none exists.
		if ((this.direction == MessageDirection.SEND_TO_SERVER)
				&& (this.speaker == null)) {
			final long uid = TalkManager.INSTANCE.getAccountUid();
			this.speaker = (Contact) Model.load(Contact.class,
					"userid = ?", uid);
		}

		// A secret image saved after its read or capture notice has already arrived takes that
		// state here. A read notice wins over a capture notice. One being sent has no secret id
		// yet, so no notice can be about it.
		if ((isNewRow) && (this.type == MessageType.SECRET_IMAGE) && (this.data1 != null)) {
			final MessageHistory historyModel2 = (MessageHistory) Model.load(
					MessageHistory.class, "data1 = ? and type = ?",
					this.data1, MessageType.READ_SECRET);
			if (historyModel2 != null) {
				this.data3 = MessageHistory.DESTORY;
			} else {
				final MessageHistory historyModel3 = (MessageHistory) Model.load(
						MessageHistory.class, "data1 = ? and type = ?",
						this.data1, MessageType.CAPTURE_SREEN_SECRET);
				if (historyModel3 != null) {
					this.data3 = MessageHistory.CAPTURE;
				}
			}
		}

		// On each insert, INFO rows whose msg_key is still 0 take this row's msgKey.
		if (isNewRow) {
			new Update(MessageHistory.class).set("msg_key = ?", this.msgKey).where("msg_key = ? and type = ?", 0, MessageType.INFO).execute();
		}

	}

	@Override
	public final MessageHistory clone() {
		MessageHistory tmp = null;
		try {
			tmp = (MessageHistory) super.clone();
			tmp.isDeleted = false;
			tmp.isRemoveFromList = false;
			tmp.localId = String.valueOf(System.nanoTime());
			if (this.speaker != null) {
				tmp.speaker = this.speaker.clone();
			}
			if (this.room != null) {
				tmp.room = this.room.clone();
			}
			tmp.setId(null);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			tmp = null;
		}
		return tmp;
	}

	@Override
	public final String getMsgkey() {
		return String.valueOf(this.msgKey);
	}

	@Override
	public final MessageSource getSource() {
		return this.source;
	}

	/**
	 * Reverses the packing done in getModulesFromNode and attaches the result to the message's
	 * rich body, which must already exist. data0 needs at least four pipe-separated parts and
	 * data6 at least three, or indexing throws; split drops trailing empty parts, so data6 "g||"
	 * yields only one.
	 */
	private void processFeedMessage(Message feedMessage) {
		boolean isForward = false;
		final String oldOriginalValue = data0;
		final String[] originalIds = oldOriginalValue.split("\\|");
		final int serviceType = Integer.parseInt(originalIds[0]);

		final Feed feed = new Feed();
		feed.type = originalIds[0]; // serviceType
		feed.feedId = originalIds[1]; // feedId
		feed.userId = originalIds[2]; // userId
		feed.sourceId = originalIds[3];
		feed.userName = this.data1; // userName

		final String[] ids2 = this.data6.split("\\|");
		feed.goodId = ids2[0];
		feed.likeCount = ids2[1];
		feed.isLike = ids2[2];

		// Cases above a blank line set isForward and fall through into the shared assignments, so
		// 102 gives isFoward "1" and 601 gives "0". Types 107 and 110 always send "1", 502 passes
		// data3 through, and any unlisted type sends only the id fields and userName.
		switch (serviceType) {
		case 102:
		case 2003:
		case 2032:
			isForward = true;
		case 601:
		case 2012:
			feed.title = this.data2;
			feed.content = this.data3;
			feed.isFoward = isForward ? "1" : "0";
			break;
		case 103:
		case 2004:
		case 2036:
			isForward = true;
		case 701:
		case 2038:
			feed.title = this.data2;
			feed.mainUrl = this.data3;
			feed.mediaId = this.data4;
			feed.isFoward = isForward ? "1" : "0";
			break;
		case 104:
		case 2009:
		case 2035:
			isForward = true;
		case 709:
		case 2013:
			feed.title = this.data2;
			feed.mainUrl = this.data3;
			feed.mediaId = this.data4;
			feed.content = this.data5;
			feed.isFoward = isForward ? "1" : "0";
			break;
		case 107:
		case 2005:
			feed.content = this.data2;
			feed.mainUrl = this.data3; // 主图
			feed.shareIcon = this.data4;
			feed.shareUrl = this.data5;
			feed.isFoward = "1";
			break;
		case 110:
		case 2006:
			feed.content = this.data2;
			feed.mainUrl = this.data3;
			feed.videoUrl = this.data4;
			feed.isFoward = "1";
			break;
		case 502:
		case 2008:
			feed.content = this.data2;
			feed.isFoward = this.data3;
			break;
		default:
			break;
		}

		feedMessage.richBody.feed = feed;

	}

}
