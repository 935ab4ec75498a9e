/*
 * Plain holder for one group member: user id, name, avatar URL and member type, read through final
 * getters. The three-argument constructor sets the type to MEMBER_TYPE_1, while the no-argument
 * one leaves every field at its default (type 0). The id, name and URL setters are private, so
 * only setMemberType can change a constructed item.
 */
package com.meltavex.mobile.android.chat;

public class GroupMemberItem {

	private static int MEMBER_TYPE_1 = 1;
	private static int MEMBER_TYPE_2 = 2;
	private static int MEMBER_TYPE_3 = 3;
	private static int MEMBER_TYPE_4 = 4;
	
	private long userId;
	private int memberType;
	private String name;
	private String headUrl;
	
	public GroupMemberItem(){
		
	}

	public GroupMemberItem(long uid, String name, String headUrl){
		this.userId = uid;
		this.name = name;
		this.headUrl = headUrl;
		memberType = MEMBER_TYPE_1;
	}
	
	private void setUserId(long userId) {
		this.userId = userId;
	}

	public final void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public final long getUserId() {
		return userId;
	}

	public final String getName() {
		return name;
	}

	public final String getHeadUrl() {
		return headUrl;
	}

	public final int getMemberType() {
		return memberType;
	}
	
}
