/*
 * Shows the people found through the device's address book, fetched page by page from the server.
 * createContentView loads every contact, inflates the layout and uses stored flags plus a network
 * check to show one of three panels: the terms-agreement prompt, the contact list or a denied
 * panel. Agreeing stores a flag and starts the first request; requestFriends uploads the contacts
 * once, then asks only for later pages. Each response is handled on the UI thread and appends to
 * the shared static friendList behind the adapter, updating the count header, load-more footer or
 * empty view. clearSessions, run from onDestroy, empties that list and drops the list view so that
 * late responses stop early.
 */
package com.meltavex.mobile.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.contact.Contact;
import com.meltavex.mobile.android.contact.ContactManager;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.loginfree.LoginFreeFactory;
import com.meltavex.mobile.android.loginfree.LoginFreeItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

@BackTop(methodName = "returnTopScroll")
public class GetFriendsFragment extends BaseSecondFragment implements
		ScrollOverListView.OnPullDownListener {
	/**
	 * Set in initViews and nulled by clearSessions; the response callback returns early when it is
	 * null.
	 */
	ScrollOverListView listView;
	LinearLayout agreeTermLayout;
	private Button agreeButton;
	private ImageView toggleImage;
	RelativeLayout contactsLayout;
	Activity activity;
	SharedPreferences preferences;
	TextView countView;
	ImageView headerImage;
	private ContactManager contactManager;
	/**
	 * Loaded once per view creation and sent to the server only with the first request.
	 */
	private Contact[] contacts;
	Resources resources;
	GetFriendsAdapter adapter;
	FrameLayout rootView;
	LinearLayout permissionDeniedLayout;
	private boolean isLoading;
	/**
	 * Starts at 1 and is incremented by onLoadMore before each further request, so the first
	 * load-more asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Once true, later requests pass null instead of the contact array.
	 */
	private boolean contactsSent = false;
	/**
	 * Only getFlipperMode sets this, and only to true when the contact list is visible.
	 */
	private boolean flipperEnabled = false;
	/**
	 * Taken from the shared search keyword when the fragment is built, with null turned into an
	 * empty string.
	 */
	private String searchKeyword = Variables.searchKeyword == null ? ""
			: Variables.searchKeyword;
	private static final String KEY_BACK_CLASS = "mClassBackOnFinishInviting";
	/**
	 * Read from the arguments in onCreate and handed to the invite screen opened from the head
	 * button.
	 */
	Class backClass = null;

	private static final int FIRST_PAGE = 1;
	private static int PAGE_SIZE = 50;
	private static int initialPage = FIRST_PAGE;

	/**
	 * Static, so it is shared by every instance of this fragment and outlives any one of them
	 * until clearSessions empties it.
	 */
	protected static ArrayList friendList = new ArrayList();

	/**
	 * Hosts other than these two activity types open nothing.
	 */
	public static void open(BaseActivity baseActivity) {
		if (baseActivity instanceof DesktopActivity) {
			((DesktopActivity) baseActivity).openFragmentWithArgs(
					GetFriendsFragment.class, null, null);
		} else if (baseActivity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) baseActivity).pushFragment(
					GetFriendsFragment.class, null, null);
		}
	}

	/**
	 * The back class travels in the fragment arguments under KEY_BACK_CLASS and is read back in
	 * onCreate.
	 */
	public static void openWithBackClass(TerminalIndependenceActivity activity,
			Class<?> backClass) {
		Bundle tmParams = new Bundle();
		tmParams.putSerializable(KEY_BACK_CLASS, backClass);
		activity.pushFragment(GetFriendsFragment.class, tmParams, null);
	}

	private void setListView(ScrollOverListView pullToRefreshListView) {
		listView = pullToRefreshListView;
	}

	private void resetListPosition() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/**
	 * preferences must be set before initViews, because updateViewVisibility reads it. The adapter
	 * is attached after initViews, because listView is only found there.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.activity = getActivity();
		this.resources = getResources();
		this.contactManager = ContactManager.getInstance(activity);
		this.contacts = this.contactManager.loadAllContacts();
		this.rootView = (FrameLayout) inflater.inflate(
				R.layout.get_friends_by_contact_frame_layout, container, false);
		preferences = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		this.initViews();
		adapter = new GetFriendsAdapter(activity, this);
		listView.setAdapter(adapter);
		initProgressBar(rootView);
		ErrorMessageUtils.attachToList(rootView, listView);
		// Landscape rows use the full layout and hide the toggle; every other orientation uses
		// compact rows.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adapter.isCompact = false;
			toggleImage.setVisibility(View.GONE);
		} else {
			adapter.isCompact = true;
			toggleImage.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	/**
	 * Clears the view tags of visible rows and nulls listView, so a response arriving afterwards
	 * returns without touching views.
	 */
	@Override
	public final void clearSessions() {
		setFooterVisible(false);

		if (friendList != null) {
			friendList.clear();
		}

		if (adapter != null) {
			adapter.release();
		}

		if (listView != null) {
			listView.setAdapter(null);
			final int count = listView.getChildCount();
			for (int i = 0; i < count; i++) {
				listView.getChildAt(i).setTag(null);
			}
			setListView(null);
		}
		contacts = null;
		searchKeyword = null;
	}

	/**
	 * Posted to the UI thread so it can be called from network callbacks.
	 */
	protected final void setFooterVisible(final boolean enableFootView) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (enableFootView) {
					listView.setShowFooter();
				} else {
					listView.setHideFooter();
				}
			}
		});
	}

	private void initViews() {
		this.contactsLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.contacts_layout);
		this.countView = (TextView) this.rootView
				.findViewById(R.id.total_count_text);
		this.headerImage = (ImageView) this.rootView
				.findViewById(R.id.header_image);
		this.listView = (ScrollOverListView) this.rootView
				.findViewById(R.id.getfriends_listview);
		listView.setHideHeader();
		listView.setOnPullDownListener(this);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setItemsCanFocus(true);
		listView.setFooterDividersEnabled(false);

		this.permissionDeniedLayout = (LinearLayout) this.rootView
				.findViewById(R.id.permission_denied_layout);
		agreeTermLayout = (LinearLayout) this.rootView
				.findViewById(R.id.agree_term_layout);
		toggleImage = (ImageView) this.rootView.findViewById(R.id.toggle_image);
		agreeButton = (Button) this.rootView.findViewById(R.id.agree_button);
		// The agreement flag is stored even when offline. In that case the denied panel replaces
		// the prompt instead of the list.
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferences != null) {
					preferences.edit().putBoolean("_agree_term", true).commit();
				}
				if(Methods.checkNetwork(activity,false)) {
					agreeTermLayout.setVisibility(View.GONE);
					contactsLayout.setVisibility(View.VISIBLE);
					// The list is now visible, so rebuilding the head mode shows the invite button
					// and enables the flipper.
					setFlipperMode(getFlipperMode());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isProgressBarShowing()) {
								dismissProgressBar();
								ErrorMessageUtils.setVisible(false);
							}
						}
					});
					requestFriends();
				}else {
					agreeTermLayout.setVisibility(View.GONE);
					permissionDeniedLayout.setVisibility(View.VISIBLE);
				}
				
			}
		});
		updateViewVisibility();
	}

	/**
	 * The list is shown if contact upload is on in the app-wide settings or the user agreed here.
	 * Otherwise the agreement prompt stays up.
	 */
	private void updateViewVisibility() {
		if (preferences != null) {
			// 获取当前的设置
			boolean isContactUpload = false;
			boolean isAgreeTerm = false;

			SharedPreferences sp = RenrenApplication.getInstance()
					.getSharedPreferences("setting", Context.MODE_PRIVATE);
			if (sp != null) {
				isContactUpload = sp.getBoolean(
						"isContactUpload", false);
				isAgreeTerm = preferences.getBoolean(
						"_agree_term", false);
			}

			if (isContactUpload || isAgreeTerm) {
				if (Methods.checkNetwork(activity,false)) {
					contactsLayout.setVisibility(View.VISIBLE);
				} else {
					permissionDeniedLayout.setVisibility(View.VISIBLE);
				}
			} else {
				agreeTermLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Pull-down refresh does nothing; the header is hidden in initViews.
	 */
	@Override
	public final void onRefresh() {
	}

	/**
	 * Advances the page and fetches it; results are appended to friendList rather than replacing
	 * it.
	 */
	@Override
	public final void onLoadMore() {
		pageIndex++;
		this.isLoading = false;
		requestFriends();
	}

	/**
	 * Builds a callback that applies the response on the UI thread, then sends the request with
	 * the current page and keyword.
	 */
	final void requestFriends() {
		INetResponse iNetResponse = new INetResponse() {
			@Override
			public final void onResponse(
					final INetRequest iNetRequest,
					final JsonValue jsonValue) {
				GetFriendsFragment.this.runOnUiThread(new Runnable() {
					public void run() {
						if (listView == null) {
							return;
						}
						permissionDeniedLayout.setVisibility(View.GONE);
						if (jsonValue instanceof JsonObject) {
							final JsonObject jsonObject = (JsonObject) jsonValue;

							// A true result from handleRequestError is treated as a usable
							// response here.
							if (Methods.handleRequestError(iNetRequest,
									jsonObject)) {

								if (false) {
									clearFriends();
								}
								listView.resetFooter();
								// The size is taken before this page is added. For example, with a
								// count of 120 the footer shows at list sizes 0 and 50 (120 > 50,
								// 120 > 100) but hides at 100 (120 > 150 is false).
								int listSize = friendList == null ? 0 : friendList
										.size();
								setFooterVisible(jsonObject.getNum("count") > listSize
										+ PAGE_SIZE);

								final JsonArray nodes = jsonObject
										.getJsonArray("friend_list");
								// The total in the header comes from the server count, not from
								// the number of items loaded.
								if (nodes != null && nodes.size() > 0) {
									countView.setVisibility(View.VISIBLE);
									headerImage.setVisibility(View.VISIBLE);
									countView.setText(resources.getString(
											R.string.total_count_hint,
											jsonObject.getNum("count")));
									addFriends(nodes);
								}
								// Nothing was loaded on any page, so the adapter is detached and
								// the inflated empty stub becomes the list's empty view.
								if (friendList != null && friendList.size() == 0) {
									countView.setVisibility(View.VISIBLE);
									countView.setText(resources
											.getString(R.string.searching_nofriends));
									ViewStub stub = (ViewStub) rootView.findViewById(R.id.empty_view);
									stub.inflate();
									listView.setAdapter(null);
									listView.setEmptyView(stub);
									setFooterVisible(false);
								}
								

							} else {
								// On a session error, the denied panel only replaces the view when
								// nothing has been loaded yet; already loaded rows stay.
								if (Methods.isSessionError(jsonObject)) {
									if (friendList != null
											&& friendList.size() == 0) {
										countView.setVisibility(View.GONE);
										headerImage.setVisibility(View.GONE);
										permissionDeniedLayout.setVisibility(View.VISIBLE);
									}
									setFooterVisible(false);

								} else {
									// Any other error shows the same no-friends empty view as an
									// empty result.
									headerImage.setVisibility(View.GONE);
									countView.setVisibility(View.VISIBLE);
									countView.setText(resources
											.getString(R.string.searching_nofriends));
									ViewStub stub = (ViewStub) rootView.findViewById(R.id.empty_view);
									stub.inflate();
									listView.setAdapter(null);
									listView.setEmptyView(stub);
									setFooterVisible(false);
								}
							}

						}

						// The progress bar is dismissed whatever the outcome, including when the
						// response is not a JSON object.
						if (isProgressBarShowing()) {
							dismissProgressBar();
						}
					}
				});
			}
		};
		// The contact array is uploaded only on the first call, and the flag is set right after
		// sending it.
		if (contactsSent) {
			ServiceProvider.getFriendsByContacts(null, pageIndex, PAGE_SIZE, 1,searchKeyword, 0, iNetResponse, 10100 , 1);
		} else {
			ServiceProvider.getFriendsByContacts(contacts, pageIndex, PAGE_SIZE, 1,
					searchKeyword, 0, iNetResponse,10100, 1);
			contactsSent = true;
		}
	}

	private void clearFriends() {
		if (friendList != null) {
			friendList.clear();
		}
		if (friendList != null) {
			if (adapter != null) {
				adapter.setItems(friendList);
			}
		}
	}

	/**
	 * Entries that LoginFreeFactory cannot turn into an item are skipped. The adapter is then
	 * given the whole accumulated list, not just this page.
	 */
	private void addFriends(JsonArray nodes) {

		if (nodes != null) {
			final JsonObject[] objs = new JsonObject[nodes.size()];
			nodes.copyInto(objs);

			for (JsonObject jsonObject : objs) {
				LoginFreeItem item = LoginFreeFactory.fromJsonWithPhone(jsonObject);
				if (item != null) {
					friendList.add(item);
				}

			}
			adapter.setItems(friendList);
		}
	}

	@Override
	public final boolean isFlipperEnabled() {
		return flipperEnabled;
	}

	// 翻转按钮
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		BaseFlipperHead.Mode mode = null;
		if (contactsLayout.getVisibility() == View.VISIBLE) {
			flipperEnabled = true;
			mode = new BaseFlipperHead.ModeBuilder()
					.setType(1)
					.setTitle(resources.getString(R.string.searching_fliphead))
					.setRightVisible(true).setRightIcon(null)
					.setRightText(resources.getString(R.string.common_contact_more))
					.setRightClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							StatisticsManager.searchStatistics(
									1,
									String.valueOf(3));
							InviteContactToFriendsFragment.launch(
									(BaseActivity) activity, backClass);
						}
					}).build();
		} else {
			mode = new BaseFlipperHead.ModeBuilder()
					.setType(1)
					.setTitle(resources.getString(R.string.searching_fliphead))
					.setRightVisible(false).build();
		}
		return mode;
	}

	public final ListView getListView() {
		return listView;
	}

	@ProguardKeep
	public void returnTopScroll() {
		if (listView != null) {
			listView.checkScrollToTop();
		}
	}

	@Override
	public final void onDestroy() {

		// Sessions are cleared before the superclass teardown, while the adapter and list view are
		// still reachable.
		clearSessions();
		super.onDestroy();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment was opened through openWithBackClass with a
		// bundle; otherwise backClass stays null.
		final Bundle tmParams = getArguments();
		if (tmParams != null) {
			backClass = (Class) tmParams.getSerializable(KEY_BACK_CLASS);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// When the list is already visible at creation, any progress bar and error message left
		// over are dismissed.
		if (contactsLayout.getVisibility() == View.VISIBLE) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isProgressBarShowing()) {
						dismissProgressBar();
						ErrorMessageUtils.setVisible(false);
					}
				}
			});
		}
	}
	
	@Override
	public final void onEnterAnimation(Animation nextAnim) {
		// This starts the first fetch for users who had already agreed; otherwise the fetch starts
		// from the agree button.
		if (contactsLayout.getVisibility() == View.VISIBLE) {
			requestFriends();
		}
		super.onEnterAnimation(nextAnim);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adapter.notifyDataSetChanged();
		// Mirrors the orientation choice made in createContentView. Orientations that are neither
		// landscape nor portrait leave the current mode in place.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adapter.isCompact = false;
			toggleImage.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			adapter.isCompact = true;
			toggleImage.setVisibility(View.VISIBLE);
		}
	}
}
