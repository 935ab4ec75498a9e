/*
 * Shows the chat contact list and keeps the local friends table in step with the server. loadData
 * runs on the DB event thread. It fills the list from the local friends table when the fragment is
 * not refreshing, the requested user is the signed-in one (userId 0 or Variables.lastUpdateTime)
 * and the table could be read. Otherwise it asks the server through ServiceProvider. In that case
 * a non-empty result is shown, and for the signed-in user it replaces the stored friends on a
 * separate thread. While resumed, the fragment listens for a broadcast that finishes its host
 * activity.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.friends.FriendsBaseContentFragment;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Date;
import java.util.List;

@BackTop(method = "returnTopScroll")
public class ChatContactCardFragment extends FriendsBaseContentFragment {

	public boolean loaded = false;
	private static Handler handler = new Handler();
	private String title;
	/**
	 * Broadcast action that the receiver below listens for; any broadcast of it while this
	 * fragment is resumed finishes the host activity.
	 */
	private static String finishSelfAction = "chatcontact_finish_self_action";

	/**
	 * Reads no id: it only asks contactAdapter to refresh, and does nothing while the adapter has
	 * not been created.
	 */
	private void getUserId() {
		if (contactAdapter != null) {
			contactAdapter.refresh();
		}

	}
	
	  /**
	   * Passes Variables.lastUpdateTime as "userId". loadData treats that value the same as 0, so
	   * this launch reads the list from the local database when the friends table can be read.
	   */
	  public static void startChatContactCard(Context context) {
			Bundle bundle = new Bundle();
			bundle.putLong("userId", Variables.lastUpdateTime);
			bundle.putInt("type", 12);
			TerminalIndependenceActivity.launchFragment(context, ChatContactCardFragment.class, null, bundle, -1, true, false, -1);
	  }

	/**
	 * Missing keys read back as 0 under Bundle defaults, so an empty bundle selects type 0 and
	 * userId 0.
	 */
	private void restoreArguments(Bundle bundle) {
		if (bundle != null) {
			listType = bundle.getInt("type");
			userId = bundle.getLong("userId");
		}
	}

	@Override
	public void refreshContent() {

	}

	/**
	 * The superclass mode is built and then discarded. The returned mode uses type 1, the title
	 * set in onCreateView, and shows the left action.
	 */
	@Override
	public BaseFlipperHead.Mode getFlipperMode() {
		super.getFlipperMode();
		BaseFlipperHead.Mode FlipperMode = new BaseFlipperHead.ModeBuilder()
				.setType(1).setTitle(title).build();
		FlipperMode.showLeftAction = true;
		return FlipperMode;
	}

	public void onRefreshEnd() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Methods.recordEvent("",
				"--onCreateView  ChatContactContentFragment thread"
						+ Thread.currentThread().getId());
		// The title is read from the activity's resources only after the superclass has built the
		// view.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		title = activity.getResources().getString(R.string.chat_contact);
		if (showListener != null) {
			showListener.onShow();
		}
		return view;
	}

	@Override
	public void onResult(int requestCode, Bundle data) {
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle bundle = getArguments();
		if (bundle != null) {
			listType = bundle.getInt("type");
			userId = bundle.getLong("userId");
		} 
	}
	
	/**
	 * The whole body runs inside a DB request. UI changes are either posted to the UI thread or
	 * made in the network callback.
	 */
	@Override
	protected void loadData(boolean firstTime) {
		DBEvent.post( new SampleDBUIRequest() {

			@Override
			public void dbOperation() {
				Methods.recordEvent("", "----chat  getList:" + Thread.currentThread().getId());
				initPullUpdateTimeDao();
				postToUi(new Runnable() {
					@Override
					public void run() {
						// The posted runnable may run after the fragment has been detached, so it
						// returns early instead of touching views.
						if (!isAttached()) {
							return;
						}
						// During pull-to-refresh, the progress and error state are left to the
						// refresh flow.
						if(!isRefreshing) {
							dismissProgressBar();
							setErrorVisible(false);
							letterListView.setVisibility(View.GONE);
						}
					}
				});
				JsonArray friendList;
				try {
					friendList = ((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS))
							.getFriends(activity, "nameindex, username ASC", false);
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
					friendList = null;
				}
				
				// A non-null but empty table still takes this local branch, so no server call is
				// made for it.
				if ( !isRefreshing && (userId == 0L || userId == Variables.lastUpdateTime)&& friendList != null ) {
					setListItem(friendList);
					Methods.recordEvent("",
					"get all chat friends from db:" + friendList);
					updateLetterIndex();
				} else {
					Methods.recordEvent("", "get all chat friends from network");
					ServiceProvider.getFriendList(userId, new INetResponse() {
						@Override
						public void onResponse(final INetRequest request,
								final JsonValue response) {
							if(response instanceof JsonObject) {
								final JsonObject result = (JsonObject) response;
								Methods.recordEvent("","response thread:" + Thread.currentThread().getId()
										+ "---result==" + result);
								// A true result is treated as success; otherwise the error JSON is
								// shown and the list is left as it was.
								if( Methods.handleRequestError(request,result) ){
									dismissProgressBar();
									final JsonArray friendList = result.getJsonArray("friend_list");
									// A missing or empty friend_list clears the shown list instead
									// of keeping stale entries.
									if (friendList != null && friendList.size() > 0) {
										setErrorVisible(false);
										setListItem(friendList);
										// The items are parsed here, before the thread starts, so
										// the background thread works on a finished list.
										final List list = chatContactData.parseJsonItems(friendList);
										PinyinUtils.releaseCache();
										lastLoadTime = new Date().getTime();
										// Only the signed-in user's list is cached. The table is
										// cleared before the insert, so it holds exactly the
										// latest server list, and the save time is stored under
										// chatFriendKey.
										if(userId == 0L || userId == Variables.lastUpdateTime){
											new Thread() {
												@Override
												public void run() {
													try {
														FriendsDAO friendsDAO = (FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS);
														friendsDAO.clearFriendsList(activity);
														friendsDAO.insertFriends(list, activity);
														saveUpdateTime(FriendsBaseContentFragment.chatFriendKey, lastLoadTime);
													} catch (NotFoundDAOException e) {
														e.printStackTrace();
													}
													
												};
											}.start();
										}
									} else {
										resetListData();
									}
									contactListView.onRefreshComplete();
								}else{
									showJsonError(result);
								}
								updateLetterIndex();
							}
							// Reset for every response, including non-object ones, so a later
							// loadData can take the local branch again.
							isRefreshing = false;
						}

					}, 1, 2000, false);
				}
			}

			@Override
			public void onDbOperationFinishInUI() {}
		});

	}
	
	/**
	 * Replaces friendList with the contacts built from the JSON array and logs how long the build
	 * took.
	 */
	public void setListItem(JsonArray array) {
		long startTime = System.currentTimeMillis();
		friendList = chatContactData.loadContacts(array);
		Methods.recordEvent( "", "----setListItem time== " + (System.currentTimeMillis() - startTime));
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity != null) {
				activity.finish();
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(finishSelfAction);
		// Registered on every resume and unregistered on every pause. Keeping this pair balanced
		// matters, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		activity.registerReceiver(receiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		activity.unregisterReceiver(receiver);
		if (isAttached()) {
			dismissProgressBar();
		}
		// Contact data is dropped on pause, so the list is rebuilt by the next load.
		chatContactData.clearData();
	}

}
