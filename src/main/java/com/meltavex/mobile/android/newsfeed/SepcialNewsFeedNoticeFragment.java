/*
 * Shows the user's special-attention friends and lets reminders be switched on or off per friend,
 * or for all at once through the header row. createContentView inflates the layout, loads strings
 * into static fields, shows a progress bar and requests the friend list; the response callbacks
 * fill friends and post runnables to the UI thread that show the list, an empty state or an error
 * state. friends is the same list the adapter shows, and row taps, the header and the layout
 * listener change item statuses in it and set changed. On leaving, changed settings are sent to
 * the server and the resulting on/off label is broadcast and saved.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.friends.FriendFactory;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;

public class SepcialNewsFeedNoticeFragment extends BaseSecondFragment {
	/**
	 * 特别关注朋友列表
	 */
	List friends = new ArrayList();
	LinearLayout contentLayout;
	RelativeLayout headerLayout;
	ListView listView;
	/**
	 * True while the list is shown; the header click and the layout listener clear or set it.
	 */
	boolean expanded = true;
	ImageView arrowImage;
	//文本设置
	TextView headerText;
	//adapter
	SepcialNewsFeedNoticeAdapter adapter;
	/**
	 * The handler is built when the fragment is constructed, so it posts to that thread's looper;
	 * the action response sends its result here.
	 */
	Handler handler = new SepcialNewsFeedNoticeFragmentHandler(this);
	private ViewGroup rootView;

	/**
	 * Set by any user toggle; onLeave sends an update only while this is true.
	 */
	boolean changed;

	private SepcialNewsFeedNoticeFragmentSlipButtonListener slipListener;

	private SepcialNewsFeedNoticeFragmentLayoutChangeListener layoutListener;

    //有改动时提交特别关注设置
	@Override
	public final void onLeave() {

		System.out.println("content" + buildSelectedIds() + changed);

		// Nothing is sent for an empty list, even after a header tap.
		if (changed && friends.size() != 0) {
			ServiceProvider.updateSpecialFriends(
					new SepcialNewsFeedNoticeFragmentActionResponse(this), false, buildSelectedIds());

		}
		//广播通知接收页面改变后的事件
		sendBroadcastNotice();
	}
	
	//动态加载资源
	private void loadStrings() {
		// Stored in static fields so runnables and listeners can read them without a Context;
		// createContentView loads them before requestFriends because the response runnables use
		// them.
		textSelected = getString(R.string.sepcial_notice_selected);
		textEmpty = getString(R.string.sepcial_notice_empty);
		textAll = getString(R.string.sepcial_notice_all);
		noticeOn = getString(R.string.sepcial_notice_on);
		noticeOff = getString(R.string.sepcial_notice_off);

	}
	
	//绑定错误提示视图
	private void refreshErrorState() {
		ErrorMessageUtils.attachToList(rootView, listView);
		ErrorMessageUtils.showRetryError(false);
	}
	
	//空数据展示
	private void showEmptyState() {
		getActivity().runOnUiThread(new SepcialNewsFeedNoticeFragmentEmptyRunnable(this));
	}

	private void requestFriends() {
		ServiceProvider.getSpecialFriends(
				new SepcialNewsFeedNoticeFragmentFriendListResponse(this), false);
	}

	
	/**
	 * Joins the lastActiveTime of each item with status 1, separated by commas. For example,
	 * statuses 1, 0, 1 with values 7 and 9 give "7,9". When every item is off, or the list is
	 * empty, the result is "-1".
	 */
	private String buildSelectedIds() {
		StringBuffer sb = new StringBuffer();
		int count = 0;

		for (Iterator iterator = friends.iterator(); iterator.hasNext();) {
			FriendItem friendItem = (FriendItem) iterator.next();

			if (friendItem.getStatus() == 1) {
				sb.append(friendItem.getLastActiveTime()).append(",");
			} else {
				count++;
			}
		}

		String result = "-1";
		if (count == friends.size()) {
			result = "-1";
		} else {
			// Drops the trailing comma the loop leaves after the last value.
			result = sb.toString().substring(0, sb.lastIndexOf(","));
		}
		return result;
	}

	/**
	 * The off label is chosen only when the list is non-empty and no item has status 1. Any item
	 * on, or an empty list, gives the on label: 3 friends with none on give noticeOff, and 0
	 * friends give noticeOn.
	 */
	private void sendBroadcastNotice() {

		int count = 0;

		for (Iterator it = friends.iterator(); it.hasNext();) {
			FriendItem friendItem = (FriendItem) it.next();
			if (friendItem.getStatus() == 1) {
				count++;
			}
		}

		String content;
		if ((count != friends.size()) && (count == 0)) {
			content = noticeOff;
		} else {

			content = noticeOn;
		}

		Intent intent2 = new Intent("sepical_newsFeed_notice_broad");
		intent2.putExtra("content", content);
		// Once the fragment is detached, getActivity is null and neither the broadcast nor the
		// saved label happens.
		if(getActivity() != null){
			getActivity().sendBroadcast(intent2);
			SharedPrefHelper.putString("sepcial_newsFeend_key", content, getActivity());			
		}
	}

	public static void start(Context context, int i) {
		TerminalIndependenceActivity.launchFragment(context,
				SepcialNewsFeedNoticeFragment.class, null, new Bundle(),
				-1, true, true, i);
	}

	
	static String textSelected;
	static String textEmpty;
	static String textAll;
	static String noticeOn;
	static String noticeOff;
	
	@Override
	public final BaseFlipperHead.Mode getFlipperMode(){
		return new BaseFlipperHead.ModeBuilder().setMode(1).setTitle("特别关注新鲜事提醒").setShowButton(false).build();
	}
	
	/**
	 * contentLayout starts hidden inside the list layout; the response runnables make it visible
	 * once data arrives.
	 */
	private void inflateRoot(LayoutInflater inflater, ViewGroup container){
		rootView = (ViewGroup) inflater.inflate(R.layout.common_listview, container,
				false);
		contentLayout = (LinearLayout) inflater.inflate(
				R.layout.item_fragment_notice, null);
		contentLayout.setVisibility(View.GONE);
		rootView.addView(contentLayout);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views, the adapter and the strings must all exist before requestFriends, because its
		// callbacks use them.
		inflateRoot(inflater, container);
		initViews(contentLayout);
		loadStrings();
		refreshErrorState();
		initProgressBar(rootView);
		showProgressBar();
		requestFriends();

		return rootView;
	}
	
	private void handleRequestFailure(INetRequest request, JsonObject result){
		if (!Methods.handleRequestError(request, result)) {
			if (Methods.isSessionError(result)) {
				getActivity().runOnUiThread(
						new SepcialNewsFeedNoticeFragmentHideRunnable(this));
			}
		}
	}
	
	/**
	 * Called from the friend-list response. It appends parsed items straight into the list the
	 * adapter shows, then posts the UI update. count is the number of parsed items with status 0,
	 * so the runnable can show the all-off label when it equals the list size.
	 */
	void addFriends(JsonArray result){
		int count = 0;

		for (int i = 0; i < result.size(); i++) {
			if (friends != null) {
				FriendItem friendItem = FriendFactory.parse((JsonObject) result.get(i), -1);

				if (friendItem.getStatus() == 0) {
					count++;
				}

				friends.add(friendItem);
			}
		}
		getActivity().runOnUiThread(new SepcialNewsFeedNoticeFragmentShowListRunnable(this, count));	
	}


	private void initViews(View view) {
		headerLayout = (RelativeLayout) view
				.findViewById(R.id.notice_item_layout);
		listView = (ListView) view.findViewById(R.id.notice_list);
		arrowImage = (ImageView) view.findViewById(R.id.notice_status);
		headerText = (TextView) view.findViewById(R.id.notice_state_text);

		// The adapter shares friends, so items added later appear after notifyDataSetChanged.
		adapter = new SepcialNewsFeedNoticeAdapter(getActivity(), friends);
		listView.setAdapter(adapter);
		layoutListener = new SepcialNewsFeedNoticeFragmentLayoutChangeListener(this);
		adapter.setLayoutListener(layoutListener);

		new SepcialNewsFeedNoticeFragmentSlipButtonListener(this);

		headerLayout
				.setOnClickListener(new SepcialNewsFeedNoticeFragmentHeaderClickListener(this));
	}
	

	/**
	 * Writes 1 or 0 to every item without refreshing the list; callers follow with
	 * notifyDataSetChanged.
	 */
	void setAllChecked(boolean checked) {
		Iterator iterator = friends.iterator();
		while (iterator.hasNext()) {
			FriendItem item = (FriendItem) iterator.next();
			if (checked) {
				item.setStatus(1);
			} else {
				item.setStatus(0);
			}
		}
	}

}
