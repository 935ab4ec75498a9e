package com.meltavex.mobile.android.news;

/*
 * holds a news item together with its notification id and status
 */
public class NotificationInfo {

	private NewsItem item;
	private int status;
	private long notifyId;
	
	public NotificationInfo() {
		
	}
	
	public NotificationInfo(NewsItem item) {
		this.item = item;
	}
	
	private void setStatus(int status) {
		this.status = status;
	}
	
	private void setNotifyId(long id) {
		this.notifyId = id;
	}
	
	private void setItem(NewsItem item) {
		this.item = item;
	}
	
	private long getNotifyId() {
		return this.notifyId;
	}
	
	private int getStatus() {
		return this.status;
	}
	
	public final NewsItem getItem() {
		return this.item;
	}
}
