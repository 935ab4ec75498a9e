/*
 * Holds one opened conversation's id, source and open count, defaulting to an empty id and a
 * single-chat source; toString prints all four fields, including the volatile downloading flag.
 */
package com.meltavex.mobile.android.network.talk.actions;

import com.meltavex.mobile.android.network.talk.db.MessageSource;

public class OpenedSession {

	public String id = "";
	public MessageSource source = MessageSource.SINGLE;
	public int openCount = 0;
	private volatile boolean downloading = false;
	public OpenedSession() {
	}
	public OpenedSession(String id, MessageSource source) {
		this();
		this.id = id;
		this.source = source;
	}
	@Override
	public String toString() {
		return "OpenedSession{" + "id='" + id + '\'' + ", source=" + source
				+ ", openCount="
				+ openCount + ", isDownloading=" + downloading + '}';
	}
}
