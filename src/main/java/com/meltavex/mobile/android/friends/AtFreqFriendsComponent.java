/*
 * Drives a grid of frequently mentioned friends under a text field and keeps the grid's checked
 * marks in step with the @name(uid) mentions in that field. The constructor registers a receiver
 * for the "at_freq_friends_back" broadcast. setupWithInfo must run before initFriendPanel, because
 * it finds the grid view and sets privacy, either directly or from a network reply.
 * initFriendPanel builds the adapter only when privacy is 0 or 1; after that, friend cells add or
 * remove mentions and the last two cells open the full friend list. Results that come back by
 * broadcast are merged into the text by insertAtNames, and destroy unregisters the receiver.
 */
package com.meltavex.mobile.android.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class AtFreqFriendsComponent implements OnClickListener {

	/**
	 * Privacy level that gates the panel and the list cells: 0 or 1 allow them, and -1 makes
	 * checkSendable refuse. It is set by setupWithInfo, by the reply callback in handleFriendInfo,
	 * or copied from AtFriendsInfo.
	 */
	int privacy = 0;
	/**
	 * Compared with AtFriendsInfo.getType in handleFriendInfo to choose how privacy is obtained.
	 */
	private static int TYPE_ONE = 1;
	private static int TYPE_TWO = 2;
	private static int TYPE_THREE = 3;
	private static int pendingType;
	private static int defaultType = TYPE_ONE;
	/**
	 * Reused by touchAtFriendsList to collect the names of the mentions in the text; destroy
	 * clears it and sets it to null.
	 */
	private ArrayList atNames = new ArrayList();

	/**
	 * Backing list shared with the adapter: loadFriendAdapter fills it with up to 13 friends plus
	 * two trailing blank items, and onClick treats those last two positions as action cells.
	 */
	ArrayList friendList = new ArrayList();
	AtFreqFriendsAdapter adapter;
	Context context;
	EditText editText;

	private View rootView;

	/**
	 * Uids of the mentions currently in the text, reparsed on every edit once the panel is set up.
	 */
	public ArrayList atUserIds;
	private long userId;
	private int atCount;
	private BroadcastReceiver receiver;
	private GridView gridView;
	private long[] uids;

	public AtFreqFriendsComponent(Context context, EditText editText) {
		super();
		this.context = context;
		this.editText = editText;

		// Registered on the given context, so destroy must unregister it from that same context.
		// On API 33 and above the receiver is marked not exported, so other apps cannot deliver to
		// it.
		this.receiver = new FreqFriendReceiver();
		IntentFilter filter = new IntentFilter("at_freq_friends_back");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this.receiver, filter);
		}
	}

	private void attachView(View baseView) {
		rootView = baseView;
		findGridView();
	}

	private void findGridView() {
		gridView = (GridView) rootView
				.findViewById(R.id.publisher_frequentc_friends);
	}

	/**
	 * 处理传入的参数
	 * 
	 * @param baseView
	 * @param atInfo
	 */
	public final void setupWithInfo(View baseView, AtFriendsInfo atInfo) {
		// With null info, privacy becomes 0, which lets the panel open, and userId keeps its
		// earlier value.
		attachView(baseView);
		if (atInfo == null) {
			privacy = 0;
		} else {
			handleFriendInfo(atInfo);
			userId = atInfo.getUserId();
		}
	}

	/**
	 * 获取隐私设置
	 * 
	 * @param atInfo
	 */
	private void handleFriendInfo(AtFriendsInfo atInfo) {
		// When handleRequestError returns true, the privacy_level field, parsed as an int, becomes
		// privacy. If it is a session error, a network toast is shown instead and privacy keeps
		// its earlier value.
		INetResponse getPrivacy = new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				if (response instanceof JsonObject) {
					JsonObject result = (JsonObject) response;
					if(Methods.handleRequestError(request, result)) {
						privacy = Integer.valueOf(result.getJsonValue("privacy_level").toString());
					} else if (Methods.isSessionError(result)) {
						Methods.showNetErrorToast();
					} 
				}
				
			}
		};
		if (atInfo != null) {
			int type = atInfo.getType();
			long sourceId = atInfo.getSourceId();
			long userId = atInfo.getUserId();
			// Types one and three ask the server (type three through the by-type call, passing 1),
			// type two takes the level carried in the info, and any other type resets privacy to
			// 0.
			if (type == TYPE_ONE) {
				ServiceProvider.getPrivacyLevel(getPrivacy, sourceId, userId, false);
			} else if (type == TYPE_TWO) {
				privacy = atInfo.getPrivacy();
				Log.d("privacy", "mPrivacy from atFriendInfo="+privacy);
			} else if (type == TYPE_THREE) {
				ServiceProvider.getPrivacyLevelByType(getPrivacy, 1, sourceId, userId,
						false);
			} else {
				privacy = 0;
			}
		}
	}

	/**
	 * 刷新常用@好友面板，隐私设置不允许时返回false
	 */
	public final boolean initFriendPanel() {
		// For any privacy other than 0 or 1 this returns false and leaves the grid and the text
		// field untouched.
		boolean isPanelInited = false;
		if (privacy == 0
				|| privacy == 1) {
			adapter = AtFreqFriendsTools.loadFriendAdapter(context, friendList);
			adapter.setOnClickListener(this);
			gridView.setAdapter(adapter);
			isPanelInited = true;
			// Clears every mark with resetChecked, then checks each friend already mentioned in
			// the text.
			atUserIds = AtFreqFriendsTools.parseAtUids(editText.getText()
					.toString());
			adapter.setItems(friendList);
			adapter.resetChecked(friendList);
			for (int i = 0; i < atUserIds.size(); i++) {
				adapter.checkedMap.put(atUserIds.get(i), true);
			}
			// Each call to initFriendPanel adds another watcher to the same field.
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// On every edit the uids are reparsed and marked checked; marks are not reset
					// here.
					atUserIds = AtFreqFriendsTools.parseAtUids(editText
							.getText().toString());
					adapter.setItems(friendList);
					for (int i = 0; i < atUserIds.size(); i++) {
						adapter.checkedMap.put(atUserIds.get(i), true);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
		return isPanelInited;
	}

	/**
	 * 负责处理返回的消息
	 * 
	 * @param str
	 */
	public final void insertAtNames(String str) {
		// The returned mentions are inserted at the cursor start.
		int beginIndex = editText.getSelectionStart();
		String input = editText.getText().toString();

		// 以下为检测逻辑
		ArrayList inputUidList = AtFreqFriendsTools.parseAtUids(input);
		// After the two loops, inputOldList holds text mentions absent from str, and strNewList
		// holds str mentions already in the text. Example: text "@a(1)@b(2)" and str "@b(2)@c(3)"
		// give inputOldList [1] and strNewList [2], so "@c(3)" is inserted and "@a(1)" is removed,
		// leaving exactly the mentions in str.
		ArrayList inputOldList = new ArrayList();
		inputOldList.addAll(inputUidList);

		ArrayList strUidList = AtFreqFriendsTools.parseAtUids(str);
		ArrayList strNewList = new ArrayList();
		strNewList.addAll(strUidList);

		for (int i = 0; i < inputOldList.size(); i++) {
			if (strUidList.contains(inputOldList.get(i))) {
				inputOldList.remove(inputOldList.get(i));
				// Stepping back after a removal keeps the element that shifted into this index
				// from being skipped.
				i--;
			}
		}
		for (int i = 0; i < strNewList.size(); i++) {
			if (!inputUidList.contains(strNewList.get(i))) {
				strNewList.remove(strNewList.get(i));
				i--;
			}
		}

		if (strNewList.size() != 0) {
			for (int i = 0; i < strNewList.size(); i++) {
				// Drops mentions already present so that inserting str does not duplicate them.
				str = AtFreqFriendsTools.removeAtMention(str, (Long) strNewList
						.get(i));
			}
		}

		input = input.substring(0, beginIndex) + str
				+ input.substring(beginIndex, input.length());

		// Removal runs after the insertion, on the combined text, so uids that are only in the old
		// text are dropped.
		if (inputOldList.size() != 0) {
			for (int i = 0; i < inputOldList.size(); i++) {
				input = AtFreqFriendsTools.removeAtMention(input,
						(Long) inputOldList.get(i));
			}
		}

		SpannableString span = AtFreqFriendsTools.buildAtSpannable(context,
				input);
		editText.setText(span);
		// The cursor goes just after the first occurrence of the inserted str, or to the end when
		// nothing was inserted.
		if (str == null || str.length() == 0) {
			editText.setSelection(input.length());
		} else {
			editText.setSelection(input.indexOf(str) + str.length());
		}

	}

	/**
	 * After this, friendList and atNames are null, so the component cannot be set up again.
	 */
	public final void destroy() {
		if (friendList != null) {
			friendList.clear();
			friendList = null;
		}
		if (atNames != null) {
			atNames.clear();
			atNames = null;
		}
		context.unregisterReceiver(this.receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header: // the grid cell's picture (AtFreqFriendsAdapter), tagged with its position
			int position = (Integer) v.getTag();
			// Positions before the last two are friend cells. The next-to-last cell opens the full
			// list with fromType 8 when privacy allows it; the last cell opens it with 11.
			if (position < friendList.size() - 2) {
				String at_name = adapter.getFriendItem(position)
						.getName();
				// Both the uid written into the mention and the checkedMap key come from the
				// item's getLastActiveTime value.
				long user_id = adapter.getFriendItem(position)
						.getLastActiveTime();
				String at_str = "@" + at_name + "(" + user_id + ")";
				// A checked friend is removed from the text and unchecked. An unchecked friend
				// passes the count check first, then is inserted at the cursor as @name(uid) and
				// checked.
				if ((Boolean) adapter.checkedMap.get(user_id)) {
					String input = editText.getText().toString();
					input = AtFreqFriendsTools.removeAtMention(input, user_id);
					editText.setText(AtFreqFriendsTools.buildAtSpannable(
							context, input));
					editText.setSelection(input.length());
					adapter.checkedMap.put(user_id, false);
				} else {
					// Passing true applies the ten-mention limit only when adding a single friend.
					if (!checkSendable(true)) {
						break;
					}
					int startIdx = editText.getSelectionStart();
					editText.getEditableText().insert(startIdx,
							AtFreqFriendsTools.buildAtSpannable(context, at_str));
					adapter.checkedMap.put(user_id, true);
				}
				adapter.notifyDataSetChanged();
			} else if (position == friendList.size() - 2) {
				if (!checkSendable(false)) {
					break;
				}
				if (privacy == 0
						|| privacy == 1) {
					Methods.recordWarning("mUserId:" + userId + " mPrivacy:" + privacy);
					touchAtFriendsList(8);
				} else {
					Methods.showToast(
							context.getResources().getString(
									R.string.feed_is_private), false);
				}
			} else {
				if (!checkSendable(false)) {
					break;
				}
				touchAtFriendsList(11);
			}
		}

	}

	/**
	 * 检查通过输入框中@数量是否能继续通过
	 */
	private boolean checkSendable(boolean refuseFilter) {
		// Also stores the current mention count in atCount, which touchAtFriendsList passes on.
		// Example: with 10 mentions, adding a friend (refuseFilter true) shows too_much_ats, while
		// opening the list (false) still passes.
		boolean sendable = false;
		atCount = AtFreqFriendsTools.countAtMentions(editText.getText().toString());
		if (privacy == -1) {
			Methods.showToast(
					context.getResources().getString(R.string.get_privacy_failed),
					false);
		} else if (atCount >= 10 && refuseFilter) {
			Methods.showToast(
					context.getResources().getString(R.string.too_much_ats),
					false);
		} else {
			sendable = true;
		}
		return sendable;
	}

	// 打开@好友列表，fromType 区分入口
	private void touchAtFriendsList(int fromType) {
		String input = editText.getText().toString();
		// Room for 13 uids. extractUidsAndNames fills one slot per mention, so the text must not
		// hold more mentions than this.
		uids = new long[13];
		atNames.clear();
		AtFreqFriendsTools.extractUidsAndNames(input, uids, atNames);
		boolean autoReturn = false;
		// The flag is 1 when the host is not an InputPublisherActivity; FreqFriendReceiver uses
		// the same split on from_which.
		if (!(context instanceof InputPublisherActivity)) {
			autoReturn = true;
		}
		// atCount is the value stored by the checkSendable call that every caller makes first.
		AtFriendsFragment.launch(context, privacy, userId, atCount, fromType,
				autoReturn ? 1 : 0, uids, atNames);
	}

	private void setView(View rootView) {

		this.rootView = rootView;

	}

	/**
	 * Accepts a result only when from_which matches the host: 0 for an InputPublisherActivity
	 * context, 1 for any other. An intent without a friends extra is ignored.
	 */
	public class FreqFriendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null) {
				String result = intent.getStringExtra("friends");
				if (result == null) {
					return;
				}
				int atType = intent.getIntExtra("from_which", -1);
				if(AtFreqFriendsComponent.this.context instanceof InputPublisherActivity) {
					if(atType == 0) {
						insertAtNames(result);
					}
				} else if(atType == 1) {
					insertAtNames(result);
				}
			}
			
		}

	}

}
