/*
 * Describes whose history to fetch: its source, session id, message key and validity.
 */
package com.meltavex.mobile.android.network.talk.actions;

import com.meltavex.mobile.android.network.talk.db.MessageSource;

public interface IObtainHistory {

	public MessageSource getSource();

	public String getSessionId();

	public String getMsgkey();

	public boolean isValid();
}
