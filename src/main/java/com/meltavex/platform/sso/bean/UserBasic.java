/*
 * Serializable holder for a user's uid and name, filled from a server response and stored under
 * its class name; toString prints both fields, with null shown as "null".
 */
package com.meltavex.platform.sso.bean;

import java.io.Serializable;

public class UserBasic implements Serializable {
	private static final long serialVersionUID = -6481990792473681406L;
	private String uid;
	private String name;
	
	private String getName() {
		return name;
	}
	
	public final String getUid() {
		return uid;
	}
	
	public final void setUid(String uid) {
		this.uid = uid;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return "UserBasic --> uid:" + uid + "||name:" + name;
	}
}
