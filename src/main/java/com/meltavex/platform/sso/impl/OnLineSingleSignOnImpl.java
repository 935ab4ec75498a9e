/*
 * Signs in against a server. login sends the credentials and refreshTicket sends the current
 * ticket and uid, each with the device's android_id, through RequestUtil.requestAsync. The
 * response is parsed into a Ticket and a UserBasic, which the shared PrefTicketManager stores.
 * Both methods return once the request is sent, and the outcome reaches the caller only through
 * the listener callbacks. Being logged in means only that the stored ticket passes the manager's
 * age check.
 */
package com.meltavex.platform.sso.impl;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.meltavex.platform.sso.IAppSessionManager;
import com.meltavex.platform.sso.ISingleSignOn;
import com.meltavex.platform.sso.bean.Ticket;
import com.meltavex.platform.sso.bean.UserBasic;
import com.meltavex.platform.sso.exception.RenrenSSOError;
import com.meltavex.platform.sso.listener.LoginListener;
import com.meltavex.platform.sso.listener.RefreshTicketListener;
import com.meltavex.platform.sso.listener.RequestListener;
import com.meltavex.platform.sso.util.RequestUtil;

/***
 * 没有Ticket和存在Ticket但已经过期，都视为未登录。<br>
 * 
 * <br>
 * 本类相对于服务器端变化（凭证会过期）情况下的实现
 * 
 */
public class OnLineSingleSignOnImpl implements ISingleSignOn {
	private static OnLineSingleSignOnImpl instance;
	/**
	 * Static and set by the constructor; because getInstance builds just one object, it points at
	 * the single PrefTicketManager.
	 */
	static IAppSessionManager sessionManager;
	private String deviceId; // 手机标识

	/* package */static Ticket parseTicket(String json) {
		// Takes the ticket field from the parsed response and stamps it with the current device
		// time, so a refreshed ticket restarts its thirty-day window; returns null only when
		// parseUrl does.
		Bundle values = RequestUtil.parseUrl(json);
		Ticket ticket = null;
		if (values != null) {
			ticket = new Ticket();
			ticket.setTicket(values.getString("ticket"));
			ticket.setCreateTime(System.currentTimeMillis()); 
		}
		return ticket;
	}

	/* package */static UserBasic parseUserBasic(String json) {
		// A null Bundle throws inside the try and yields null; a missing key only leaves that
		// field null in the returned user.
		Bundle values = RequestUtil.parseUrl(json);
		UserBasic user = null;
		try {
			String uid = values.getString("uid");
			String name = values.getString("uname");
			user = new UserBasic();
			user.setUid(uid);
			user.setName(name);
		} catch (Exception e) {
			// 设定为null。
		}
		return user;
	}

	/**
	 * Binds to the PrefTicketManager singleton and reads android_id once, for both requests to
	 * send.
	 */
	private OnLineSingleSignOnImpl(Context context) {
		sessionManager = PrefTicketManager.getInstance(context);
		deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
	}
	
	public static OnLineSingleSignOnImpl getInstance(Context context) {
		return instance != null ? instance : (instance = new OnLineSingleSignOnImpl(context));
	}
	
	private void setDeviceId(String androidId) {
		deviceId = androidId;
	}
	
	private String getDeviceId() {
		return deviceId;
	}

	@Override
	public final boolean logout() {
		sessionManager.clearSession();
		return true;
	}
	
	@Override
	public final boolean refreshTicket(final RefreshTicketListener listener) {
		// Sends nothing while the stored ticket is expired or absent, returning false without
		// calling the listener.
		if (isLoggedIn()) { // 如果没有登陆过，则直接返回
			try {
				Bundle params = new Bundle();
				params.putString("ticket", getTicket().getTicket());
				// With no stored UserBasic this throws, and the catch below turns that into
				// onRefreshError and false.
				params.putString("uid", sessionManager.getUserBasic().getUid());
				params.putString("android_id", deviceId);
				if (listener != null) {
					listener.onRefreshStart();
				}
				new RequestUtil().requestAsync(params, new RequestListener() {
					@Override
					public void onSuccess(String response) {
						// A parsed user implies a non-null Bundle, so parseTicket also yields a
						// ticket for updateTicket; otherwise the stored ticket stays unchanged.
						UserBasic user = parseUserBasic(response);
						if (user != null) {
							sessionManager.updateTicket(parseTicket(response));
							Bundle values = new Bundle();
							values.putSerializable(user.getClass().getName(),
									user);
							if (listener != null) {
								listener.onRefreshSuccess();
							}
						} else {
							// 解析不到对象，请求失败，是否要清空客户端令牌?
							if (listener != null) {
								new RenrenSSOError("error", "解析不到用户！请重新登录", null);
								listener.onRefreshError();
							}
						}
					}
					
					@Override
					public void onSSOError(RenrenSSOError error) {
						if (listener != null) {
							listener.onRefreshError();
						}
					}
					
					@Override
					public void onException(Throwable throwable) {
						if (listener != null) {
							listener.onRefreshError();
						}
					}
				}, RequestUtil.refreshUrl);
				// True only means the request was started.
				return true;
			} catch (Exception e) {
				if (listener != null) {
					new RenrenSSOError("网络连接出错！");
					listener.onRefreshError();
				}
				return false;
			}
		}
		return false;
	}
	
	@Override
	public final boolean login(String user, String password,
			final LoginListener listener) {
		try {
			Bundle params = new Bundle();
			params.putString("user", user);
			// The password is sent as the MD5 digest from RequestUtil.md5Of, not as entered.
			params.putString("password",
					RequestUtil.md5Of(password));
			params.putString("android_id", deviceId);
			if (listener != null) {
				listener.onLoginStart();
			}
			new RequestUtil().requestAsync(params, new RequestListener() {
				@Override
				public void onSuccess(String response) {
					Ticket ticket = parseTicket(response);
					UserBasic userBasic = parseUserBasic(response); 
					// Success depends on the ticket alone. It is stored before the user because
					// PrefTicketManager.setUserBasic writes only while a ticket is held and clears
					// the session otherwise.
					if (ticket != null) {
						sessionManager.setTicket(ticket);
						sessionManager.setUserBasic(userBasic);
						Bundle values = new Bundle();
						values.putSerializable(userBasic.getClass().getName(), userBasic);
						values.putSerializable(ticket.getClass().getName(), ticket);
						if (listener != null) {
							listener.onLoginSuccess();
						}
					} else {
						// 解析不到对象，请求失败，是否要清空客户端令牌?
						if (listener != null) {
							new RenrenSSOError("error", "解析不到用户！请重新登录", null);
							listener.onLoginError();
						}
					}
				}
				
				@Override
				public void onSSOError(RenrenSSOError error) {
					if (listener != null) {
						listener.onLoginError();
					}
				}

				@Override
				public void onException(Throwable throwable) {
					if (listener != null) {
						listener.onLoginError();
					}
				}
			}, RequestUtil.loginUrl);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public final boolean isLoggedIn() {
		return sessionManager.isTicketValid(); 
	}

	@Override
	public final Ticket getTicket() {
		return sessionManager.getTicket();
	}

	@Override
	public final UserBasic getUserBasic() {
		return sessionManager.getUserBasic();
	}

}
