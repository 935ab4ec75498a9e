/*
 * Keeps the ticket string and its creation time both in fields and in the shared preference file.
 * The constructor reads them once, and saveTicket and refreshTicket write them back through
 * persistTicket. clearSession removes both keys and resets the fields to an empty string and -1.
 * Validity depends only on the stored creation time measured against EXPIRE_MILLIS. The instance
 * is cached statically, so the first Context given serves every later preference access.
 */
package com.meltavex.platform.sso.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.meltavex.platform.sso.IAppSessionManager;
import com.meltavex.platform.sso.bean.Ticket;
import com.meltavex.platform.sso.bean.UserBasic;

public class DbTicketManager implements IAppSessionManager {
	private static DbTicketManager instance;
	
	private Context context;
	
	private String ticket;
	private Long createTime;
	
	private DbTicketManager(Context context) {
		this.context = context;
		loadFromPrefs();	//一开始就实现读取
	}
	
	private static DbTicketManager getInstance(Context context) {
		return instance != null ? instance : (instance = new DbTicketManager(context));
	}

	private void persistTicket(String ticket, boolean isNewRegisterUser, long createTime) {
		// A null or empty ticket returns before any field or preference changes, so the earlier
		// ticket stays.
		if(ticket == null || ticket.length() <= 0) {
			return ;
		}
		this.ticket = ticket;
		this.createTime = createTime;
		checkContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        if (this.ticket != null) {
        	editor.putString(TICKET_KEY, this.ticket);
        	editor.putLong(CREATE_TIME_KEY, this.createTime);
        } else {
            clearSession();
        }
        editor.commit();	 //保存操作
	}
	
	private void loadFromPrefs() {
		checkContext();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        ticket = sp.getString(TICKET_KEY, "");
        // Missing keys yield an empty ticket and -1, which isTicketValid reads as a creation time
        // far in the past.
        createTime = sp.getLong(CREATE_TIME_KEY, -1);
    }
	
	private void checkContext() {
		if(context == null) {
			throw new RuntimeException("Context不能为null");
		}
	}
	
	private void saveToPrefs() {
		checkContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        if (ticket != null) {
        	editor.putString(TICKET_KEY, ticket);
            editor.putLong(CREATE_TIME_KEY, createTime);
        } else {
            clearSession();
        }
        editor.commit();	 //保存操作
    }
	
	@Override
	public final Ticket getTicket() {
		return null;
	}

	@Override
	public final void setTicket(Ticket ticket) {
	}
	
	@Override
	public final void setUserBasic(UserBasic userBasic) {
	}

	@Override
	public final void saveTicket(String ticket, long createTime) {
		persistTicket(ticket, true, createTime);
	}

	@Override
	public final UserBasic getUserBasic() {
		return null;
	}

	@Override
	public final void updateTicket(Ticket ticket) {
	}

	@Override
	public final void refreshTicket(String ticket, long createTime) {
		persistTicket(ticket, true, createTime);
	}

	@Override
	public final String getTicketString() {
		// Reload happens only for a null field; loadFromPrefs and clearSession leave an empty
		// string rather than null.
		if(ticket == null) {
			loadFromPrefs();	//若客户端重启，在此实现本地ticket信息的读取
		}
		return ticket;
	}

	@Override
	public final void clearSession() {
		checkContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(TICKET_KEY);
		editor.remove(CREATE_TIME_KEY);
		editor.commit();
		ticket = "";
		createTime = -1L;
	}

	@Override
	public final long getCreateTime() {
		return createTime;
	}

	@Override
	public final boolean isTicketValid() {
		long currentTime = System.currentTimeMillis();
		// With createTime -1, the difference is now + 1 ms, well over thirty days, so the ticket
		// is invalid. A creation time ahead of the device clock gives a negative difference and
		// counts as valid.
		if(currentTime - createTime < EXPIRE_MILLIS) {
			return true;
		}
		return false;
	}

}
