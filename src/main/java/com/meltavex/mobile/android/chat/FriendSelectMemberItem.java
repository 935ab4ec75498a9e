/*
 * Holds one member of a friend selection list: id, name, subtitle and a state. The three-argument
 * constructor sets the state to TYPE_NORMAL (1), select changes it to TYPE_SELECTED (2), and the
 * no-argument constructor leaves it at 0.
 */
package com.meltavex.mobile.android.chat;

public class FriendSelectMemberItem {
	private long memberId;
	private String name;
	private String subtitle;
	private int state;
	private static int TYPE_NORMAL = 1;
	private static int TYPE_SELECTED = 2;
	public FriendSelectMemberItem(){
		
	}
	public FriendSelectMemberItem(long memberId, String name, String subtitle) {
		this.memberId = memberId;
		this.name = name;
		this.subtitle = subtitle;
		this.state = TYPE_NORMAL;
	}
	private void setMemberId(long memberId) {
		this.memberId = memberId;
	}
	private void setName(String name) {
		this.name = name;
	}
	private void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public final long getMemberId() {
		return memberId;
	}
	
	public final void select(int state) {
		this.state = TYPE_SELECTED;
	}
	public final String getSubtitle() {
		return subtitle;
	}
	public final int getState() {
		return state;
	}
	private String getName() {
		return name;
	}
	
	
}
