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
	/**
	 * coordinate holds its position as scaled long values.
	 */
	private LocGlatGlon coordinate;
}
