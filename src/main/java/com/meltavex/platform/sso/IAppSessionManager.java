/*
 * Declares how one session is stored: its ticket, the ticket's creation time and the user's basic
 * data. Implementations share the preference file name and keys, and isTicketValid measures a
 * ticket's age against the fixed lifetime.
 */
package com.meltavex.platform.sso;

import com.meltavex.platform.sso.bean.Ticket;
import com.meltavex.platform.sso.bean.UserBasic;

public interface IAppSessionManager {
	public static final String PREF_NAME = "renren_sso_config";
	public static final String TICKET_KEY = "renren_sso_config_tiket";
	
	@Deprecated	//使用Ticket类的createTime
	public static final String CREATE_TIME_KEY = "renren_sso_config_create_time";
	
	/**
	 * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. The long literal 30L
	 * keeps the product from overflowing int.
	 */
	public static final long EXPIRE_MILLIS = 30L * 24 * 60 * 60 * 1000;
	
	public Ticket getTicket();
	
	public void setTicket(Ticket ticket);
	
	public void setUserBasic(UserBasic userBasic);
	
	@Deprecated
	public void saveTicket(String ticket, long createTime);
	
	public UserBasic getUserBasic();
	
	public void updateTicket(Ticket ticket);
	
	@Deprecated
	public void refreshTicket(String ticket, long createTime);
	
	@Deprecated
	public String getTicketString();
	
	public void clearSession();
	
	public long getCreateTime();
	
	public boolean isTicketValid();
}
