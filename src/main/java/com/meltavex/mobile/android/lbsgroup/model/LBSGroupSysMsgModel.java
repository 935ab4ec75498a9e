/*
 * Holds one group system message for display. fromDao copies a stored LBSGroupSystemMessageDao row
 * into a new model through its setters. sort orders a list of models newest first by parsing each
 * message time as a long. Until they are set, fields hold -1 for type and result, 0 for ids and
 * null for text.
 */
package com.meltavex.mobile.android.lbsgroup.model;

import com.meltavex.mobile.android.network.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 周边群组系统消息Model类
 */
public class LBSGroupSysMsgModel {
	private static final String TAG = "LBSGroupSysMsgModel";
	
	private long groupId = 0;							//群组Id
	
	private String headUrl = null;						//用户头像Url
	
	private Long userId = 0l;							//用户Id
	private String userName = null;						//用户姓名

	private int groupMsgType = -1;							//消息类型
	private int accepted = -1;								//申请结果
	private String groupMsgDescription = null;				//描述
	private Long msgId = 0l;								//消息Id
	private String msgTime = null;							//时间

	/**
	 * 从dao生成model
	 */
	public static LBSGroupSysMsgModel fromDao(LBSGroupSystemMessageDao dao){
		// All nine fields are overwritten from the dao, so the declared defaults never reach the
		// returned model.
		LBSGroupSysMsgModel model = new LBSGroupSysMsgModel();
		
		model.setMsgId(dao.msgID);
		model.setMsgTime(dao.msgTime);
		model.setGroupMsgDescription(dao.groupMsgDescription);
		model.setGroupMsgType(dao.groupMsgType);
		model.setGroupId(dao.groupId);
		model.setHeadUrl(dao.headUrl);
		model.setUserId(dao.userId);
		model.setUserName(dao.userName);
		model.setAccepted(dao.isAccepted);
		return model;
	}

	/**
	 * 根据消息时间由大到小排序
	 */
	public static void sort(ArrayList<LBSGroupSysMsgModel> list){
		// Sorts in place. Each msgTime must be a decimal long string, because null or non-numeric
		// text makes Long.parseLong throw. An empty list is left alone, and a null list throws on
		// size().
		if(list.size() != 0){
			Collections.sort(list,new Comparator<LBSGroupSysMsgModel>(){
				public int compare(LBSGroupSysMsgModel msg1, LBSGroupSysMsgModel msg2) {
					long time1 = Long.parseLong(msg1.getMsgTime());
					long time2 = Long.parseLong(msg2.getMsgTime());
					// The comparison is reversed to put the newest first: comparing a message with
					// time 5 against one with time 9 returns 1, so the 9 message comes first.
					// Comparing with > and < cannot overflow, unlike a long difference narrowed to
					// int.
					return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
				}	
			});
		}
	}
	
	/**
	 * 判空
	 */
	private static void logIfEmpty(ArrayList<LBSGroupSysMsgModel> list){
		// Null and empty lists are both logged under the "MARK" tag, prefixed with TAG. Nothing
		// else happens.
		if(list == null || list.size() == 0){
			Log.d("MARK", TAG + " - list == null or list.size() == 0");
		}
	}
	
	public final long getGroupId() {
		return groupId;
	}

	public final void setGroupMsgType(int groupMsgType) {
		this.groupMsgType = groupMsgType;
	}

	public final void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	
	public final void setUserId(Long userId) {
		this.userId = userId;
	}

	public final void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public final String getHeadUrl() {
		return headUrl;
	}

	public final void setAccepted(int accepted) {
		this.accepted = accepted;
	}

	public final void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final Long getUserId() {
		return userId;
	}

	public final void setGroupMsgDescription(String groupMsgDescription) {
		this.groupMsgDescription = groupMsgDescription;
	}

	public final String getUserName() {
		return userName;
	}
	
	public final void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public final int getGroupMsgType() {
		return groupMsgType;
	}

	public final int getAccepted() {
		return accepted;
	}

	public final String getGroupMsgDescription() {
		return groupMsgDescription;
	}

	public final Long getMsgId() {
		return msgId;
	}

	public final String getMsgTime() {
		return msgTime;
	}

	@Override
	public String toString() {
		// Builds a multi-line debug string that leaves out headUrl.
		StringBuffer sb = new StringBuffer();
		sb.append("LBSGroupSysMsgModel : ");
		sb.append("\n");
		sb.append("{");
		sb.append("groupID = ").append(groupId).append(", \n");
		sb.append("userID = ").append(userId).append(", ");
		sb.append("userName = ").append(userName).append(", ");
		sb.append("groupMsgType = ").append(groupMsgType).append(", \n");
		sb.append("isAccepted = ").append(accepted).append(", ");
		sb.append("groupMsgDescription = ").append(groupMsgDescription).append(", ");
		sb.append("msgID = ").append(msgId).append(", ");
		sb.append("msgTime = ").append(msgTime).append(" ");
		sb.append("}\n");
		return sb.toString();
	}
}
