/*
 * Keeps one shared store of friend lists (all, online, search results, selected, pending, grouped)
 * and a chat fragment, so screens can hand data to each other through getInstance. Most setters
 * keep the caller's list object itself, so later changes to it show through the getters;
 * setSearchResults instead copies the elements into a list the container owns.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.chat.ChatSessionContentFragment;

import java.util.ArrayList;
import java.util.List;

public class ItemContainer {
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static ItemContainer instance = new ItemContainer();

	public static ItemContainer getInstance() {
		return instance;
	}

	private List allFriends = new ArrayList();
	private List onlineFriends = new ArrayList();
	private List searchResults = new ArrayList();
	private List selectedFriends = new ArrayList();
	private List pendingFriends = new ArrayList();
	private List groupedFriends = new ArrayList();
	private ChatSessionContentFragment chatFragment;
	private ItemContainer() {
	}

	/**
	 * Requires setChatFragment to have been called first, otherwise it throws a RuntimeException
	 * before filtering.
	 */
	private void forwardToChat(String name) {
		if (chatFragment == null) {
			throw new RuntimeException("ChatSessionContentFragment 还木有初始化呢！！");
		}
		chatFragment.filter(name);
	}

	private void assignPendingFriends(List sorted) {
		this.pendingFriends = sorted;
	}

	public final void setPendingFriends(List pendingFriends) {
		this.pendingFriends = pendingFriends;
		
	}

	public final List getPendingFriends() {
		return pendingFriends;
	}

	public final List getAllFriends() {
		return allFriends;
	}

	public final void setAllFriends(List data) {
		this.allFriends = data;
	}
	public final void setOnlineFriends(List data) {
		this.onlineFriends = data;
	}

	public final List getOnlineFriends() {
		return onlineFriends;
	}

	private ChatSessionContentFragment getChatFragment() {
		return chatFragment;
	}
	public final void setChatFragment(ChatSessionContentFragment chatFragment) {
		this.chatFragment = chatFragment;
	}

	public final List getSearchResults() {
		return searchResults;
	}

	/**
	 * Clears and refills the same list object, so a null or empty argument leaves the results
	 * empty, and anyone holding the list from getSearchResults sees the new contents.
	 */
	public final synchronized void setSearchResults(List searchResults) {
		this.searchResults.clear();
		if (searchResults != null && searchResults.size()>0) {
			this.searchResults.addAll(searchResults);
		}
		
	}

	public final List getSelectedFriends() {
		return selectedFriends;
	}

	public final void setSelectedFriends(List checkedFriends) {
		this.selectedFriends = checkedFriends;
	}
	
	public final void setGroupedFriends(List groupedFriends) {
		this.groupedFriends = groupedFriends;
	}

	public final List getGroupedFriends() {
		return groupedFriends;
	}
}
