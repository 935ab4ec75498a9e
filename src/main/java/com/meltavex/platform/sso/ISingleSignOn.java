/*
 * Defines the sign-on operations callers use: login and refreshTicket start work and report
 * through listeners, while logout, isLoggedIn and the two getters read or clear the session an
 * implementation holds.
 */
package com.meltavex.platform.sso;

import com.meltavex.platform.sso.bean.Ticket;
import com.meltavex.platform.sso.bean.UserBasic;
import com.meltavex.platform.sso.listener.LoginListener;
import com.meltavex.platform.sso.listener.RefreshTicketListener;

public interface ISingleSignOn {
	/**
	 * 注销接口，该接口可清除当前客户端凭证
	 */
	public boolean logout();
	
	/**
	 * 刷新凭证接口
	 */
	public boolean refreshTicket(RefreshTicketListener listener);
    
	/**
	 * 登陆接口
	 * 
	 * @param listener 回调接口
	 * @return 开始执行登陆逻辑时为true，否则为false
	 */
	public boolean login(String userName, String password, LoginListener listener);
    
	/**
     * 判断是否已经登陆(ticket是否有效)
     */
    public boolean isLoggedIn();
	
	public Ticket getTicket();
	
	public UserBasic getUserBasic();
}
