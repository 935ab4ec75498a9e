/*
 * Builds a group member record from a JSON object: fromJson fills the public fields, which callers
 * then read directly. Three fields are read with no key check, and the rest are read only when
 * their key is present, so a missing key leaves that field at its default.
 */
package com.meltavex.mobile.android.lbsgroup.model;

import com.meltavex.mobile.utils.json.JsonObject;

public class FreshmanMembersData {
	
	public long groupId;
	public long userId;
	public String headUrl;
	public String userName;
	public int gender = -1;
	public String universityName;
	public String institutionName;
	public int groupAdmin;
	public int identity;
	
	private String extraText;
	private int extraCount;

	private static int sentinel = -1;

	/**
	 * The user id, head URL and name are read without containsKey. Every other field keeps its
	 * default when its key is absent: with no "user_gender", gender stays -1, and with no
	 * "group_id", groupId stays 0.
	 */
	public static FreshmanMembersData fromJson(JsonObject jsonObject)
	{
		FreshmanMembersData memberData = new FreshmanMembersData();
		memberData.userId = jsonObject.getNum("user_id");
		memberData.headUrl = jsonObject.getString("user_head_url");
		memberData.userName = jsonObject.getString("user_name");
		
		if(jsonObject.containsKey("group_id"))
			memberData.groupId = jsonObject.getNum("group_id");
		if(jsonObject.containsKey("user_gender"))
			memberData.gender = (int)jsonObject.getNum("user_gender");
		if(jsonObject.containsKey("university_name"))
			memberData.universityName = jsonObject.getString("university_name");
		if(jsonObject.containsKey("institution_name"))
			memberData.institutionName = jsonObject.getString("institution_name");
		if(jsonObject.containsKey("is_group_admin"))
			memberData.groupAdmin = (int)jsonObject.getNum("is_group_admin");
		if(jsonObject.containsKey("join_time"))
			jsonObject.getString("join_time");
		//是否是好友
		if(jsonObject.containsKey("is_my_friend"))
			jsonObject.getNum("is_my_friend");
		if(jsonObject.containsKey("identity"))
			memberData.identity = (int)jsonObject.getNum("identity");
		return memberData;

	}

	public FreshmanMembersData() {
	}
	private FreshmanMembersData(long groupId, long userId, String headUrl,
			String userName, int gender, String universityName,
			String institutionName, int groupAdmin, String extraText,
			int extraCount, int identity) {
		super();
		this.groupId = groupId;
		this.userId = userId;
		this.headUrl = headUrl;
		this.userName = userName;
		this.gender = gender;
		this.universityName = universityName;
		this.institutionName = institutionName;
		this.groupAdmin = groupAdmin;
		this.identity = identity;
	}
	
}
