/*
 * Serializable holder for a ticket string and the device time in milliseconds when it was created;
 * the session managers persist it and check that time against their expiry window.
 */
package com.meltavex.platform.sso.bean;

import java.io.Serializable;

public class Ticket implements Serializable {
	private static final long serialVersionUID = -9082074119637179410L;
	private String ticket;
	private Long createTime;	//客户端本地时间，可能出现时钟不一致的情况!!!
	
	public final String getTicket() {
		return ticket;
	}
	
	public final void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	
	public final void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	public final Long getCreateTime() {
		return createTime;
	}
	
}
