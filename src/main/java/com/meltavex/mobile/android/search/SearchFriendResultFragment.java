/*
 * Shows friend search results for a keyword passed in the fragment arguments, fetching them page
 * by page through ServiceProvider.searchFriends and feeding them to a SearchFriendAdapter on a
 * ScrollOverListView. The first page is requested once the view exists, the search button starts a
 * fresh search from page 1, and pulling past the list end asks for the next page. The shared
 * fields pageIndex and newSearch are set before each search call and read when the reply arrives,
 * so they decide which page is asked for and whether it replaces or extends the results.
 * clearSessions, run on destroy, empties and detaches everything, and replies arriving after it
 * are dropped.
 */
package com.meltavex.mobile.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.friends.FriendFactory;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.webview.SearchFriendsWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 搜索结果页
 *
 */

@BackTop(method="returnTopScroll")
public class SearchFriendResultFragment extends BaseSecondFragment implements
		SearchFriendAdapter.EditViewFocuseListener, ScrollOverListView.OnPullDownListener{
	/**
	 * Number of friends asked for per request; the footer rule in search also treats every page as
	 * this size.
	 */
	private static int pageSize = 20;
	/**
	 * 1-based page number sent with the next request; the search button resets it to 1 and
	 * onLoadMore advances it before searching.
	 */
	public int pageIndex = 1;
	Activity activity;
	Resources resources;
	private LinearLayout rootView;
	ScrollOverListView listView;
	private Button searchButton;
	/**
	 * Read when a reply arrives: true clears the old results so the new page replaces them, false
	 * appends the page for load-more.
	 */
	boolean newSearch;
	TextView totalText;
	ImageView tipImage;
	ProgressBar progressBar;
	String keyword;
	SearchEditText searchEdit;
	/**
	 * Parsed friends gathered across pages; this same list object is handed to the adapter each
	 * time it changes.
	 */
	protected ArrayList results = new ArrayList();
	/**
	 * Read from the htf argument and passed unchanged to the adapter.
	 */
	private int searchType;
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goBack();
		}
	};

	private void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/**
	 * Looks up the views and wires the text watcher and search button in the same way
	 * createContentView does.
	 */
	private void initViews() {
		listView = (ScrollOverListView) rootView
				.findViewById(R.id.search_friend_list);
		totalText = (TextView) rootView.findViewById(R.id.total_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		tipImage = (ImageView) rootView.findViewById(R.id.tip);
		tipImage.setVisibility(View.GONE);
		totalText.setVisibility(View.GONE);
		searchButton = (Button) rootView.findViewById(R.id.search_button);
		searchEdit = (SearchEditText) rootView.findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (searchEdit.getText().toString().trim().equals("")) {
					searchEdit.showEmptyState();
				}else {
					searchEdit.showInputState();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (searchEdit.getText().toString().trim().equals("")) {
					searchEdit.showEmptyState();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (searchEdit.getText().toString().trim().equals("")) {
					searchEdit.showEmptyState();
				}
				// 去掉末尾的换行符
				if (s.length() > 0) {
					if (s.charAt(s.length() - 1) == '\n') {
						s.delete(s.length() - 1, s.length());
					}
				}
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyword = searchEdit.getText().toString().trim();
				if (null == keyword || keyword.equals("")) {
					Methods.showToast(
							resources.getString(R.string.home_searchsendfriend_empty),
							true);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressBar != null) {
								progressBar.setVisibility(View.VISIBLE);
							}
							ErrorMessageUtils.showDefaultMessage(false);
						}
					});
					pageIndex = 1;
					newSearch = true;
					search(keyword);
				}
				hideKeyboard();
			}
		});
	}

	private ListView getListView() {
		return listView;
	}

	private SearchFriendAdapter adapter;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
					 Bundle savedInstanceState) {
		activity = getActivity();
		resources = getResources();
		keyword = getArguments().getString("KEY");
		searchType = getArguments().getInt("htf");
		rootView = (LinearLayout) inflater.inflate(
				R.layout.search_friend_result_fragment, container, false);
		listView = (ScrollOverListView) rootView
				.findViewById(R.id.search_friend_list);
		totalText = (TextView) rootView.findViewById(R.id.total_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		tipImage = (ImageView) rootView.findViewById(R.id.tip);
		tipImage.setVisibility(View.GONE);
		totalText.setVisibility(View.GONE);
		searchButton = (Button) rootView.findViewById(R.id.search_button);
		searchEdit = (SearchEditText) rootView.findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed text decides the field's look, so text that is only whitespace shows the
				// empty state.
				if (searchEdit.getText().toString().trim().equals("")) {
					searchEdit.showEmptyState();
				}else {
					searchEdit.showInputState();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (searchEdit.getText().toString().trim().equals("")) {
					searchEdit.showEmptyState();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (searchEdit.getText().toString().trim().equals("")) {
					searchEdit.showEmptyState();
				}
				// 去掉末尾的换行符
				if (s.length() > 0) {
					// Deleting inside afterTextChanged fires the watcher again; that pass finds no
					// trailing newline and stops, so pressing Enter after "tom" leaves "tom".
					if (s.charAt(s.length() - 1) == '\n') {
						s.delete(s.length() - 1, s.length());
					}
				}
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so a field holding only spaces gets the empty-keyword toast and no
				// request is sent.
				keyword = searchEdit.getText().toString().trim();
				if (null == keyword || keyword.equals("")) {
					Methods.showToast(
							resources.getString(R.string.home_searchsendfriend_empty),
							true);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressBar != null) {
								progressBar.setVisibility(View.VISIBLE);
							}
							ErrorMessageUtils.showDefaultMessage(false);
						}
					});
					// Reset before search so the request asks for page 1 and the reply replaces
					// whatever pages were loaded earlier.
					pageIndex = 1;
					newSearch = true;
					search(keyword);
				}
				hideKeyboard();
			}
		});
		listView.setHideHeader();
		listView.setOnPullDownListener(this);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setItemsCanFocus(true);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);
		// The adapter gets both the list and this fragment; the fragment also registers itself as
		// the adapter's focus listener further down.
		adapter = new SearchFriendAdapter(activity, listView, this, searchType);
		listView.setAdapter(adapter);
		setRootView(rootView);
		// Places the shared error and empty message centered over the list; the retry error stays
		// hidden until onViewCreated finds no network.
		ErrorMessageUtils.attachCenteredToList(rootView, listView);
		ErrorMessageUtils.showRetryError(false);

		// Landscape gives a non-compact adapter, any other orientation a compact one;
		// onConfigurationChanged updates the flag later.
		Configuration conf = activity.getResources().getConfiguration();
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adapter.compact = false;
		} else {
			adapter.compact = true;
		}
		adapter.setFocusListener(this);
		return rootView;
	}

	public final void hideKeyboard() {
		// Uses the search field's window token, so the keyboard is closed for the window that
		// field belongs to.
		IBinder binder = searchEdit.getWindowToken();
		InputMethodManager m = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		// With a network the first search runs with the keyword from the arguments; without one
		// only the retry error is shown and nothing is requested.
		if (Methods.checkNetwork((Context) activity, false)) {
			
			newSearch = true;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
					}					
				}
			});
			search(keyword);
			adapter.setListView(listView);
		} else {
			ErrorMessageUtils.showRetryError(true);
		}
	}

	/**
	 * Posts to the UI thread, so it can be called from the response callback or any other thread.
	 */
	protected final void setFooterShown(final boolean show) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (show)
					listView.setShowFooter();
				else
					listView.setHideFooter();
			}
		});
	}

	/**
	 * Copies the JSON array into an array of objects, parses each with FriendFactory and appends
	 * it to results, then hands the whole list to the adapter; a null array changes nothing.
	 */
	public final void addFriends(JsonArray friendsArray) {
		if (friendsArray != null) {
			JsonObject[] friendsObject = new JsonObject[friendsArray
					.size()];
			friendsArray.copyInto(friendsObject);
			for (JsonObject jso : friendsObject) {
				results.add(FriendFactory.parseFriend(jso));
			}
			adapter.setItems(results);
		}
	}

	/**
	 * Only DesktopActivity and TerminalIndependenceActivity hosts open the fragment; for any other
	 * activity nothing happens.
	 */
	public static void open(BaseActivity activity, String word, int from_type) {
		Bundle bundle = new Bundle();
		bundle.putString("KEY", word);
		// htf is always set to 591 here, whatever from_type holds; createContentView reads it back
		// as searchType.
		bundle.putInt("htf", 591);
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(
					SearchFriendResultFragment.class, bundle, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(
					SearchFriendResultFragment.class, bundle, null);
		}
	}

	/**
	 * Sends the current pageIndex and pageSize; the reply is handled on the UI thread and reads
	 * newSearch at that moment.
	 */
	private void search(String keywords) {
		ServiceProvider.searchFriends(keywords,
				new INetResponse() {

					@Override
					public final void onResponse(final INetRequest req, final JsonValue res) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// clearSessions sets listView to null, so a reply arriving after
								// destroy returns here without touching views.
								if (listView == null) {
									return;
								}
								ErrorMessageUtils.setVisible(false);
								ErrorMessageUtils.showRetryError(false);
								listView.setEmptyView(null);
								if (res instanceof JsonObject) {
									JsonObject json = (JsonObject) res;
									// A true result means the reply is used as a page of results;
									// otherwise the else branch shows an error.
									if (Methods.handleRequestError(req, json)) {
										if(newSearch){
											clearResults();
										}
										listView.resetFooter();
										// Measured after any clear, so it counts the pages already
										// shown. With total 45: page 1 gives 0+20 < 45 and shows
										// the footer, page 2 gives 20+20 < 45 and shows it, page 3
										// gives 40+20 >= 45 and hides it.
										int currentSize = results == null ? 0
												: results.size();
										// 总数超过已加载数量加本页数量时显示底部加载
										setFooterShown(json
												.getLong("total") > currentSize
												+ pageSize);
										JsonArray friendsArray = json.getJsonArray("friends");
										// The total line and tip image appear only when this page
										// brought friends.
										if (friendsArray !=null && friendsArray.size()>0) {
											tipImage.setVisibility(View.VISIBLE);
											totalText.setVisibility(View.VISIBLE);
											totalText.setTextSize(getResources().getDimension(
													R.dimen.search_edit_text_font_size));
											totalText
													.setText(resources
															.getString(
																	R.string.search_total_num,
																	Long.valueOf(json.getLong("total"))));
											addFriends(friendsArray);
										}
										// An empty result after this page, such as a new search
										// with no matches, hides the total and shows the default
										// empty message.
										if (results != null
												&& results.size() == 0) {
											tipImage.setVisibility(View.GONE);
											totalText.setVisibility(View.GONE);
											ErrorMessageUtils
													.showDefaultMessage(true);
										}
									} else {
										// On a session error the retry message is shown only if
										// nothing is listed yet, so pages already loaded stay
										// visible.
										if (Methods.isSessionError(json)) {
											
											if (results != null && results.size() == 0) {
												ErrorMessageUtils
														.showRetryError(true);
											}
											setFooterShown(false);
										} else {
											ErrorMessageUtils
													.showDefaultMessage(true);
											setFooterShown(false);
										}
										tipImage.setVisibility(View.GONE);
										totalText.setVisibility(View.GONE);
									}
								}
								// The progress bar is hidden for every reply, including one that
								// is not a JSON object.
								if (progressBar.getVisibility()==View.VISIBLE) {
									progressBar.setVisibility(View.GONE);
								}

							}
						});

					}

				}, pageIndex, pageSize, false);
	}

	/**
	 * Pull-down refresh does nothing; a new search starts only from the search button.
	 */
	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		// Advancing the page and clearing newSearch before searching makes the reply append to the
		// loaded results.
		pageIndex++;
		newSearch = false;
		search(keyword);
		
	}

	/**
	 * Clearing the list and passing it back to the adapter empties the shown list as well.
	 */
	protected final void clearResults() {
		if (results != null) {
			results.clear();
		}
		if (results != null && adapter != null) {
			adapter.setItems(results);
		}
	}

	@Override
	public final void onDestroy() {
		clearSessions();
		super.onDestroy();
	}

	@Override
	public final void onEditFocused() {
		// Turning the cursor off and on again resets the search field's cursor when the adapter
		// reports focus.
		searchEdit.setCursorVisible(false);
		searchEdit.setCursorVisible(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adapter.notifyDataSetChanged();
		// Only landscape and portrait change the compact flag; any other orientation leaves it as
		// it was.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adapter.compact = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			adapter.compact = true;
		}
	}

	

	@Override
	public final void clearSessions() {
		// Runs from onDestroy before the base class is destroyed: empties results, lets the
		// adapter recycle, and detaches the list.
		setFooterShown(false);

		if (results != null) {
			results.clear();
		}


		if (adapter != null) {
			adapter.recycle();
		}

		if (listView != null) {

			listView.setAdapter(null);
			// Dropping each child's tag and the adapter frees what the row views still refer to.
			for (int n = 0; n < listView.getChildCount(); n++) {
				listView.getChildAt(n).setTag(null);
			}

			// A null listView is what later response callbacks and returnTopScroll check before
			// touching the list.
			listView = null;

		}

	}
	
	/**
	 * The class's BackTop annotation names this method, so it is looked up by name.
	 */
	@ProguardKeep
	public void returnTopScroll() {
		if (listView != null) {
			listView.checkScrollToTop();
		}
	}
	
	
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right header button logs a search statistic, hides the keyboard and opens
				// the web search page in a web view fragment.
				StatisticsManager.searchStatistics(1, String.valueOf(1));
				final String cv;
				String clientInfo = ServiceProvider.getClientInfo();
				// The query carries the current session key, client info and client id, so the web
				// page opens with the user's session.
				cv = "http://mt.social.example/client/search" + "?sid=" + Variables.sessionKey + "&client_info=" + clientInfo + "&appid=" + Variables.clientId;
				hideKeyboard();
				SearchFriendsWebViewFragment.show(activity, "", resources.getString(R.string.friend_search), cv);
			}
		};

		return new BaseFlipperHead.ModeBuilder()

				.setStyle(1)

				// 标题
				.setTitle(resources.getString(R.string.find_friend))

				// 第一个按钮：返回按钮
				.setShowBack(true).setBackListener(backListener)

				// 第二个按钮：文字按钮
				.setRightText(resources.getString(R.string.search_find_friend))

				.setRightClick(onClickListener)

				.build();

	}
	
	/**
	 * 返回上级
	 */
	protected final void goBack() {
		// Pops using whichever host type is present; with no activity or another host type it does
		// nothing.
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null
				&& getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}
}
