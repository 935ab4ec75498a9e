/*
 * Signs in without a server. login joins the user name and password into a ticket string and
 * stores it with the current time in the shared PrefTicketManager. Being logged in means only that
 * a non-empty ticket string is stored, with no expiry check. refreshTicket always returns false,
 * getUserBasic always returns null, and listeners are never called.
 */
package com.meltavex.platform.sso.impl;

import android.content.Context;

import com.meltavex.platform.sso.IAppSessionManager;
import com.meltavex.platform.sso.ISingleSignOn;
import com.meltavex.platform.sso.bean.Ticket;
import com.meltavex.platform.sso.bean.UserBasic;
import com.meltavex.platform.sso.listener.LoginListener;
import com.meltavex.platform.sso.listener.RefreshTicketListener;
import com.meltavex.platform.sso.util.RequestUtil;

/***
 * 能够纯客户端实现单一凭证的单点登陆(无加密实现)，不能同时实现UserBasic的获取
 * 
 */
public class SingleSignOnImpl implements ISingleSignOn {
	private static SingleSignOnImpl instance;
	private static IAppSessionManager sessionManager;

	private SingleSignOnImpl(Context context) {
		sessionManager = PrefTicketManager.getInstance(context);
	}
	
	public static SingleSignOnImpl getInstance(Context context) {
		return instance != null ? instance : (instance = new SingleSignOnImpl(context));
	}
	
	@Override
	public final boolean logout() {
		sessionManager.clearSession();
		return true;
	}

	@Override
	public final boolean refreshTicket(final RefreshTicketListener listener) {
		return false;
	}

	/**
	 * 客户端拼串登录，以用户名和密码拼接作为凭证
	 */
	@Override
	public final boolean login(String user, String password,
			final LoginListener listener) {
		try {
			// For example, "user1" and "secret" give the ticket "user1secret"; a null part becomes
			// the text "null" through concatenation.
			String ticket = user + password; 
			sessionManager.saveTicket(ticket, System.currentTimeMillis());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final boolean isLoggedIn() {
		// getTicketString reloads from preferences when nothing is cached, so a ticket saved
		// before a restart still counts.
		return RequestUtil.isNonEmpty(sessionManager.getTicketString());
	}

	@Override
	public final Ticket getTicket() {
		return sessionManager.getTicket();
	}

	@Override
	public final UserBasic getUserBasic() {
		return null;
	}

}
