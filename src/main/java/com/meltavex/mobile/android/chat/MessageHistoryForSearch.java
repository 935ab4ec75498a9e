/*
 * Wraps a MessageHistory as a search result item: time and key come from the history's timeStamp
 * and localId. The title is the room name for group messages and empty otherwise. onBind sizes
 * checkedFlags from the pinyin form of the title and clears the dirty flag.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.ui.base.BaseSearchItem;
import com.meltavex.mobile.utils.PinyinUtils;

public class MessageHistoryForSearch extends BaseSearchItem{
	public final long getItemId() {
		return this.hashCode();
	}
	@Override
	public final int getType() {
		return 0;
	}
	@Override
	public final long getTime() {
		return history.timeStamp;
	}
	@Override
	public final String getKey() {
		return history.localId;
	}
    private String[] nameTokens;
    private Contact contact;
    private MessageHistory history;
    private String displayName;
    private MessageHistoryForSearch(MessageHistory history) {
    	this.history =history;
    	if (this.history.source == MessageSource.GROUP) {
    		// A group message without a room gets an empty title, so title is never null when
    		// onBind converts it.
    		this.title = (this.history.room == null)?"":this.history.room.roomName;
    	}else {
    		this.title="";
    	}
    }
    @Override
    public final void onBind() {
    	// One flag per character of the converted pinyin string, so the array length follows that
    	// string, not title.length().
    	checkedFlags = new boolean[PinyinUtils.toPinyin(title).length()];
    	dirty = false;
    }
	private void setContact(Contact contact) {
		this.contact = contact;
	}
	private void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	private void setNameTokens(String[] nameTokens) {
		this.nameTokens = nameTokens;
	}
	private String getDisplayName() {
		return displayName;
	}
	private String[] getNameTokens() {
		return nameTokens;
	}
	private Contact getContact() {
		return contact;
	}
}
