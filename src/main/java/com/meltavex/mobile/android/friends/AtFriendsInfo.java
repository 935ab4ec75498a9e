/*
 * Carries the user id, source id and type that AtFreqFriendsComponent uses to decide how to get a
 * privacy level. Those three are fixed at construction, while privacy starts at 0 and is read only
 * when type is 2.
 */
package com.meltavex.mobile.android.friends;

public class AtFriendsInfo {
	
	private long userId;
	private int type;
	private int privacy;
	private long sourceId;
	
	public AtFriendsInfo(long userId, long sourceId, int type){
		this.setUserId(userId);
		this.setSourceId(sourceId);
		this.setType(type);
	}
	
	private void setUserId(long userId) {
		this.userId = userId;
	}
	
	private void setType(int type) {
		this.type = type;
	}
	
	private void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}
	
	
	public final int getPrivacy() {
		return privacy;
	}

	public final void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public final long getUserId() {
		return userId;
	}
	
	public final long getSourceId() {
		return sourceId;
	}
	
	public final int getType() {
		return type;
	}
	

}
