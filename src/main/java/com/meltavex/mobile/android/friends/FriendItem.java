/*
 * Holds one row of the friends list: a searchable item whose name is the inherited title, plus
 * profile text, sort and section keys, flags and timestamps, mostly kept in plain fields behind
 * setters and getters. Sorting reads the index through PinyinUtils.toIndexKey and then the pinyin.
 * Search keys are built from the title and hint in updateSearchKeys. Each onBind call resizes the
 * highlight flags to the title's pinyin length, so a title changed after binding leaves flags
 * sized for the old title until the next bind. The inherited type, time and key come from
 * position, lastUpdateTime and lastActiveTime.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.contact.AddFriendState;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.ui.base.BaseSearchItem;
import com.meltavex.mobile.utils.PinyinUtils;

/**
 * 好友列表中一项的数据
 */
public class FriendItem extends BaseSearchItem implements AddFriendState {
	
	private static int avatarSize;
	private static int defaultTextSize;
	private static int letterTextSize;
	private static int typeInvite;
	private static int typeContact;
	private static int badgeSize;

	private static int paddingSize;
	private static int typeRequest;
	private static int typeOfficial;
	private static int typeRecent;
	private static int typeFriend;
	private static int typeGroup;
	private static int typeStranger;
	private static int typeSearch;
	private static int typeDefault;
	private static int statusNone;
	private static int statusPending;
	private static int statusAccepted;
	private static String friendTag;

	static {
		// Some of these fields (subtitleTextSize, typeStar, typeBlacklist, typeNearby, typeOther)
		// are declared further down. Assigning to them before their declaration is legal, and
		// because those declarations have no initializer, the values set here remain.
		typeInvite = 11;
		subtitleTextSize = 14;
		typeContact = 9;
		defaultTextSize = 12;
		friendTag = "friend";
		typeStar = 7;
		avatarSize = 15;
		paddingSize = 10;
		badgeSize = 16;
		typeBlacklist = 4;
		typeNearby = 8;
		letterTextSize = 18;
		statusPending = 1;
		typeSearch = 10;
		typeFriend = 1;
		typeRecent = 2;
		typeOfficial = 6;
		typeStranger = 3;
		typeGroup = 11;
		typeOther = 12;
		statusAccepted = 2;
		typeRequest = 5;
	}

	private static int typeBlacklist;
	private static int typeNearby;
	private static int typeOther;
	private char firstLetter;
	private boolean showHeader;
	private String sectionTitle;
	private String pinyin;
	private String hint;
	private int sortIndex;
	public int selectedIndex = 0;
	private int position;
	private String searchText;
	
	private int status;
	
	private boolean flagged;

	private static int subtitleTextSize;
	private boolean pinned;
	private static int typeStar;
	private boolean starred;
	private boolean hidden;
	private boolean invited;
	private boolean checked;
	private boolean matched;
	private boolean blockedFlag;
    private int headerIndex;
	private String nickname;
	private String remark;

	private String displayName;
	private String introduction;
	private int unreadCount;
	private long lastUpdateTime;
	private int loadState;
	private long lastActiveTime;
	private long lastContactTime;
	private String phoneNumber;
	public Room groupRoom;
	public Room chatRoom;
	private long updateStamp;
	private String signature;
	private long rowId;
	private int matchCount;
	
	/**
	 * Sets the same values the fields would have by default, so a new item starts unpinned,
	 * unstarred and unblocked, with selection index and load state 0.
	 */
	public FriendItem() {
		pinned = false;
		starred = false;
		blockedFlag = false;
		selectedIndex = 0;
		loadState = 0;
	}

	private long getUpdateStamp() {
		return updateStamp;
	}

	private boolean isChecked() {
		return checked;
	}
	private void setSortIndex(int index) {
		sortIndex = index;
	}

	private void setShowHeader(boolean show) {
		showHeader = show;
	}

	private void setHidden(boolean hide) {
		hidden = hide;
	}

	private void setChecked(boolean checkFlag) {
		checked = checkFlag;
	}
	
	public final String getSectionTitle() {
		return sectionTitle;
	}



	public final boolean isPinned() {
		return pinned;
	}

	
	public final int getHeaderIndex() {
		return headerIndex;
	}

	
	public final boolean isBlocked() {
		return blockedFlag;
	}



	public final boolean isStarred() {
		return starred;
	}

	public final String getDisplayName() {
		return displayName;
	}
	public final void setFirstLetter(char letter) {
		firstLetter = letter;
	}

	public final void setStatus(int state) {
		status = state;
	}

	public final void setUpdateStamp(long stamp) {
		updateStamp = stamp;
	}

	/**
	 * Stored as given rather than derived here from the title; it is the secondary sort key.
	 */
	public final void setPinyin(String py) {
		pinyin = py;
	}

	public final void setInvited(boolean flag) {
		invited = flag;
	}

	/**
	 * Widens the int hash code to a long, so two items whose hash codes collide report the same
	 * id.
	 */
	public final long getItemId() {
		return hashCode();
	}

	public final void setUnreadCount(int count) {
		unreadCount = count;
	}

	public final void resetLastTime(long time) {

	}

	/**
	 * The hint also feeds updateSearchKeys, so changing it calls for rebuilding the search keys.
	 */
	public final void setHint(String hintText) {
		hint = hintText;
	}
	public final void setMatched(boolean flag) {
		matched = flag;
	}


	public final int getSortIndex() {
		return sortIndex;
	}

	public final void setPosition(int index) {
		position = index;
	}
	
	public final void setLastActiveTime(long time) {
		lastActiveTime = time;
	}


	/**
	 * Kept apart from the name: setting it does not touch the title that search and pinyin use.
	 */
	public final void setDisplayName(String value) {
		displayName = value;
	}

	public final void markFlagged(boolean flag) {
		flagged = true;
	}

	/**
	 * Allocates one highlight flag per character of the pinyin form of the name (title), so the array
	 * length follows the pinyin string, not the raw name; all flags start false.
	 */
	public final void resetMatchState() {

		checkedFlags = new boolean[PinyinUtils.toPinyin(getTitle()).length()];
		// Cleared together with the new flag array, so the item starts from a reset match state.
		dirty = false;
	}

	public final void setSearchText(String text) {
		searchText = text;
	}

	public final void markPinned(boolean flag) {
		pinned = true;
	}


	public final void setMatchCount(int count) {
		matchCount = count;
	}

	public final void setLastUpdateTime(long time) {
		lastUpdateTime = time;
	}

	
	public final String getPinyin() {
		return pinyin;
	}

	public final void setNickname(String value) {
		nickname = value;
	}

	public final void markBlocked(boolean flag) {
		blockedFlag = true;
	}


	public final void markLoaded(int state) {
		loadState = 1;
	}

	public final void setLastContactTime(long time) {
		lastContactTime = time;
	}

	public final int getStatus() {
		return status;
	}
	public final void setPhoneNumber(String phoneStr) {
		phoneNumber = phoneStr;
	}


	public final void markStarred(boolean flag) {
		starred = true;
	}


	public final void setHeaderIndex(int index) {
		headerIndex = index;
	}

	public final String getHint() {
		return hint;
	}

	public final void setRemark(String rmk) {
		remark = rmk;
	}

	public final boolean isShowHeader() {
		return showHeader;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setSignature(String signStr) {
		signature = signStr;
	}

	public final int getUnreadCount() {
		return unreadCount;
	}

	public final void setIntroduction(String introStr) {
		introduction = introStr;
	}

	public final int getPosition() {
		return position;
	}

	public final void setSectionTitle(String title) {
		sectionTitle = title;
	}



	public final boolean isInvited() {
		return invited;
	}

	public final long getLastActiveTime() {
		return lastActiveTime;
	}

	public final String getSearchText() {
		return searchText;
	}

	public final String getNickname() {
		return nickname;
	}						
	
	public final String getPhoneNumber() {
		return phoneNumber;
	}
	

	public final String getSignature() {
		return signature;
	}

	public final long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final String getIntroduction() {
		return introduction;
	}

	public final int getMatchCount() {
		return matchCount;
	}

	
	public final boolean isMatched() {
		return matched;
	}

	public final boolean isHidden() {
		return hidden;
	}


	public final char getFirstLetter() {
		return firstLetter;
	}

	
	public final int getLoadState() {
		return loadState;
	}

	
	public final long getLastContactTime() {
		return lastContactTime;
	}
	
	
	public final boolean isFlagged() {
		return flagged;
	}

	private String headUrl;
	private String index;
	private String sectionKey;

	/** The name is the search item's title, which the search highlights. */
	public final void setName(String name) {
		setTitle(name);
	}

	public final String getName() {
		// Reads back the title, so getName, getPinyinName and the search all see the same text.
		return getTitle();
	}

	/** The text whose pinyin the search keys are made from: the name. */
	public final String getPinyinName() {
		return getTitle();
	}

	public final void setHeadUrl(String url) {
		headUrl = url;
	}

	public final String getHeadUrl() {
		return headUrl;
	}

	public final void setIndex(String value) {
		index = value;
	}

	public final String getIndex() {
		return index;
	}

	public final void setSectionKey(String key) {
		sectionKey = key;
	}

	/** "@" common group, "$" location group, "~" public account; null for a person. */
	public final String getSectionKey() {
		return sectionKey;
	}

	/** Sorting: by index letter key, then by pinyin. */
	public final String getPrimarySortKey() {
		return PinyinUtils.toIndexKey(index);
	}

	public final String getSecondarySortKey() {
		// A missing pinyin becomes an empty string, so the secondary key is never null.
		return pinyin == null ? "" : pinyin;
	}

	/** Makes the search chars of the name (or of the pinyin when there is no name). */
	public final void updateSearchKeys() {
		// Title and hint are read at call time, so both must be set before this runs for the keys
		// to reflect them.
		PinyinUtils.fillPinyin(this, getTitle(), hint);
	}

	@Override
	public void onBind() {
		// Each call rebuilds the highlight flags from the current title.
		resetMatchState();
	}

	@Override
	public int getType() {
		// The position field doubles as the item type, so setPosition changes what getType
		// reports; position 3 makes getType return 3.
		return position;
	}

	@Override
	public long getTime() {
		// The inherited time is the last update time, not lastActiveTime or lastContactTime.
		return lastUpdateTime;
	}

	@Override
	public String getKey() {
		// The key is the decimal text of lastActiveTime, for example 1500 gives "1500", so items
		// with the same active time share a key.
		return String.valueOf(lastActiveTime);
	}
}
