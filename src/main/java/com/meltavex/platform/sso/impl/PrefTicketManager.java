/*
 * Persists the session as serialized strings in the shared preference file: the Ticket under
 * TICKET_KEY and the UserBasic under its class name, each also cached in a field. The ticket is
 * read at construction and the user lazily on first getUserBasic. Tickets are always written
 * through persistTicket. User data is written only while a ticket is held, so the ticket must be
 * stored first. clearSession wipes both fields and both keys.
 */
package com.meltavex.platform.sso.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.meltavex.platform.sso.IAppSessionManager;
import com.meltavex.platform.sso.bean.Ticket;
import com.meltavex.platform.sso.bean.UserBasic;
import com.meltavex.platform.sso.util.Serializer;

import java.io.IOException;

/**
 * 实现接口委托，能够同时完成ticket和UserBasic的管理
 * 
 */
public class PrefTicketManager implements IAppSessionManager {
	private static PrefTicketManager instance;
	private Context context;
	private Ticket ticket;
	private UserBasic userBasic;
	
	private PrefTicketManager(Context context) {
		this.context = context;
		loadTicket();	//一开始就实现读取ticket
	}
	
	public static PrefTicketManager getInstance(Context context) {
		return instance != null ? instance : (instance = new PrefTicketManager(context));
	}
	
	/**
	 * Any deserialization exception is printed and yields null, so the caller sees an unreadable
	 * entry as absent.
	 */
	private Object readPref(String prefKey) {
		checkContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        String json = sp.getString(prefKey, "");
        Object obj = null;
        try {
        	obj = Serializer.deserialize(json);
        } catch (Exception e) {
        	e.printStackTrace();
		}
        return obj;
	}
	
	/**
	 * Writes obj only while a ticket is cached, and otherwise clears the whole session. A
	 * serialization failure stores a null string.
	 */
	private void writePref(String prefKey, Object obj) {
		checkContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        if (ticket != null) {
        	String prefJson = null;
        	try {
        		prefJson = Serializer.serialize(obj);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        	editor.putString(prefKey, prefJson);
        } else {
            clearSession();
        }
        editor.commit();	 //保存操作
	}
	
	private void persistTicket(String ticketString, boolean isNewRegisterUser, long createTime) {
		// A null or empty string returns early, leaving both the cached and the stored ticket
		// untouched.
		if(ticketString == null || ticketString.length() <= 0) {
			return ;
		}
		Ticket ticket = new Ticket();
		ticket.setTicket(ticketString);
		ticket.setCreateTime(createTime);
		// The field is replaced before the write, so getTicket returns the new ticket even if
		// serialization fails.
		this.ticket = ticket;
		checkContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        if (this.ticket != null) {
        	String prefJson = null;
        	try {
        		prefJson = Serializer.serialize(this.ticket);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        	editor.putString(TICKET_KEY, prefJson);
        } else {
            clearSession();
        }
        editor.commit();	 //保存操作
	}
	
	private void loadTicket() {
		checkContext();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        String json = sp.getString(TICKET_KEY, "");
        try {
        	// On a deserialization exception, the field keeps its previous value, which is null on
        	// the first load.
        	this.ticket = (Ticket) Serializer.deserialize(json);
        } catch (Exception e) {
        	e.printStackTrace();
		}
    }
	
	private void checkContext() {
		if(context == null) {
			throw new RuntimeException("Context不能为null");
		}
	}
	
	private void saveTicketPref() {
		checkContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        if (ticket != null) {
        	String prefJson = null;
        	try {
        		prefJson = Serializer.serialize(ticket);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
            editor.putString(TICKET_KEY, prefJson);
        } else {
            clearSession();
        }
        editor.commit();	 //保存操作
    }
	
	@Override
	public final Ticket getTicket() {
		return ticket;
	}

	@Override
	public final void setTicket(Ticket ticket) {
		// A null ticket is ignored; a null creation time throws NullPointerException when unboxed
		// to long.
		if(ticket == null) return ;
		persistTicket(ticket.getTicket(), true, ticket.getCreateTime());
	}
	
	@Override
	public final void setUserBasic(UserBasic userBasic) {
		this.userBasic = userBasic;
		String prefKey = UserBasic.class.getName();
		checkContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        String prefJson = null;
        // With no cached ticket, clearSession runs instead, which also resets the userBasic field
        // just set.
        if (ticket != null) {
        	try {
        		prefJson = Serializer.serialize(userBasic);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        	editor.putString(prefKey, prefJson);
        } else {
            clearSession();
        }
        editor.commit();	 //保存操作
	}

	@Override
	public final void saveTicket(String ticket, long createTime) {
		persistTicket(ticket, true, createTime);
	}

	@Override
	public final UserBasic getUserBasic() {
		// The result is cached once loaded; a null result is read again on each call.
		if(userBasic == null) {
			userBasic = (UserBasic) readPref(UserBasic.class.getName());
		}
		return userBasic;
	}

	@Override
	public final void updateTicket(Ticket ticket) {
		// Unlike setTicket, a null argument throws here.
		persistTicket(ticket.getTicket(), true, ticket.getCreateTime());
	}

	@Override
	public final void refreshTicket(String ticket, long createTime) {
		persistTicket(ticket, true, createTime);
	}

	@Override
	public final String getTicketString() {
		// Retries the load when nothing is cached, for example after clearSession, and returns
		// null if still nothing is stored.
		if(ticket == null) {
			loadTicket();	//若客户端重启，在此实现本地ticket信息的读取
		}
		if(ticket == null) {
			return null;
		}
		return ticket.getTicket();
	}

	@Override
	public final void clearSession() {
		checkContext();
		// The fields are reset first, so the in-memory session is empty whatever commit reports.
		ticket = null;
		userBasic = null;
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(TICKET_KEY);
		editor.remove(UserBasic.class.getName());
		editor.commit();
	}

	@Override
	public final long getCreateTime() {
		// Throws NullPointerException when no ticket is cached or its creation time is null.
		return ticket.getCreateTime();
	}

	@Override
	public final boolean isTicketValid() {
		long currentTime = System.currentTimeMillis();
		// A ticket created 29 days ago gives 2,505,600,000 ms, under the 2,592,000,000 limit, so
		// it is valid; at thirty days or more, or with no ticket, it is not.
		if(ticket != null && currentTime - ticket.getCreateTime() < EXPIRE_MILLIS) {
			return true;
		}
		return false;
	}

}
