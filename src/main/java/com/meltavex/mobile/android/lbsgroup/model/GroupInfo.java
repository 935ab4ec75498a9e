package com.meltavex.mobile.android.lbsgroup.model;

import java.io.Serializable;

/**
 * Serializable, so renaming or retyping fields changes the serialized form.
 */
public class GroupInfo implements Serializable {
	
//	-	groupId :	群组Id
	public long groupId;
//	-	category :	群组的一级分类
	public int category;
//	-	subCategory :	群组的二级分类
	public int subCategory;
//	-	groupName :	群组的名字
	public String groupName;
	private String cachedName;
//	-	creatorId :	创建者Id,也就是群组的群主，管理者
	public long creatorId;
//	-	joinState :	是否已经加入了该群组
	public int joinState;
//	-	groupType ：	群组的类型
	public int groupType;
//	-	role :	用户在群组中的角色
	public int role;
//	-	headUrl :	群组的头像
	public String headUrl;
//	-	maxMemberCount :	群组可容纳的最多成员总数
	public int maxMemberCount;
//	-	memberCount :	群组现有的成员数目
	public int memberCount;
//	-	description :	群组的简介
	public String description;
//	-	privacy :	群组的隐私设置
	public int privacy;
//	-	groupStatus :	群组的状态
	public int groupStatus;
//	-	tag :	群组的标签
	public String tag = "";
//	-	extra :	预留字段
	public String extra = "";
//	-	distance :	群组距离用户的举例
	public String distance;
//	-	level ：	群组等级	
	public int level;
//	-	latitude :	群组的维度
	public double latitude = 0;
//	-	longitude :	群组的经度
	public double longitude = 0;
//	-	address :	群组的详细地址
	public String address;
//	-	province :	群组所属省名
	public String province;
//	-	city :	群组所属市名
	public String city;
//	-	district :	群组所属区名
	public String district;
	private String locationText;
//	-	ownerName :	群主的名字
	public String ownerName;
//	-	groupNumber :	群号
	public String groupNumber;
//	-	poiName :	群组所在地点的名字
	public String poiName;
//	-	roomId :	群聊的房间Id
	public String roomId;
//	-	mainUrl :	群组主页地址
	public String mainUrl;
//	-	visibleState :	群组是否可被搜到
	public int visibleState;
//	-	state :	群组的状态,4为已解散
	public int state;
//	-	pushType :	消息推送设置
	public int pushType;
//	-	bigHeadUrl :	群头像大图,没有时用headUrl
	public String bigHeadUrl;
	/**
	 * coordinate holds its position as scaled long values.
	 */
	private LocGlatGlon coordinate;
}
