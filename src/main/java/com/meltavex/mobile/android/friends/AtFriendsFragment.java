/*
 * Fragment for picking friends to mention with @. It loads candidates on one of three background
 * threads chosen by listType and privacy, then returns the choice to the caller. idList (Long ids)
 * and nameList (names) are parallel lists matched by index. refreshText builds atText (each id
 * followed by "@ ") and atMarkup ("@name(id)" pairs) from them, and buildAtSpans draws atText as
 * chip spans in selectedEditText. A text watcher and a touch listener map edits in that field back
 * to an idList index for removeAt. The right header button passes atMarkup to SoundPublisher in
 * the voice flow, and otherwise broadcasts it.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AtFriendsFragment extends FriendsBaseContentFragment {

	/**
	 * Read from from_which_activity; 0 is sent back as from_which 0 and any other value as
	 * from_which 1.
	 */
	int fromWhichActivity;

	/**
	 * The field text split on "@ " just before and just after each edit, compared to find the chip
	 * that was deleted.
	 */
	String[] previousTokens;
	String[] currentTokens;
	private static int pageSize = 20;
	private static int requestCount = 0;
	private static int initialPage = 1;
	/**
	 * setListType refuses a new selection once idList holds this many ids; isAtLimitReached
	 * applies the same test.
	 */
	private static int maxAtCount = 10;
	
	public int pageNumber = 1;
	int pageLimit = 2000;
	public int privacy;
	StringBuffer atText;
	StringBuffer atMarkup;
	boolean finishActivityWithAnim;
	/**
	 * Candidates for listType 8; setFriendList replaces the whole list.
	 */
	List<FriendItem> friendList2 = new ArrayList<FriendItem> ();
	/**
	 * Candidates for listType 11, replaced by setSavedFriends; the confirm action also searches it
	 * for the internal uid's head URL.
	 */
	List<FriendItem> cachedFriends = new ArrayList<FriendItem> ();
	List nameList = new ArrayList();
	/**
	 * setListType and removeAt change idList and nameList at the same index, which keeps each id
	 * paired with its name.
	 */
	List idList = new ArrayList();
	/**
	 * Position of each @ in atText, with 0 in front; buildAtSpans sets it and the touch listener
	 * reads it.
	 */
	List atIndexes;
	String atPrefix = "@";
	String separator = " ";
	/**
	 * Added to an @ position to get a span end, and subtracted from selectedEditText.offset before
	 * the lookup in atIndexes.
	 */
	int offset = 1;
	boolean fromVoice;
	boolean isLoading;
	ImageLoader imageLoader2;
	SharedPreferences preferences;
	private String []pendingNames;
	private int pendingCount;
	private List spanViews = new ArrayList();//记录所有已经添加的标记

	/**
	 * Sets isLoading and starts the privacy-0 loader thread, then returns at once.
	 */
	private void getUserId(){
		isLoading = true;
		new AtFriendsFragment$5(this).start();
	}
	
	/**
	 * Sets isLoading and starts the privacy-1 loader thread, then returns at once.
	 */
	private void getListType() {
		isLoading = true;
		new AtFriendsFragment$6(this).start();
	}
	
	/**
	 * Offline path for listType 11. When the network check fails, the saved page JSON is parsed
	 * and shown directly. If its page_list is empty or parsing throws a RuntimeException, control
	 * falls through and the network loader starts anyway.
	 */
	private void clearChatData() {
		String pageJson = preferences.getString("saved_pages_json"+Variables.lastUpdateTime, null);
		if (!Methods.checkNetwork((Context) activity, false)) {

			try {
				JsonArray friendJsonArray;
				friendJsonArray = JsonObject.parse(pageJson).getJsonArray("page_list");

				if (friendJsonArray != null && friendJsonArray.size() > 0) {
					if (cachedFriends != null
							&& cachedFriends.size() > 0) {
						friendList2.clear();
					}
					setErrorVisible(false);
					setSavedFriends(friendJsonArray);
					// Releases the pinyin cache on the UI thread, as the network loader does after
					// a successful reply.
					runOnUiThread(new AtFriendsFragment$7(this));
					contactListView.onRefreshComplete();
					updateLetterIndex();
					return;
				}
			} catch (RuntimeException e) {
				// unusable cached pages, load them from the network below
			}

		}
		isLoading = true;
		new AtFriendsFragment$8(this).start();
	}

	public final void setSavedFriends(JsonArray savedFriendJsonArray) {
		// Replaces cachedFriends with a new list parsed from the pages array.
		cachedFriends = chatContactData.parseJsonItems(savedFriendJsonArray);
	}
	
	public final void setFriendList(JsonArray friendJsonArray) {
		// Replaces friendList2 with a new list built from the friends array.
		friendList2 = chatContactData.loadFriends(friendJsonArray, false);
	}
	
	public final void setListType(int position) {
		Methods.recordWarning("onItemClick position==" + position + "##");
		FriendItem item = chatContactData.getItem(position);
		Map<Long, Boolean> itemMap = contactAdapter.checkedFriends;
		// A null item or a null checkedFriends map makes the click do nothing.
		if (itemMap != null && item != null){						
			// The map must already hold an entry for this id, because the Boolean is unboxed;
			// checked is the opposite of that entry.
			boolean checked = !itemMap.get(item.getLastActiveTime());
			if (checked) {
				// With the cap at 10, nine selected ids still allow one more; at ten the toast is
				// shown and nothing changes.
				boolean b = 0 + idList.size() >= maxAtCount;

				if (b) {
					Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.confirm_nearby_friend_suceess), true);
					return;
				} else {
					// If the id is already in idList although the map said unchecked, the click
					// removes it and stores false, so no duplicate is added.
					if(!idList.contains(item.getLastActiveTime())){
						idList.add(item.getLastActiveTime());
						nameList.add(item.getName());
					}else{
						
						// The id is removed by position, and the name at that same position is
						// removed with it.
						int idIndex = idList.indexOf(item.getLastActiveTime());
						idList.remove(idIndex);
						nameList.remove(idIndex);
						checked=false;
					}
					
				}
			} else {
				// Unchecking removes the id and the name at the same index; an id not found (-1)
				// leaves both lists alone.
				int idIndex = idList.indexOf(item.getLastActiveTime());
				if (idIndex >= 0) {
					idList.remove(idIndex);
					nameList.remove(idIndex);
				}
			}
			// The map is written after the lists change, then refreshText rebuilds the chips from
			// idList and nameList.
			contactAdapter.checkedFriends.put(item.getLastActiveTime(),
					checked);
			refreshText();
			Methods.hideKeyboard(selectedEditText);
		}
	}
	
	@Override
	protected final void loadData(boolean onPullDown) {
		// The progress bar is shown on the UI thread and is skipped during a refresh.
		runOnUiThread(new Runnable() {
			public void run() {
				if (hasProgressBar() && !isRefreshing) {					
					showProgressBar();
					letterListView.setVisibility(View.GONE);
				}
			}
		});
		String key = atFriendKey;
		initPullUpdateTimeDao();
		// listType 8 picks a loader by privacy 0 or 1. listType 11 goes through clearChatData. Any
		// other type or privacy starts no loader.
		if (listType == 8) {
			if (privacy == 0) {
				getUserId();
			} else if(privacy == 1) {
				getListType();
			}

		} else if (listType == 11) {
			clearChatData();
		}
	}
	
	@Override
	public final void onDataPrepared() {
		// Marks each id passed in from the launch arguments as checked, so the adapter shows them
		// selected.
		for(int i=0;i<idList.size();i++){
			contactAdapter.checkedFriends.put((Long) idList.get(i), true);	
		}
		
	}
	
	@Override
	public final void refreshContent() {
		
	}
	
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setStyle(1)
				.setTitle(getResources().getString(R.string.friend_list_at_display_name)).setBackVisible(true)
				.setBackListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.finish();
					}
				}).build();
		// The right header button confirms the selection.
		mode.showRightAction = true;
		mode.rightBackground = R.drawable.new_topbar_btn;
		mode.rightIcon = activity.getResources().getDrawable(R.drawable.publisher_at_selector);
		// Voice flow: reads uids from atMarkup and picks the first internal and the first external
		// uid to fetch up to two head images for SoundPublisher. Other flow: broadcasts atMarkup
		// under at_freq_friends_back and finishes.
		mode.rightClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Methods.recordWarning("---finish at:"+atMarkup);
				if (fromVoice) {
					// With nothing selected, the voice publisher is launched with a single space
					// and no friends.
					if (TextUtils.isEmpty(atMarkup)) {
						SoundPublisher.launchWithPhoto(activity, null, null, 0,
								" ");
						activity.finish();
					} else {
						ArrayList uids = AtFreqFriendsTools
								.parseAtUids(atMarkup.toString());
						Methods.recordWarning("uids size:"+(uids==null?-1: uids.size()));
						if (uids != null) {
							long internalUid = 0;
							long externalUid = 0;
							// Stops once both kinds are found. For uids [internal A, internal B,
							// external C] it keeps A, skips B and keeps C.
							for (int i = 0; i < uids.size(); i++) {
								if (internalUid == 0
										&& Methods
										.isInternalUid((Long) uids.get(i))) {
									internalUid = (Long) uids.get(i);
								} else {
									if (externalUid == 0
											&& !Methods
											.isInternalUid((Long) uids
													.get(i))) {
										externalUid = (Long) uids.get(i);
									}
								}
								// just need one external and one internal user
								// id
								if (externalUid > 0 && internalUid > 0) {
									break;
								}
							}

							Bitmap bm = null;
							String senderHeadUrl = null;
							// The external head URL is the first element returned by the friends
							// DAO; the bitmap is looked for in memory first, then in the cached
							// file.
							if (externalUid > 0) {
								String[] temp = FriendsDAO.getInstance().getNameAndHeadUrlByUid(activity, externalUid);
									
								if (temp != null && temp.length > 0) {
									senderHeadUrl = temp[0];
									ImageLoader$HttpImageRequest requst = new ImageLoader$HttpImageRequest(
											senderHeadUrl, false);
									bm = imageLoader2.getFromMemory(requst);
									if (bm == null) {
										bm = ImageLoader
												.loadCachedBitmap(senderHeadUrl);
									}
								}
							}

							Bitmap internalBm = null;
							String imgUrl = null;
							// The internal uid's head URL is looked up by id in cachedFriends, so
							// it is found only when that list holds the friend.
							if (internalUid > 0) {
								String headUrl = null;
								int friendsCount = cachedFriends == null ? 0
										: cachedFriends.size();
								for (int i = 0; i < friendsCount; i++) {
									if (cachedFriends.get(i)
											.getLastActiveTime() == internalUid) {
										headUrl = cachedFriends.get(i).getHeadUrl();
										break;
									}
								}
								if (!TextUtils.isEmpty(headUrl)) {
									ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(
											headUrl, false);
									internalBm = imageLoader2.getFromMemory(request);
									if (internalBm == null) {
										internalBm = ImageLoader
												.loadCachedBitmap(headUrl);
									}
									imgUrl = headUrl;
								}
							}
							SoundPublisher.launchWithFriends(activity, atMarkup
									.toString(), uids.size(), bm,
									senderHeadUrl, internalBm, imgUrl);
							activity.finish();

						} else {
							activity.finish();
						}
					}

				} else {
					// A null atMarkup becomes empty, so the broadcast carries a string.
					if (atMarkup == null) {
						atMarkup = new StringBuffer();
					}
					Intent intent = new Intent("at_freq_friends_back");
					if (fromWhichActivity == 0) {
						intent.putExtra("from_which", 0);
					} else {
						intent.putExtra("from_which", 1);
					}
					intent.putExtra("friends", atMarkup.toString());
					activity.sendBroadcast(intent);
					activity.finish();
					// The transition animation is set after finish.
					if (finishActivityWithAnim) {// 加过渡效果
						activity.overridePendingTransition(
								R.anim.activity_payment_right_in_anim,
								R.anim.activity_left_out_normal_anim);
					}
				}

			}
		};
		mode.rightEnabled = true;
		return mode;
	}
	
	@Override
	public final void onStop() {
		super.onStop();

	}
	

	// positions of every @ in the text, starting with 0
	private List releaseListView() {
		List atIndexes = new ArrayList();
		atIndexes.add(0);
		int m = 0;
		int i = 0;
		// Each search starts one past the last match. For atText "5@ 9@ " the result is [0, 1, 4]:
		// searching from 1 finds 1, from 2 finds 4, and from 5 finds nothing, which ends the loop.
		while (i >= 0 && i < atText.length()) {
			i = atText.indexOf(atPrefix, m + 1);
			if (i >= 0) {
				atIndexes.add(i);
				m = i;
			}
		}
		return atIndexes;
	}
	
	private void rebuildText(){
		atText = new StringBuffer();
		atMarkup = new StringBuffer();
		// Builds the same strings as refreshText without putting them into the field; ids [5] and
		// names ["n"] give "5@ " and "@n(5)".
		for (int i = 0; i < idList.size(); i++) {
			atText.append(idList.get(i)).append(atPrefix + separator);
			atMarkup.append("@").append(nameList.get(i)).append("(")
					.append(idList.get(i)).append(")");
		}
	}
	
	private static void launchForUser(Context context, int privacy, long uid) {
		// A null context or a negative uid throws before any bundle is built. A context that is
		// neither host type opens nothing.
		if (context == null) {
			throw new NullPointerException(
					"Application context must not be null!");
		} else if (uid < 0L) {
			throw new IllegalArgumentException("Illegal user id!");
		}
		Bundle args = new Bundle();
		args.putLong("userId", uid);
		args.putInt("privacy", privacy);
		// This entry point always starts with no preselected friends.
		args.putInt("currentAtCount", 0);
		if (context instanceof DesktopActivity) {
			((DesktopActivity) context).openFragmentWithArgs(
					AtFriendsFragment.class, args, null);
		} else if (context instanceof TerminalIndependenceActivityTwo) {
			((TerminalIndependenceActivityTwo) context).openFragment(
					AtFriendsFragment.class, args, null);
		}
	}

	/**
	 * Takes the ui request to at some friends
	 * 
	 * @param uid
	 *            the user id
	 */
	public static void launch(Context context, int privacy, long uid,
			int currentAtCount, int type, int atActivity, long[] friendsId,
			ArrayList friendsName) {
		// A null context or a negative uid is rejected before anything is built.
		if (context == null) {
			throw new NullPointerException(
					"Application context must not be null!");
		} else if (uid < 0L) {
			throw new IllegalArgumentException("Illegal user id!");
		}
		Bundle args = new Bundle();
		Methods.recordWarning(new StringBuilder("userId:").append(
				uid==0?Variables.lastUpdateTime:uid).toString());
		// uid 0 is stored as Variables.lastUpdateTime; onCreate later sets userId back to 0 when
		// listType is 8 and privacy is 0.
		args.putLong("userId", uid==0?Variables.lastUpdateTime:uid);
		args.putInt("privacy", privacy);
		args.putInt("currentAtCount", currentAtCount);
		args.putInt("type", type);
		args.putInt("from_which_activity", atActivity);
		args.putLongArray("idList", friendsId);
		args.putStringArrayList("nameList", friendsName);
		TerminalIndependenceActivityTwo.launchFragment(context,
				AtFriendsFragment.class, args, false, true, 0);
	}

	public static void launchFromVoice(Context context, String uids,
			int currentAtCount, int type) {
		Bundle args = new Bundle();
		args.putLong("userId", 0);
		args.putInt("privacy", 0);
		args.putInt("currentAtCount", currentAtCount);
		long[] friendsId = null;
		ArrayList<String> friendsName = null;
		// The id array is sized by currentAtCount and filled, together with a new name list, by
		// AtFreqFriendsTools.extractUidsAndNames. A null uids string sends no ids and no names.
		if (currentAtCount > 0) {
			friendsId = new long[currentAtCount];
		}

		if (uids != null) {
			friendsName = new ArrayList<String>();
			AtFreqFriendsTools.extractUidsAndNames(uids, friendsId, friendsName);
		} else {
			friendsId = null;
		}
		args.putInt("type", type);
		args.putLongArray("idList", friendsId);
		args.putStringArrayList("nameList", friendsName);
		args.putBoolean("fromvoice", true);
		TerminalIndependenceActivityTwo.launchFragment(context,
				AtFriendsFragment.class, args, true, true, 0);
	}

	private void removeAt(Long uidToRemove, int indexToRemove) {
		// -1 means the id is not in idList, and nothing happens. Otherwise the id and name at that
		// index are removed, the field is redrawn and the id is unchecked in the adapter.
		if (indexToRemove == -1) {
			return;
		}

			idList.remove(indexToRemove);
			nameList.remove(indexToRemove);
			refreshText();
			contactAdapter.checkedFriends.put(uidToRemove, false);
			this.contactAdapter.refresh();
	}

	/**
	 * Rebuilds atText and atMarkup from the parallel lists and draws the chips. The cursor goes
	 * after atText, so text typed beyond that point is treated as a search filter by
	 * onTextChanged.
	 */
	final void refreshText() {
		if (idList.size() >= 0) {
			atText = new StringBuffer();
			atMarkup = new StringBuffer();
			for (int i = 0; i < idList.size(); i++) {
				atText.append(idList.get(i)).append(atPrefix + separator);
				atMarkup.append("@").append((String) nameList.get(i)).append(
						"(").append((Long) idList.get(i)).append(")");
			}
			
			selectedEditText.setText(buildAtSpans());
			selectedEditText.setSelection(atText.length());
			
		}
	}

	private boolean isAtLimitReached() {
		return 0 + idList.size() >= maxAtCount;
	}

	private void clearAtFriends() {
		// Posted to the UI thread because it clears the edit field.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (idList != null && nameList != null) {
					idList.clear();
					nameList.clear();
					selectedEditText.setText("");
				}
			}
		});
	}

	/**
	 * Parses the launch arguments the same way onCreate does inline.
	 */
	private void readArguments(Bundle args) {
		if (args != null) {
			fromWhichActivity = args.getInt("from_which_activity");
			fromVoice = args.getBoolean("fromvoice");
			listType = args.getInt("type");
			userId = args.getLong("userId", 0);
			privacy = args.getInt("privacy");
			Methods.recordWarning("userId:" + userId);
			// listType 8 with privacy 0 sets userId to 0, whatever was passed in.
			if(listType == 8 && privacy == 0){
				Methods.recordWarning("userId becomes 0");
				userId = 0;
			}
			finishActivityWithAnim = args.getBoolean("is_finish_activity_with_ainm");
			idList.clear();
			nameList.clear();
			long[] l = args.getLongArray("idList");
			// nameList is taken from the bundle as given, or replaced by an empty list when either
			// array is missing.
			nameList = args.getStringArrayList("nameList");
			if ( l != null && nameList != null) {
				for (int i = 0; i < l.length; i++) {
					// A 0 id ends the list, so an array from launchFromVoice sized by
					// currentAtCount gives only its leading non-zero ids.
					if (l[i] == 0L) {
						break;
					} else {
						idList.add(Long.valueOf(l[i]));
					}
				}
			}else{
				nameList = new ArrayList();
			}
		}else{
			listType = 8;
		}
	}

	private SpannableString buildAtSpans() {
		selectedEditText.setText(atText);
		SpannableString spannable = new SpannableString(selectedEditText.getText());
		atIndexes = releaseListView();
		int atCount = atIndexes.size();
		// atIndexes holds one entry more than there are @ signs, so stopping before atCount - 1
		// gives exactly one span per selected friend. Index i matches nameList because atText is
		// built in idList order.
		for (int i = 0; i < atCount && i < atCount - 1; i++) {
			TextView view = new TextView(activity);
			view.setBackgroundResource(R.drawable.friend_item_at_bg);
			view.setPadding(12, 4, 12, 4);
			view.setTextSize(14.0f);
			view.setTextColor(getResources().getColor(R.color.friend_list_at_name_color));
			view.setClickable(true);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setText(new StringBuilder("@").append(
					(String) nameList.get(i)).toString());
			spanViews.add(view);
			FriendsDrawableSpan span = new FriendsDrawableSpan(activity, view);
			int start = 0;
			
			if (i == 0) {
				start = (Integer) atIndexes.get(i);
			} else {
				start = (Integer) atIndexes.get(i) + atPrefix.length()
						+ separator.length();
			}
			int end = (Integer) atIndexes.get(i + 1) + offset;
			if (start >= 0 && end >= 0) {
				spannable
						.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container,
				savedInstanceState);
		
		// The window is sized by orientation here, and again in onConfigurationChanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Methods.setupWindowLarge(getActivity());
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Methods.setupWindowSmall(getActivity());
		}
		selectedEditText=friendListLayout.getSelectedEditText();
		
		if (showListener != null) {
			showListener.onShow();
		}
		selectedEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Methods.recordWarning("-----eText.off=="+selectedEditText.offset);
					if (atIndexes == null) {
						break;
					}
					
					// selectedEditText.offset minus offset is looked up in atIndexes; a match at
					// position k gives chip k - 1. With atIndexes [0, 1, 4], an offset of 2 finds
					// 1 at position 1 and removes chip 0, while a value not found gives -2 and
					// nothing happens.
					int index = atIndexes.indexOf(selectedEditText.offset - offset) - 1;

					Methods.recordWarning("--delete index=="+index);
					
					if (index >= 0 && index < (Long) idList.get(index)) {
						removeAt((Long) idList.get(index), index);
					}

					break;
				}

				return false;
			}
			
		});
		
		// The search watcher is attached only when needsSearchWatcher is set.
		if (needsSearchWatcher) {
			addSearchWatcher();
		}
		view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key (not a repeat) finishes the host activity directly.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					activity.finish();
					return true;
				} else {
					return false;
				}
			}
		});

		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Argument parsing matches readArguments; a missing bundle falls back to listType 8.
		Bundle args = getArguments();
		if (args != null) {
			fromWhichActivity = args.getInt("from_which_activity");
			fromVoice = args.getBoolean("fromvoice");
			listType = args.getInt("type");
			userId = args.getLong("userId", 0);
			privacy = args.getInt("privacy");
			Methods.recordWarning(new StringBuilder("userId:").append(userId).toString());	
			if(listType == 8 && privacy == 0){
				Methods.recordWarning("userId becomes 0");
				userId = 0;
			}
			 // A missing flag defaults to no transition animation.
			 finishActivityWithAnim = args.getBoolean("is_finish_activity_with_ainm",false);
			idList.clear();
			nameList.clear();
			long[] l = args.getLongArray("idList");
			nameList = args.getStringArrayList("nameList");
			if ( l != null && nameList != null) {
				for (int i = 0; i < l.length; i++) {
					if (l[i] == 0L) {
						break;
					} else {
						idList.add(Long.valueOf(l[i]));
					}
				}
			}else{
				nameList = new ArrayList();
			}
			

		}else{
			listType = 8;
		}
		
		imageLoader2 = ImageLoaderManager.getLoader(1, getActivity());
		// Opens MY_PREF, where the listType-11 loader saves page JSON and clearChatData reads it.
		preferences = getActivity().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);

	}

	@Override
	public final void hideKeyboard() {
		// Hides the soft keyboard by setting the window's input mode.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Methods.setupWindowLarge(getActivity());
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            	Methods.setupWindowSmall(getActivity());
            }
	}
	@Override
	public final void onResume() {
		super.onResume();
		// Redraws the chips for friends already chosen or passed in when the fragment resumes.
		if(idList.size()>0){
			refreshText();	
		}
		
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void addSearchWatcher() {
		// Edits are handled in two ways. Deleting part of the chip text removes that friend, found
		// by comparing the "@ " tokens before and after the edit. Text after atText filters the
		// friend list by pinyin.
		selectedEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				currentText = s.toString();
				currentTokens = currentText.split(atPrefix + separator);
				if (currentTokens.length > 0 && previousTokens.length > 0) {
					
					// A deletion is assumed when the token count drops, the text gets shorter, or
					// the first token turns empty.
					if (previousTokens.length > currentTokens.length
							|| currentText.length() < previousText.length()
							|| (TextUtils.isEmpty(currentTokens[0]) && !TextUtils
									.isEmpty(previousTokens[0]))) {
						String uid = null;
						// Deleting one character: for "5@ 9@ ", removing the first space leaves
						// "5@9@ ". Its new token "5@9" is not among the old tokens, and the part
						// before "@" is "5", so id 5 is removed.
						if (removedCount == 1) {
							for (int i = 0; i < currentTokens.length; i++) {
								boolean needDelete = true;
								for (int j = 0; j < previousTokens.length; j++) {
									if (currentTokens[i]
											.equals(previousTokens[j])) {
										needDelete = false;
									}
								}
								if (needDelete) {
									String[] arr = currentTokens[i]
											.split(atPrefix);
									if (arr != null && arr.length > 0) {
										uid = arr[0];
									}
									break;
								}
							}
						} else {
							// Other deletions take the first old token that is missing from the
							// new text as the id.
							for (int i = 0; i < previousTokens.length; i++) {
								boolean needDelete = true;
								for (int j = 0; j < currentTokens.length; j++) {
									if (previousTokens[i]
											.equals(currentTokens[j])) {
										needDelete = false;
									}
								}
								if (needDelete) {
									uid = previousTokens[i];
									break;
								}
							}
						}

						// A null or non-numeric uid makes parsing throw and the edit is ignored;
						// an id not in idList gives -1, which removeAt ignores.
						int index = 0;
						try {
							index = idList.indexOf(Long.parseLong(uid));
						} catch (Exception e) {
							return;
						}
						
						removeAt(Long.parseLong(uid), index);
					}
					if (selectedEditText.getText().toString().equals("")) {
					}
				}
			}
			
			// previousText and removedCount carry state from beforeTextChanged to afterTextChanged
			// for the same edit.
			private String previousText = "";
			private int removedCount = 0;
			private String currentText = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				previousText = s.toString();
				// count is the number of characters about to be replaced; a value of 1 selects the
				// single-character branch in afterTextChanged.
				removedCount = count;
				previousTokens = previousText.split(atPrefix + separator);
				if (selectedEditText.getText().toString().trim().equals("")) {
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				selectedEditText.requestFocus();
				// Keeps the cursor at the end of the field on every change.
				int pos = selectedEditText.getText().length();
				selectedEditText.setSelection(pos);

				String filterText;
				if (!TextUtils.isEmpty(atText)) {
					// Only text after atText filters the list. With atText "5@ " and field "5@ li"
					// the filter is "li"; a field no longer than atText gives an empty filter.
					if (pos <= atText.length()) {
						filterText = "";
					} else {
						filterText = s.subSequence(atText.length(), pos)
								.toString();
					}
				} else {
					filterText = s.toString();
				}
				// An empty filter restores the full list, the letter index and the headers, and
				// hides the no-result texts.
				if (TextUtils.isEmpty(filterText)) {
					if(letterListView!=null&&letterListView.getVisibility()==View.GONE)
					{
					letterListView.setVisibility(View.VISIBLE);
					friendListLayout.inviteLayout.setVisibility(View.VISIBLE);
					friendListLayout.headerLayout.setVisibility(View.VISIBLE);
					}
					if(searchResultText!=null&&searchResultText.getVisibility()!=View.GONE)
					{
					searchResultText.setVisibility(View.GONE);
					searchHintText.setVisibility(View.GONE);
					}
					chatContactData.XXfilterPinyinSearch("");
					contactAdapter.refresh();
				} else {
					// A non-empty filter hides the letter index and the headers while results are
					// shown.
					contactListView.resetPinnedPosition();
					if(letterListView!=null&&letterListView.getVisibility()!=View.GONE)
					{
					letterListView.setVisibility(View.GONE);
					friendListLayout.inviteLayout.setVisibility(View.GONE);
					friendListLayout.headerLayout.setVisibility(View.GONE);
					}
					chatContactData.XXfilterPinyinSearch(filterText);
					contactAdapter.refresh();
					// No matches shows the no-result texts; any match hides them.
					if(chatContactData.getCount()==0)
					{
						searchResultText.setVisibility(View.VISIBLE);
						searchHintText.setVisibility(View.VISIBLE);
						searchResultText.setTextColor(getResources().getColor(R.color.basic_color));
						searchResultText.setText(getResources().getString(R.string.search_zero_result));
					}
					else
					{
					searchResultText.setVisibility(View.GONE);
					searchHintText.setVisibility(View.GONE);
					}
				}
			}
		});

	}

}
