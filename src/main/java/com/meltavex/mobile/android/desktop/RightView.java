/*
 * Builds a side panel that keeps five fragments stacked in one container: chat sessions, contacts,
 * local search results, nearby groups and online group search. It shows exactly one of them at a
 * time. The int field mode (0 chat, 1 contacts, 2 groups) and the flags isSearchResultShown and
 * isGroupSearchShown record what is on screen, and restoreFragment maps mode back to its base
 * fragment. Text typed in modes 0 and 1 is matched locally against the friend, group and
 * nearby-group lists handed in through the setters. In mode 2 the search runs online, either on
 * Enter or when the keyboard closes, which onSizeChanged detects from a height change of more than
 * 100 pixels. The create-group button asks the server for qualification, caches the answer in
 * shared preferences, and then branches on it.
 */
package com.meltavex.mobile.android.desktop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatContactContentFragment;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.chat.GroupChatNameEditorFragment;
import com.meltavex.mobile.android.chat.GroupChatNameEditorFragment$GroupNameChangeListener;
import com.meltavex.mobile.android.chat.SearchResultFragment;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.friends.SessionFriendFragment;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateQualifyFragment;
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupSearchResultFragment;
import com.meltavex.mobile.android.lbsgroup.poigroup.LbsGroupPoiGroupFragment;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.search.SearchFriendFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinSearch;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Sized to a fixed width by onMeasure and filled with the inflated desktop layout in the
 * constructor.
 */
public class RightView extends FrameLayout {
	private static final String TAG = "RightView";
	private View rootView;
	private Bundle arguments;
	private ImageView searchIconView;
	private ImageView clearIconView;
	private ImageView chatTabIcon;// 聊天标签图标
	private ImageView friendTabIcon;// 通讯录标签图标
	private ImageView searchTabIcon;
	private TextView chatTabText;// 聊天标签文本
	private TextView friendTabText;// 通讯录标签文本
	private TextView searchTabText;
	private LinearLayout chatTabLayout;// 聊天标签布局
	private LinearLayout friendTabLayout;// 通讯录标签布局
	private LinearLayout searchTabLayout;

	ImageView createGroupButton;
	LinearLayout tabLayout;// 标签布局
	LinearLayout searchLayout;// 搜索布局
	LinearLayout mainLayout;// 主布局
	Context context;
	/**
	 * Set only by the mode-switching methods; the text watchers, key listener and restoreFragment
	 * branch on it.
	 */
	int mode = 0;// 0:chat,2:groups,1:friends
	/**
	 * The three filtered lists are passed back into PinyinSearch.search as its output buffers and
	 * replaced by what it returns.
	 */
	private List filteredFriendList = new ArrayList();// 过滤后的好友列表
	private List filteredGroupList = new ArrayList();// 过滤后的群组列表
	/**
	 * Stays the same list instance: setFriendList copies into it, while setGroupList and
	 * setLBSGroupList replace the group list references.
	 */
	List friendList = new ArrayList();// 好友列表
	List groupList = new ArrayList();// 群组列表
	private List filteredLbsGroupList = new ArrayList();// 过滤后的群组列表
	List lbsGroupList = new ArrayList();
	FragmentManager fragmentManager;
	SessionFriendFragment friendFragment;// 联系人Fragment
	ChatSessionContentFragment chatSessionFragment;// 聊天Fragment
	SearchResultFragment searchResultFragment;// 搜索结果Fragment
	GroupSearchResultFragment groupSearchFragment;
	LbsGroupPoiGroupFragment poiGroupFragment;
	private Handler handler = new Handler();
	/**
	 * Passed to friendFragment.refresh on the first switch into contacts mode, then cleared.
	 */
	private boolean firstShow = true;
	SearchEditText searchEditText;
	SharedPreferences preferences;
	TextView titleTextView = null;
	TextView groupTabText;// lbsgroup_for_poi_title
	/**
	 * The last text sent to groupSearchFragment.search; compared against the field to avoid
	 * repeating an identical online search.
	 */
	String lastQuery = "";
	/**
	 * h - oldh from the latest onSizeChanged; a value above 100 means the view last grew by more
	 * than 100 pixels, as when the keyboard closes.
	 */
	int keyboardHeight = 0;
	/**
	 * Set true only by showGroupSearchFragment; while true, an empty search box does not fall back
	 * to the base fragment.
	 */
	boolean isGroupSearchShown = false;
	/**
	 * Set true only by showSearchResultFragment; while true, Enter in mode 2 and the
	 * keyboard-close path do not start an online group search.
	 */
	boolean isSearchResultShown = false;
	private static RightView instance;
	private static int maxScrollDistance = 100;

	/**
	 * Both private overloads pass null attributes and route to the full constructor.
	 */
	private RightView(Context context, Bundle arguments,
			FragmentManager fragmentManager) {
		this(context, null, 0, arguments, fragmentManager);
	}

	private RightView(Context context, FragmentManager fragmentManager) {
		this(context, null, 0, null, fragmentManager);
	}

	/** Takes the width the desktop leaves free on its right. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the width the parent offers and always measures exactly
		// DesktopLayout.rightMargin wide; height is passed through unchanged.
		super.onMeasure(MeasureSpec.makeMeasureSpec(DesktopLayout.rightMargin, MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	/** Inflated in the desktop layout: its fragments go to the desktop's fragment manager. */
	public RightView(Context context, AttributeSet attrs) {
		// The context must be a FragmentActivity, since its support fragment manager is taken by a
		// cast.
		this(context, attrs, 0, null, ((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager());
	}

	private RightView(Context context, AttributeSet attrs, int styleId,
			Bundle arguments, FragmentManager fragmentManager) {
		super(context, attrs, 0);
		this.arguments = arguments;
		firstShow = true;
		this.context = context;
		this.fragmentManager = fragmentManager;
		String managerMessage = "RightView  " + this.fragmentManager;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			// Inflated without a parent, then attached as this view's only child after the
			// listeners are wired.
			rootView = inflater.inflate(R.layout.desktop_desktop, null);
			searchLayout = (LinearLayout) rootView.findViewById(R.id.input_layout);
			mainLayout = (LinearLayout) rootView.findViewById(R.id.switcher_layout);
			tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
			chatTabIcon = (ImageView) rootView
					.findViewById(R.id.chat_tab_icon);
			friendTabIcon = (ImageView) rootView
					.findViewById(R.id.friend_tab_icon);
			searchEditText = (SearchEditText) rootView
					.findViewById(R.id.search_edittext);
			searchEditText.addTextChangedListener(new TextWatcher() {

				// With a blank query (after trim) and no group search up, clears match state on
				// all three lists and shows the mode's base fragment. In modes 0 and 1, any other
				// text shows combined local results. In mode 2 only the clear button appears,
				// because the group search waits for Enter or for the keyboard to close.
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (searchEditText.getText().toString().trim().equals("")
							&& !isGroupSearchShown) {
						searchEditText.hideClearButton();
						PinyinSearch.resetMatches(friendList);
						PinyinSearch.resetMatches(groupList);
						PinyinSearch.resetMatches(lbsGroupList);
						restoreFragment();
					} else if (mode != 2 && !isGroupSearchShown) {
						showSearchResultFragment();
						searchEditText.showClearButton();
						filterAll(s.toString());
					} else {
						searchEditText.showClearButton();
					}

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					// Checks the untrimmed text before the edit, so a first character typed into
					// an empty box first restores the base fragment.
					if (searchEditText.getText().toString().equals("")
							&& !isGroupSearchShown) {
						searchEditText.hideClearButton();
						restoreFragment();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					// When the box is emptied after the keyboard has closed (keyboardHeight >
					// 100), puts the tabs and main layout back, hides the search layout and drops
					// focus.
					if (searchEditText.getText().toString().equals("")) {
						searchEditText.hideClearButton();
						restoreFragment();
						if (keyboardHeight > 100) {
							if (mainLayout != null)
								mainLayout.setVisibility(View.VISIBLE);
							if (searchLayout != null)
								searchLayout.setVisibility(View.GONE);
							if (tabLayout != null)
								tabLayout.setVisibility(View.VISIBLE);
							searchEditText.clearFocus();
						}
					}
					// Removes a trailing newline. The delete fires the watcher once more, but that
					// pass finds no newline and stops.
					if (s.length() > 0) {
						if (s.charAt(s.length() - 1) == '\n') {
							s.delete(s.length() - 1, s.length());
						}
					}
				}
			});

			searchEditText.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
					// Only the release of Enter in mode 2 is handled; it is consumed even when
					// nothing is searched, and all other keys return false so the field still
					// receives them.
					if (arg2.getAction() == KeyEvent.ACTION_UP
							&& mode == 2
							&& arg1 == KeyEvent.KEYCODE_ENTER) {
						if (!((TextView) arg0).getText().toString().equals("")
								&& !isSearchResultShown) {
							// Recorded before the search so that the group tab and the
							// keyboard-close path recognise it as already run.
							lastQuery = ((TextView) arg0).getText().toString();
							showGroupSearchFragment();
							groupSearchFragment.search(((TextView) arg0).getText().toString());
						}
						return true;
					}
					return false;
				}
			});
			searchIconView = (ImageView) rootView.findViewById(R.id.search_icon);
			clearIconView = (ImageView) rootView.findViewById(R.id.clear_icon);
			// Opens ChatContactContentFragment in a separate activity with fixed arguments; this
			// icon is visible in chat mode.
			searchIconView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle arguments = new Bundle();
					arguments.putLong("userId", 0);
					arguments.putInt("type", 7);
					arguments.putInt("action_type", 1);
					TerminalIndependenceActivity.startFragmentWithBundle(
							RightView.this.context,
							ChatContactContentFragment.class, arguments, true,
							false, -1);
				}
			});
			// The icon visible in contacts mode opens SearchFriendFragment.
			clearIconView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TerminalIndependenceActivity.startFragmentSimple(RightView.this.context,
							SearchFriendFragment.class, true, false, -1);
				}
			});
			// 聊天和通讯录标签
			chatTabText = (TextView) rootView.findViewById(R.id.chat_tab_text);
			friendTabText = (TextView) rootView
					.findViewById(R.id.friend_tab_text);
			chatTabLayout = (LinearLayout) rootView
					.findViewById(R.id.chat_tab_layout);
			friendTabLayout = (LinearLayout) rootView
					.findViewById(R.id.friend_tab_layout);

			titleTextView = (TextView) rootView.findViewById(R.id.dt_friendTabText);
			searchTabText = (TextView) rootView.findViewById(R.id.search_tab_text);
			searchTabLayout = (LinearLayout) rootView.findViewById(R.id.sx_friendTabLayout);
			
			groupTabText = (TextView) rootView
					.findViewById(R.id.lbsgroup_for_poi_title);
			searchTabIcon = (ImageView) rootView
					.findViewById(R.id.search_tab_icon);

			createGroupButton = (ImageView) rootView
					.findViewById(R.id.lbs_group_create_btn);
			// Holds the create-group qualification fields written by checkCreateQualification and
			// read back by onCreateGroupClicked.
			preferences = RenrenApplication.getInstance().getSharedPreferences(
					"MY_PREF", Context.MODE_PRIVATE);
			createGroupButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled until the qualification request ends so repeated taps cannot stack
					// requests; checkCreateQualification's failure branches and
					// onCreateGroupClicked enable it again.
					createGroupButton.setClickable(false);
					poiGroupFragment.onRefreshFinished2();
					checkCreateQualification();
				}
			});
			chatTabText.setTextColor(this.getResources().getColor(R.color.c_white));
			chatTabLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switchToChatMode();
				}
			});
			// Starts unclickable because mode starts at 0, so chat is already the selected tab.
			chatTabLayout.setClickable(false);

			friendTabText
				.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
			friendTabLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showFriendMode();
				}
			});

			titleTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The contacts section of the search bar: an empty box switches to contacts
					// mode, otherwise the typed text is matched locally; afterwards this section
					// is drawn as selected.
					if (searchEditText.getText().toString().trim().equals("")) {
						showFriendMode();
					} else {
						showSearchResultFragment();
						searchEditText.showClearButton();
						filterAll(searchEditText.getText().toString());
					}
					titleTextView.setTextColor(RenrenApplication.instance.getResources().getColor(R.color.c_white));
					groupTabText.setTextColor(RenrenApplication.instance.getResources().getColor(R.color.dt_top_desk_bg));
					titleTextView.setBackgroundResource(R.drawable.btn_section_selected);
					groupTabText.setBackgroundResource(R.drawable.satus_web_page_selected);
				}
			});
			
			searchTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
			searchTabLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPoiGroupMode();
				}
			});

			groupTabText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The groups section: with text present, the online search is re-run only when
					// the text differs from lastQuery; otherwise the earlier results are just
					// shown again.
					if (searchEditText.getText().toString().trim().equals("")) {
						showPoiGroupMode();
					} else {
						if (!searchEditText.getText().toString()
								.equals(lastQuery)) {
							lastQuery = searchEditText.getText().toString();
							showGroupSearchFragment();
							groupSearchFragment.search(searchEditText
									.getText().toString());
						} else {
							showGroupSearchFragment();
						}
					}
					titleTextView.setTextColor(RenrenApplication.instance.getResources().getColor(R.color.dt_top_desk_bg));
					groupTabText.setTextColor(RenrenApplication.instance.getResources().getColor(R.color.c_white));
					groupTabText.setBackgroundResource(R.drawable.satus_web_page);
					titleTextView.setBackgroundResource(R.drawable.btn_section);
				}
			});
		}

		String inflateMessage = "onFinishInflate " + rootView;
		this.addView(rootView);
		friendFragment = new SessionFriendFragment();
		chatSessionFragment = new ChatSessionContentFragment();
		searchResultFragment = new SearchResultFragment(context);
		// One transaction adds all five fragments to R.id.detail and leaves only the chat fragment
		// visible, matching the initial mode 0.
		FragmentTransaction fragmentTransaction = this.fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.detail, friendFragment);
		fragmentTransaction.add(R.id.detail, chatSessionFragment);
		fragmentTransaction.add(R.id.detail, searchResultFragment);
		fragmentTransaction.hide(friendFragment);
		fragmentTransaction.hide(searchResultFragment);
		fragmentTransaction.show(chatSessionFragment);
		
		groupSearchFragment = new GroupSearchResultFragment(context);
		poiGroupFragment = new LbsGroupPoiGroupFragment();
		
		fragmentTransaction.add(R.id.detail, poiGroupFragment);
		fragmentTransaction.add(R.id.detail, groupSearchFragment);
		fragmentTransaction.hide(poiGroupFragment);
		fragmentTransaction.hide(groupSearchFragment);
		fragmentTransaction.commit();
		// When a group chat is renamed, the matching entry in groupList (same roomId) gets the new
		// name, and its pinyin data is rebuilt so local search and sorting follow the new name.
		GroupChatNameEditorFragment
				.setNameChangeListener(new GroupChatNameEditorFragment$GroupNameChangeListener() {

					@Override
					public final void onNameChanged(Room r,
							String newName) {
						// groupList must hold FriendItem objects, because each element is cast as
						// the loop walks the list.
						for (FriendItem fi : (List<FriendItem>) groupList) {
							if (fi.chatRoom != null && r != null && fi.chatRoom.roomId.equals(r.roomId)) {
								fi.setName(newName);
								// Pinyin and char data are cleared first so fillPinyin recomputes
								// them from the new name, not the old one.
								fi.setPinyin(null);
								fi.setChars((char[][])null);
								if(!TextUtils.isEmpty(fi.getName())){
									PinyinUtils.fillPinyin(fi, fi.getPinyinName(), fi.getHint());
									fi.setFirstLetter(PinyinUtils.getFirstLetter(fi.getPinyinName()));
									if (!PinyinUtils.isLetter(fi
											.getFirstLetter()))
										{
											// A first letter that PinyinUtils.isLetter rejects
											// files the item under '#', with pinyin "|".
											fi.setFirstLetter('#');
											fi.setPinyin("|");
										}
								}
								
							}
						}
					}
				});
	}

	private void updatePoiLocation(double longtitude, double latitute) {
		// Forwards a location fix to the nearby-groups fragment.
		poiGroupFragment.onLocationResult(longtitude, latitute);
	}

	private void openCheckInList(int poiType) {
		// Opens CheckInListFragment to choose a place for a new group of the given poiType; apart
		// from poiType and the title, the arguments are fixed values.
		Bundle args = new Bundle();
		args.putLong("paramLat", 255 * 1000000); //默认的纬度
		args.putLong("paramLon", 255 * 1000000); //默认的经度
		args.putInt("d", 0);
		args.putString("from", CheckInListFragment.FROM_LBS_GROUP_CHOOSE_POI_TYPE); //入口标识
		args.putString("poiData", null);
		args.putString("lbsData", null);
		args.putInt("htf", 383);
		args.putString("title", getResources().getString(R.string.lbs_group_choose_location_title));
		args.putString("selectedPid", null);
		args.putString("selectedPname", null);
		args.putInt("poiType", poiType);
		TerminalIndependenceActivity.startFragmentWithBundle(context,
				CheckInListFragment.class, args, true, true,
				128);
	}

	/**
	 * Synchronized with setFriendList so friendList is not cleared while being searched. The
	 * results come back concatenated as friends, then groups, then nearby groups; for example, 2
	 * friend hits, 1 group hit and 0 nearby hits give a 3-item list with the friends first.
	 */
	private synchronized void filterAll(String lastQuery2) {
		filteredFriendList = PinyinSearch.search(lastQuery2,
				friendList, filteredFriendList);
		filteredGroupList = PinyinSearch.search(lastQuery2, groupList,
				filteredGroupList);
		filteredLbsGroupList = PinyinSearch.search(lastQuery2,
				lbsGroupList, filteredLbsGroupList);
		List allResultsList = new ArrayList();
		allResultsList.addAll(filteredFriendList);
		allResultsList.addAll(filteredGroupList);
		allResultsList.addAll(filteredLbsGroupList);
		searchResultFragment.showSearchResults(allResultsList);
	}

	/**
	 * The parameter i is not used; the tab comes from the "number" entry of arguments (default 0),
	 * so arguments must have been set before this runs.
	 */
	private void onTabSelected(int i) {
		String positionMessage = "position---------" + i;
		int number = arguments.getInt("number", 0);
		if (number == 0) { // 切换到聊天Tab
			// Repeats switchToChatMode's steps, including the guard that skips the work when chat
			// is already selected.
			if (mode != 0) {
				chatTabLayout.setClickable(false);
				friendTabLayout.setClickable(true);
				searchIconView.setVisibility(View.VISIBLE);
				clearIconView.setVisibility(View.GONE);
				searchEditText.setText("");
				mode = 0;
				showChatFragment();
				chatSessionFragment.onShown();
				chatTabIcon.setImageResource(R.drawable.chat_tab_selected);
				friendTabIcon.setImageResource(R.drawable.contact_tab_unselected);
				chatTabText.setTextColor(this.getResources().getColor(R.color.c_white));
				friendTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
				searchEditText.setHint(getResources().getString(
						R.string.chat_contact_search_hint));
				createGroupButton.setVisibility(View.GONE);
				
				searchTabLayout.setClickable(true);
				searchTabLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPoiGroupMode();
					}
				});
				searchTabIcon.setImageResource(R.drawable.lbsgroup_tab_unselected);
				searchTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
			}
		}
		else if (number == 1) {
			showFriendMode();
		}
		else if (number == 2) {
			showPoiGroupMode();
		}

	}

	private void filterChatSessions(String lastQuery2) {
		// Forwards the query to the chat session fragment's own filter.
		chatSessionFragment.filter(lastQuery2);
	}

	final void showPoiGroupMode() {
		// The groups tab is re-bound to scroll the list to the top, so tapping it while already
		// selected does not re-enter the mode.
		if (mode != 2) {
			chatTabLayout.setClickable(true);
			friendTabLayout.setClickable(true);
			searchTabLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					poiGroupFragment.scrollToTop();
				}
			});
			createGroupButton.setVisibility(View.VISIBLE);
			searchIconView.setVisibility(View.GONE);
			clearIconView.setVisibility(View.GONE);
			// Cleared while mode still holds the old value, so the text watcher restores the old
			// mode's fragment before showPoiGroupFragment replaces it.
			searchEditText.setText("");
			// The keyboard shows a search action here, which the key listener and onSizeChanged
			// turn into an online group search.
			searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchEditText.setHint(getResources().getString(
					R.string.lbs_group_search_hint));
			mode = 2;
			showPoiGroupFragment();
			poiGroupFragment.initViewsIfNeeded();
			chatTabIcon
					.setImageResource(R.drawable.chat_tab_unselected);
			friendTabIcon
					.setImageResource(R.drawable.contact_tab_unselected);
			searchTabIcon
					.setImageResource(R.drawable.lbsgroup_tab_selected);
			
			friendTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
			chatTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
			searchTabText.setTextColor(this.getResources().getColor(R.color.c_white));
		}
	}

	final void showFriendMode() {
		// Does nothing if contacts are already showing; the search box is cleared before mode
		// changes, as in showPoiGroupMode.
		if (mode != 1) {
			chatTabLayout.setClickable(true);
			friendTabLayout.setClickable(false);
			searchIconView.setVisibility(View.GONE);
			clearIconView.setVisibility(View.VISIBLE);
			searchEditText.setText("");
			mode = 1;
			showFriendFragment();
			// True only on the first entry into contacts mode, because firstShow is cleared right
			// after.
			friendFragment.refresh(firstShow);
			firstShow = false;
			chatTabIcon
					.setImageResource(R.drawable.chat_tab_unselected);
			friendTabIcon
					.setImageResource(R.drawable.contact_tab_selected);
			friendTabText.setTextColor(this.getResources().getColor(R.color.c_white));
			chatTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
			searchEditText
					.setHint(getResources().getString(
							R.string.chat_contact_search_hint));
			createGroupButton.setVisibility(View.GONE);
			
			searchTabLayout.setClickable(true);
			searchTabLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPoiGroupMode();
				}
			});
			searchTabIcon.setImageResource(R.drawable.lbsgroup_tab_unselected);
			searchTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
		}
	}

	// 显示创群菜单
	private void showCreateGroupDialog() {
		String dialogTitle = getResources().getString(
				R.string.lbs_group_create_title);
		String classGroup = getResources().getString(
				R.string.lbs_group_create_class);
		String neibor = getResources().getString(
				R.string.lbs_group_create_neibor);
		final CharSequence[] items = {
				classGroup,
				getResources().getString(R.string.lbs_group_create_class_graduate),
				neibor,
				getResources().getString(R.string.lbs_group_create_cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setTitle(dialogTitle);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				int poiType = 0;
				switch (item) {
				case 0:
					poiType = 1;
					break;
				case 1:
					poiType = 3;
					break;
				case 2:
					poiType = 2;
					break;
				case 3:
					return;
				}
				openCheckInList(poiType);
			}
		});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();

	}

	private void onCreateGroupClicked() {
		// Re-enables the create button first, since this is the success path of
		// checkCreateQualification.
		FlipperLayout.state = 1;
		createGroupButton.setClickable(true);
		// Reads can_create as cached by checkCreateQualification just before; only a value of 1
		// offers the group-type chooser, with the same row-to-poiType mapping as
		// showCreateGroupDialog.
		if (preferences.getLong("can_create", 0) == 1) {
			String actionDialogTitle = getResources().getString(
					R.string.lbs_group_create_title);
			String classGroupStr = getResources().getString(
					R.string.lbs_group_create_class);
			String locationGroupStr = getResources().getString(
					R.string.lbs_group_create_neibor);
			final CharSequence[] beActions = {
					classGroupStr,getResources().getString(R.string.lbs_group_create_class_graduate),
					locationGroupStr,
					getResources().getString(R.string.lbs_group_create_cancel) };
			AlertDialog.Builder beBuilder = new AlertDialog.Builder(
					context);
			beBuilder.setTitle(actionDialogTitle);
			beBuilder.setItems(beActions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					int beActivePoi = 0;
					switch (item) {
					case 0:
						beActivePoi = 1;
						break;
					case 1:
						beActivePoi = 3;
						break;
					case 2:
						beActivePoi = 2;
						break;
					case 3:
						return;
					}
					openCheckInList(beActivePoi);
				}
			});
			AlertDialog actionTip = beBuilder.create();
			actionTip.setCanceledOnTouchOutside(false);
			actionTip.show();
		} else {
			// Otherwise the cached qualification fields go to LbsGroupCreateQualifyFragment. Two
			// preference keys differ from their bundle keys: "is_real_head_image" becomes
			// "is_real_head_img", and "auditGroupCount" becomes "audit_group_count".
			Bundle bundle = new Bundle();
			bundle.putLong("can_create", preferences.getLong("can_create", 0));
			bundle.putLong("is_real_name",
					preferences.getLong("is_real_name", 0));
			bundle.putLong("is_real_head_img",
					preferences.getLong("is_real_head_image", 0));
			bundle.putLong("has_gender", preferences.getLong("has_gender", 0));
			bundle.putLong("has_school", preferences.getLong("has_school", 0));
			bundle.putLong("has_mobile_binded",
					preferences.getLong("has_mobile_binded", 0));
			bundle.putLong("group_created_count",
					preferences.getLong("group_created_count", 0));
			bundle.putLong("can_create_count",
					preferences.getLong("can_create_count", 0));
			bundle.putLong("audit_group_count",
					preferences.getLong("auditGroupCount", 0));
			TerminalIndependenceActivity.startFragmentWithBundle(context,
					LbsGroupCreateQualifyFragment.class, bundle, true, false,
					-1);
		}
	}
	private void showFriendFragment() {
		// Each show*Fragment method hides the other four fragments, shows one, and resets both
		// shown flags to match it.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.show(friendFragment);
		fragmentTransaction.hide(chatSessionFragment);
		fragmentTransaction.hide(searchResultFragment);
		fragmentTransaction.hide(poiGroupFragment);
		fragmentTransaction.hide(groupSearchFragment);
		fragmentTransaction.commit();
		isGroupSearchShown = false;
		isSearchResultShown = false;
	}

	private void showChatFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.hide(friendFragment);
		fragmentTransaction.hide(searchResultFragment);
		fragmentTransaction.hide(poiGroupFragment);
		fragmentTransaction.hide(groupSearchFragment);
		fragmentTransaction.show(chatSessionFragment);
		fragmentTransaction.commit();
		isGroupSearchShown = false;
		isSearchResultShown = false;
	}

	private void showSearchResultFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.hide(friendFragment);
		fragmentTransaction.hide(chatSessionFragment);
		fragmentTransaction.hide(poiGroupFragment);
		fragmentTransaction.hide(groupSearchFragment);
		fragmentTransaction.show(searchResultFragment);
		fragmentTransaction.commit();
		isGroupSearchShown = false;
		isSearchResultShown = true;
	}

	private void showPoiGroupFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.hide(friendFragment);
		fragmentTransaction.hide(chatSessionFragment);
		fragmentTransaction.hide(searchResultFragment);
		fragmentTransaction.hide(groupSearchFragment);
		fragmentTransaction.show(poiGroupFragment);
		fragmentTransaction.commit();
		isGroupSearchShown = false;
		isSearchResultShown = false;
	}

	final void showGroupSearchFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.hide(friendFragment);
		fragmentTransaction.hide(chatSessionFragment);
		fragmentTransaction.hide(searchResultFragment);
		fragmentTransaction.hide(poiGroupFragment);
		fragmentTransaction.show(groupSearchFragment);
		fragmentTransaction.commit();
		isGroupSearchShown = true;
		isSearchResultShown = false;
	}

	private void bindSearchListeners() {
		// Installs the same listeners the constructor wires. addTextChangedListener adds a watcher
		// beside the existing one, while setOnKeyListener replaces the previous key listener.
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (searchEditText.getText().toString().trim().equals("")
						&& !isGroupSearchShown) {
					searchEditText.hideClearButton();
					PinyinSearch.resetMatches(friendList);
					PinyinSearch.resetMatches(groupList);
					PinyinSearch.resetMatches(lbsGroupList);
					restoreFragment();
				} else if (mode != 2
						&& !isGroupSearchShown) {
					showSearchResultFragment();
					searchEditText.showClearButton();
					filterAll(s.toString());
				} else {
					searchEditText.showClearButton();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				if (searchEditText.getText().toString().equals("")
						&& !isGroupSearchShown) {
					searchEditText.hideClearButton();
					restoreFragment();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (searchEditText.getText().toString().equals("")) {
					searchEditText.hideClearButton();
					restoreFragment();
					if (keyboardHeight > 100) {
						if (mainLayout != null)
							mainLayout.setVisibility(View.VISIBLE);
						if (searchLayout != null)
							searchLayout.setVisibility(View.GONE);
						if (tabLayout != null)
							tabLayout.setVisibility(View.VISIBLE);
						searchEditText.clearFocus();
					}
				}
				if (s.length() > 0) {
					if (s.charAt(s.length() - 1) == '\n') {
						s.delete(s.length() - 1, s.length());
					}
				}
			}
		});

		searchEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if (arg2.getAction() == KeyEvent.ACTION_UP
						&& mode == 2
						&& arg1 == KeyEvent.KEYCODE_ENTER) {
					if (!((TextView) arg0).getText().toString().equals("")
							&& !isSearchResultShown) {
						lastQuery = ((TextView) arg0).getText().toString();
						showGroupSearchFragment();
						groupSearchFragment
								.search(((TextView) arg0).getText().toString());
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Re-colours the search-bar sections, then shows the base fragment for mode; any other mode
	 * value changes no fragment.
	 */
	final void restoreFragment() {
		updateTabColors();
		switch (mode) {
		case 0:
			showChatFragment();
			break;
		case 1:
			showFriendFragment();
			break;
		case 2:
			showPoiGroupFragment();
			break;
		}
	}

	private BaseFragment currentFragment() {
		// Chat mode yields the chat fragment; modes 1 and 2 both yield the contacts fragment.
		BaseFragment ret;
		if (mode == 0) {
			ret = chatSessionFragment;
		} else {
			ret = friendFragment;
		}
		return ret;

	}

	/**
	 * Same steps as switchToChatMode but without the mode check, so it reapplies the chat state
	 * even when chat is already selected.
	 */
	private void resetToChatMode() {
		chatTabLayout.setClickable(false);
		friendTabLayout.setClickable(true);
		searchIconView.setVisibility(View.VISIBLE);
		clearIconView.setVisibility(View.GONE);
		searchEditText.setText("");
		mode = 0;
		showChatFragment();
		chatSessionFragment.onShown();
		chatTabIcon.setImageResource(R.drawable.chat_tab_selected);
		friendTabIcon
				.setImageResource(R.drawable.contact_tab_unselected);
		chatTabText.setTextColor(this.getResources().getColor(R.color.c_white));
		friendTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
		searchEditText.setHint(getResources().getString(
				R.string.chat_contact_search_hint));
		createGroupButton.setVisibility(View.GONE);
		
		searchTabLayout.setClickable(true);
		searchTabLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPoiGroupMode();
			}
		});
		searchTabIcon.setImageResource(R.drawable.lbsgroup_tab_unselected);
		searchTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
	}

	/**
	 * Unconditionally enters mode 2 with the nearby-groups fragment. Unlike showPoiGroupMode, it
	 * does not call initViewsIfNeeded or change the keyboard action.
	 */
	private void showFriendTabState() {
		chatTabLayout.setClickable(true);
		friendTabLayout.setClickable(true);
		searchIconView.setVisibility(View.GONE);
		clearIconView.setVisibility(View.GONE);
		searchEditText.setText("");
		mode = 2;
		showPoiGroupFragment();
		chatTabIcon
				.setImageResource(R.drawable.chat_tab_unselected);
		friendTabIcon
				.setImageResource(R.drawable.contact_tab_unselected);
		chatTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
		friendTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
		searchEditText.setHint(getResources().getString(
				R.string.lbs_group_search_hint));
		createGroupButton.setVisibility(View.VISIBLE);

		searchTabLayout.setClickable(true);
		searchTabLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				poiGroupFragment.scrollToTop();
			}
		});
		searchTabIcon.setImageResource(R.drawable.lbsgroup_tab_selected);
		searchTabText.setTextColor(this.getResources().getColor(R.color.c_white));
	}

	private void refreshPoiGroups() {
		// Lets the nearby-groups fragment build its views if it has not done so yet.
		poiGroupFragment.initViewsIfNeeded();
	}

	/**
	 * Enters mode 2 with the online group search visible, keeps the current search text, and makes
	 * the groups tab unclickable.
	 */
	private void showGroupTabState() {
		chatTabLayout.setClickable(true);
		friendTabLayout.setClickable(true);
		searchIconView.setVisibility(View.GONE);
		clearIconView.setVisibility(View.GONE);
		mode = 2;
		showGroupSearchFragment();
		chatTabIcon
				.setImageResource(R.drawable.chat_tab_unselected);
		friendTabIcon
				.setImageResource(R.drawable.contact_tab_unselected);
		chatTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
		friendTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
		searchEditText.setHint(getResources().getString(
				R.string.lbs_group_search_hint));
		createGroupButton.setVisibility(View.VISIBLE);

		searchTabLayout.setClickable(false);
		searchTabIcon.setImageResource(R.drawable.lbsgroup_tab_selected);
		searchTabText.setTextColor(this.getResources().getColor(R.color.c_white));
	}

	/**
	 * Hides the keyboard on any touch and returns false so the touched view still handles the
	 * event.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Methods.hideKeyboard(searchEditText);
			return false;
		}
	};

	private OnTouchListener getTouchListener() {
		return touchListener;
	}

	/**
	 * Returns true only when the search layout was up (main layout GONE) and has been folded back
	 * to tabs. If any view is missing or the main layout is already visible, it returns false.
	 */
	private boolean collapseSearch() {
		boolean hasCollapsed = false;
		if (mainLayout != null && tabLayout != null && searchLayout != null
				&& searchEditText != null) {
			if (mainLayout.getVisibility() == View.GONE) {
				// The fragment is restored before the text is cleared, so the watcher pass
				// triggered by setText finds the base fragment already showing.
				restoreFragment();
				searchEditText.setText("");
				mainLayout.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				hasCollapsed = true;
			}
		}
		return hasCollapsed;
	}

	final void updateTabColors() {
		// The groups section is highlighted in mode 2 unless local results are showing, or outside
		// mode 2 while group search is showing. For example, mode 0 with no group search
		// highlights the contacts section.
		if ((mode == 2 && !isSearchResultShown)
				|| (mode != 2 && isGroupSearchShown)) {
			titleTextView.setTextColor(RenrenApplication.instance.getResources()
					.getColor(R.color.dt_top_desk_bg));
			groupTabText.setTextColor(RenrenApplication.instance.getResources().getColor(R.color.c_white));
			groupTabText.setBackgroundResource(R.drawable.satus_web_page);
			titleTextView.setBackgroundResource(R.drawable.btn_section);
		} else {
			titleTextView.setTextColor(RenrenApplication.instance.getResources()
					.getColor(R.color.c_white));
			groupTabText.setTextColor(RenrenApplication.instance.getResources().getColor(R.color.dt_top_desk_bg));
			titleTextView.setBackgroundResource(R.drawable.btn_section_selected);
			groupTabText.setBackgroundResource(R.drawable.satus_web_page_selected);
		}
	}

	public final void switchToChatMode() {
		// Does nothing if chat is already showing; otherwise it clears the query, shows and
		// notifies the chat fragment, and re-points the groups tab at showPoiGroupMode.
		if (mode != 0) {
			chatTabLayout.setClickable(false);
			friendTabLayout.setClickable(true);
			searchIconView.setVisibility(View.VISIBLE);
			clearIconView.setVisibility(View.GONE);
			searchEditText.setText("");
			mode = 0;
			showChatFragment();
			chatSessionFragment.onShown();
			chatTabIcon.setImageResource(R.drawable.chat_tab_selected);
			friendTabIcon
					.setImageResource(R.drawable.contact_tab_unselected);
			chatTabText.setTextColor(this.getResources().getColor(R.color.c_white));
			friendTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));
			searchEditText.setHint(getResources().getString(
					R.string.chat_contact_search_hint));
			createGroupButton.setVisibility(View.GONE);
			
			searchTabLayout.setClickable(true);
			searchTabLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPoiGroupMode();
				}
			});

			searchTabIcon.setImageResource(R.drawable.lbsgroup_tab_unselected);
			searchTabText.setTextColor(this.getResources().getColor(R.color.dt_top_desk_bg));

		}
	}

	protected final void checkCreateQualification() {
		// Without a network the button is re-enabled at once and no request is made.
		if (!Methods.checkNetwork(context, true)) {
			createGroupButton.setClickable(true);
			return;
		}
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				String responseMessage = "isQualifiedToCreateGroup " + response.toJsonString();
				if (response instanceof JsonObject) {
					final JsonObject result = (JsonObject) response;
					// Work continues only for a JSON object that handleRequestError accepts; it is
					// moved to the main thread because it touches views and shows dialogs.
					if (Methods.handleRequestError(request, result)) {
						RenrenApplication.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								if (result != null) {
									long canCreate = result
											.getNum("can_create");
									long isRealName = result
											.getNum("is_real_name");
									long isRealHeadImg = result
											.getNum("is_real_head_img");
									long hasGender = result
											.getNum("has_gender");
									long hasSchool = result
											.getNum("has_school");
									long hasMobileBinded = result
											.getNum("has_mobile_binded");
									long groupCreatedCount = result
											.getNum("group_created_count");
									long canCreateCount = result
											.getNum("can_create_count");
									long auditGroupCount = result
											.getNum("audit_group_count");
									long isStudent = result.getNum("is_student");
									// Every field is cached under its own key with its own commit,
									// so onCreateGroupClicked reads fresh values when it runs
									// right after.
									preferences.edit()
											.putLong("can_create", canCreate)
											.commit();
									preferences.edit()
											.putLong("is_real_name", isRealName)
											.commit();
									preferences
											.edit()
											.putLong("is_real_head_image",
													isRealHeadImg).commit();
									preferences.edit()
											.putLong("has_gender", hasGender)
											.commit();
									preferences.edit()
											.putLong("has_school", hasSchool)
											.commit();
									preferences
											.edit()
											.putLong("has_mobile_binded",
													hasMobileBinded).commit();
									preferences
											.edit()
											.putLong("group_created_count",
													groupCreatedCount).commit();
									preferences
											.edit()
											.putLong("can_create_count",
													canCreateCount).commit();
									preferences
											.edit()
											.putLong("auditGroupCount",
													auditGroupCount).commit();
									preferences.edit()
											.putLong("is_student", isStudent)
											.commit();
									// Groups still allowed, with pending ones counted as used; for
									// example, 3 allowed, 2 created and 1 in review give 0, which
									// shows the limit dialog and re-enables the button.
									long reachLimit = canCreateCount
											- groupCreatedCount
											- auditGroupCount;

									if (reachLimit <= 0) {
										String dialogTitle = getResources()
												.getString(
														R.string.lbs_group_create_alert_title);
										String dialogContent = getResources()
												.getString(
														R.string.lbs_group_create_alert_content);
										FreshmanGroupUtils.showConfirmDialog(
												(Activity) context,
												dialogTitle, true,
												dialogContent, null,
												false, "", null);
										createGroupButton.setClickable(true);
									} else {
										// A positive remainder hands over to onCreateGroupClicked,
										// which then branches on the cached can_create.
										onCreateGroupClicked();
									}

								} else {
									createGroupButton.setClickable(true);
								}
							}
						});
					} else {
						createGroupButton.setClickable(true);
					}
				}

			}
		};
		ServiceProvider.isQualifiedToCreateGroup(response, Variables.lastUpdateTime, "ctcg-tabru", false);

	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Positive when the view grew and negative when it shrank; afterTextChanged reads this
		// value.
		keyboardHeight = h - oldh;
		// Posted so the visibility changes run after the current layout pass. The old and new
		// heights are captured in the Runnable.
		handler.post(new Runnable() {
			private final int topPosition = oldh;
			private final int bottomPosition = h;

			@Override
			public void run() {
				// Shrinking by more than 100 pixels, e.g. from 1200 to 700, is treated as the
				// keyboard opening: the search layout replaces the tabs and main layout.
				if (topPosition - bottomPosition > 100) {// 切换到搜索布局
					tabLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);
					if (mainLayout != null)
						mainLayout.setVisibility(View.GONE);
					updateTabColors();
				} else if (bottomPosition - topPosition > 100) {// 从搜索布局回退
					// With a blank query, the tabs and main layout simply return.
					if (searchEditText.getText().toString().trim().equals("")) {
						if (mainLayout != null)
							mainLayout.setVisibility(View.VISIBLE);
						tabLayout.setVisibility(View.VISIBLE);
						searchLayout.setVisibility(View.GONE);
					} else if (mode == 2
							&& !isSearchResultShown
							&& (!isGroupSearchShown || !searchEditText
									.getText().toString().equals(lastQuery))) {
						// 在线查找群组
						showGroupSearchFragment();
						groupSearchFragment.search(searchEditText
								.getText().toString());
						lastQuery = searchEditText.getText().toString();
					}
				}

			}

		});

	}

	public void setArguments(Bundle arguments) {
		// Read by onTabSelected to decide which tab to open.
		this.arguments = arguments;
	}

	/**
	 * Copies into the existing list under the same lock as filterAll; a null or empty argument
	 * leaves the list empty.
	 */
	public synchronized void setFriendList(List resultList) {
		friendList.clear();
		if (resultList != null && resultList.size() > 0)
			friendList.addAll(resultList);
	}

	public void setGroupList(List resultList) {
		// Keeps the caller's list itself, so group renames and match resets act on the caller's
		// items.
		this.groupList = resultList;
	}

	public void setLBSGroupList(List resultList) {
		// Keeps the caller's list itself; filterAll searches it and an empty query resets its
		// matches.
		this.lbsGroupList = resultList;
	}
	
}
