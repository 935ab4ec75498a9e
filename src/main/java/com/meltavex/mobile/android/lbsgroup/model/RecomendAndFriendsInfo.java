package com.meltavex.mobile.android.lbsgroup.model;

import java.io.Serializable;

/**
 * Serializable, so changing the fields breaks previously serialized objects.
 */
public class RecomendAndFriendsInfo implements Serializable {

	public long groupId;

//	-	groupName :	群组的名称
	public String groupName;
	private String cachedName;
	
//	-	groupStatus :	群组的状态
	
	private String status;
//	-	category :	群组的一级分类 
	public int category;
	
//	-	userId :	群主用户ID
	private long userId;
	private String ownerName;
	private String ownerHeadUrl;
	
//	-	createTime :	群组的创建时间
	public long createTime;
//	-	province :	群组所属省名
	public String province;
	
//	-	city :	群组所属市名
	public String city;
	
//	-	district :	群组所属区名
	public String district;
	
//	-	address :	群组详细地址
	public String address;
	
//	-	latitude :	群组的维度
	private double latitude;
//	-	longitude :	群组的经度
	private double longitude;
	
//	-	brief :	群组的描述
	public String description;
	
//	-	headurl :	群组的头像
	public String headUrl;
	
//	-	notice	:	群组的公告
	private String notice;
	
//	-	tag :	群组的标签
	private String tag;
	
//	-	text :	群组的签名
	
	public String text = "";
	
//	-	memberCount :	群组的成员数
	public int memberCount;
	
//	-	maxMemberCount :	预留字段
	public int maxMemberCount;
	
//	-	extra 	:	预留字段
	private String extra;
//	-	joinState :	状态
	private int joinState;
	
//	-	distance :	距离
	public String distance;
	
	private LocGlatGlon coordinate;
	private String locationText;
	/**
	 * radius starts at 90.
	 */
	public int radius = 90;
	private int role;
}
