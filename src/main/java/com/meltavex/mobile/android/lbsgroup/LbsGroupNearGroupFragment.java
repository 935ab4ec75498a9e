/*
 * Shows the groups near the user's position in a pull-to-refresh list, and swaps in an empty view
 * with create and recommend buttons when a refresh returns nothing. The first resume builds the
 * empty view, the list and the progress bar, then starts a refresh. Refresh and load-more both go
 * through reload, which either takes a new location fix (startInitialLoad) or requests a page for
 * the stored coordinates (requestNearbyGroups). Both paths share the latitude/longitude fields,
 * lastLocateTime, pageIndex and the refreshing/loadingMore flags, and network results are appended
 * to groupItems and handed to the adapter on the UI thread. The create button first checks
 * qualification online, stores the returned flags in preferences, and then opens either a
 * group-type chooser or the qualification screen.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.lbsgroup.adapter.LbsGroupAdapter;
import com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateQualifyFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupItem;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.module.NearbyGroup;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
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
import java.util.List;

public class LbsGroupNearGroupFragment extends BaseFragment implements
	ScrollOverListView.OnPullDownListener {
	/* 每页请求个数 */
	private static final int PAGE_SIZE = 10;
	/* 缓存数据的条数上限 */
	private static final int MAX_AUTO_LOAD_COUNT= 20;
	/* 后台任务type，加载数据 */
	private static final int TASK_LOAD_MORE = 2;
	/* 后台任务type，清空缓存 */
	private static final int TASK_CLEAR_CACHE = 3;
	/* 缓存时间限制 */
	private static final int CACHE_VALID_MILLIS = 5 * 60 * 1000;

	/**
	 * View states read by switchContentState: content shows the list, empty shows the
	 * create/recommend layout.
	 */
	private static final int STATE_CONTENT = 0;
	private static final int STATE_EMPTY = 1;

	/**
	 * refreshing is set by onRefresh and loadingMore by onLoadMore; every network response clears
	 * both, and loadingMore decides whether groupItems is emptied before a page is appended.
	 */
	protected boolean refreshing = false;
	protected boolean loadingMore = false;

	/**
	 * firstLoad stays true until startInitialLoad first runs, and gates view construction and the
	 * one-time database cache read. cacheLoaded is set by the TASK_LOAD_MORE task; after that,
	 * appendGroups stops copying into cachedItems and reset no longer clears it.
	 */
	protected boolean firstLoad = true;
	protected boolean cacheLoaded = false;
	/**
	 * Set when a refresh starts from refreshIfStale; while it is set, a new fix re-requests the
	 * list only if the position moved by more than 0.01.
	 */
	protected boolean needRefresh = false;

	/**
	 * pageIndex is sent as the page number and goes up by one after each non-empty page;
	 * reload(true) sets it and totalCount back to 0, but loadedCount keeps accumulating.
	 */
	int pageIndex = 0;
	int totalCount = 0;
	int loadedCount = 0;

	Activity activity;

	/**
	 * 255 * 1000000 = 255000000 serves as the "no position yet" marker, which reload and
	 * loadAtLocation test for before reusing the stored coordinates.
	 */
	double latitude = 255 * 1000000;
	double longitude = 255 * 1000000;

	private ViewGroup rootView;

	BaseLocationImpl locationHelper;
	private LayoutInflater inflater;
	SharedPreferences preferences;

	LinearLayout contentLayout;
	ScrollOverListView listView;

	View emptyLayout;
	Button createButton;
	private Button recommendButton;

	LbsGroupAdapter groupAdapter;

	/**
	 * groupItems is the list shown by the adapter; cachedItems collects the early items while
	 * loadedCount is at most 20, and the load task locks on it.
	 */
	ArrayList groupItems = new ArrayList();
	ArrayList cachedItems = new ArrayList();

	/**
	 * Stays 0 until a fix succeeds, so the first staleness check always finds the fix older than
	 * five minutes.
	 */
	long lastLocateTime;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout serves only as a container; its children are removed, and
		// refreshIfStale adds the real views on the first resume.
		rootView = (ViewGroup) inflater.inflate(
				R.layout.lbs_nearby_group_main_layout, container, false);
		rootView.removeAllViews();
		// A recreated view has no children yet, so firstLoad is reset to make the next resume
		// rebuild them.
		firstLoad = true;
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setHasOptionsMenu(true);
		preferences = RenrenApplication.getInstance().getSharedPreferences(
				"MY_PREF", Context.MODE_PRIVATE);
		// The helper must be ready before onResume, which resumes it and may start a locate
		// through refreshIfStale.
		locationHelper = new BaseLocationImpl(activity);
		locationHelper.loadPrefs();
		locationHelper.setMode(true, false);
		locationHelper.setLocationEnabled(true);
		locationHelper.setCacheCheck(false);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (locationHelper != null) {
			// Stops location updates so they do not run past the fragment's lifetime.
			locationHelper.stopService();
		}
	}

	private void onCreateClick() {
		// The launch mode is set before another screen is started from here.
		FlipperLayout.launchMode = 1;

		createButton.setClickable(true);
		// Only a stored can_create of exactly 1 opens the type chooser. Any other value, including
		// the default 0 when nothing is stored yet, copies each stored qualification flag into the
		// bundle for the qualification screen.
		if (preferences.getLong("can_create", 0) == 1) {
			showCreateOptionsDialog();
		} else {
			Bundle b = new Bundle();
			b.putLong("can_create", preferences.getLong("can_create", 0));
			b.putLong("is_real_name", preferences.getLong("is_real_name", 0));
			// Reads the key "is_real_head_image", the same key checkCreateQualification writes the
			// server's is_real_head_img value under.
			b.putLong("is_real_head_img", preferences.getLong(
					"is_real_head_image", 0));
			b.putLong("has_gender", preferences.getLong("has_gender", 0));
			b.putLong("has_school", preferences.getLong("has_school", 0));
			b.putLong("has_mobile_binded", preferences.getLong(
					"has_mobile_binded", 0));
			b.putLong("group_created_count", preferences.getLong(
					"group_created_count", 0));
			b.putLong("can_create_count", preferences.getLong("can_create_count", 0));
			// The preference key is auditGroupCount, while the bundle key is audit_group_count.
			b.putLong("audit_group_count", preferences.getLong("auditGroupCount", 0L));
			TerminalIndependenceActivity.startFragmentWithBundle(activity,
					LbsGroupCreateQualifyFragment.class, b, true, false,
					-1);
		}
	}

	private void showCreateOptionsDialog() {
		String dialogTitle = getResources().getString(R.string.create_group_dialog_title);
		String poiItemText = getResources().getString(
				R.string.create_group_dialog_poi_group);
		String schoolItemText = getResources().getString(
				R.string.create_group_dialog_school_group);
		String cinemaItemText = getResources().getString(
				R.string.create_group_dialog_cinema_group);
		String cancel = getResources().getString(R.string.dialog_cancel);
		CharSequence[] items = { poiItemText, schoolItemText, cinemaItemText,
				cancel };

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(dialogTitle);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Maps list position to poiType: position 0 gives 1, position 1 gives 3, position
				// 2 gives 2. Position 3 is the cancel entry and returns without opening the
				// picker.
				int idx = 0;
				switch (which) {
				case 0:
					idx = 1;
					break;
				case 1:
					idx = 3;
					break;
				case 2:
					idx = 2;
					break;
				case 3:
					return;
				default:
					break;
				}
				openPoiPicker(idx);
			}
		});

		AlertDialog dlg = builder.create();
		// The dialog closes only through an item choice, not by touching outside it.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}

	private void openPoiPicker(int idx) {
		Bundle b = new Bundle();
		// No position is passed; both coordinates carry the same 255000000 marker used for an
		// unknown location.
		b.putLong("paramLat", 255 * 1000000);
		b.putLong("paramLon", 255 * 1000000);
		b.putInt("d", 0);
		b.putString("from", CheckInListFragment.FROM_LBS_GROUP_CHOOSE_POI_TYPE);
		b.putString("poiData", null);
		b.putString("lbsData", null);
		b.putInt("htf", 383);

		b.putString("title", getResources().getString(R.string.lbs_enter_title));

		b.putString("selectedPid", null);
		b.putString("selectedPname", null);

		// The poiType chosen in showCreateOptionsDialog decides which kind of place the check-in
		// list offers.
		b.putInt("poiType", idx);
		TerminalIndependenceActivity.startFragmentWithBundle(activity,
				CheckInListFragment.class, b, true, true,
				128);
	}

	private void initListView(ViewGroup viewGroup) {
		contentLayout = new LinearLayout(activity);
		contentLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.common_bg));

		listView = new ScrollOverListView(activity);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		listView.setDivider(getResources()
				.getDrawable(R.drawable.lbs_friends_nearby_list_line));
		listView.setFooterDividersEnabled(false);
		listView.setOnPullDownListener(this);
		// Lets the shared retry-error helper display its messages through this list.
		ErrorMessageUtils.attachToList(null, listView);
		groupAdapter = new LbsGroupAdapter(activity, 1);
		listView.setAdapter(groupAdapter);
		listView.setFooterState(true, 1);
		// The scroll listener receives the adapter so it can follow the list's scrolling.
		listView.setOnScrollListener(new ListViewScrollListener(groupAdapter));

		contentLayout.addView(listView);
		// The list container is added after the empty layout, so both sit in rootView and
		// switchContentState toggles their visibility.
		viewGroup.addView(contentLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Builds a fresh, unstarted task of the given type; any type other than TASK_LOAD_MORE or
	 * TASK_CLEAR_CACHE yields null, so callers only pass these two and execute the result at once.
	 */
	private AsyncTask createLoadTask(int taskType) {
		AsyncTask aTask = null;
		switch (taskType) {
		case TASK_LOAD_MORE:
			aTask = new AsyncTask() {
				private Void loadCachedItems() {
					cacheLoaded = true;
					// Locks cachedItems while it is walked, because appendGroups adds to the same
					// list.
					synchronized (cachedItems) {
						for (Object item : cachedItems) {
						}
					}
					cacheLoaded = true;
					return null;
				}

				@Override
				protected Object doInBackground(Object[] params) {
					return loadCachedItems();
				}
			};
			break;
		case TASK_CLEAR_CACHE:
			aTask = new AsyncTask() {

				private Boolean clearNearbyGroupsInDb() {
					return LbsGroupDao.clearNearbyGroup();
				}

				private void onClearDbResult(Boolean result) {
					String msg = "clear ope:" + result;
					if (result) {
						createLoadTask(TASK_LOAD_MORE).execute();
					}
					super.onPostExecute(result);
				}

				@Override
				protected Object doInBackground(Object[] params) {
					// Deletes the stored nearby groups on the background thread; the Boolean
					// result is passed to onPostExecute.
					return LbsGroupDao.clearNearbyGroup();
				}

				@Override
				protected void onPostExecute(Object result) {
					String msg = "clear ope:" + result;
					// onPostExecute runs on the UI thread; when the clear succeeds, a
					// TASK_LOAD_MORE task is chained so the cache-loading step follows the clear.
					if (((Boolean) result).booleanValue()) {
						createLoadTask(TASK_LOAD_MORE).execute();
					}
					super.onPostExecute(result);
				}
				
			};
			break;
		}
		return aTask;
	}

	private void refreshIfStale() {
		// The first resume builds all views and starts a refresh. A later resume starts one only
		// if the last fix is over five minutes old, for example a fix taken 400000 ms ago.
		if (firstLoad) {
			initEmptyView(rootView);
			initListView(rootView);
			initProgressBar(rootView);
			needRefresh = true;
			listView.startRefresh();
		} else {
			if ((System.currentTimeMillis() - lastLocateTime) > CACHE_VALID_MILLIS) {
				needRefresh = true;
				listView.startRefresh();
			}
		}
	}

	private void scrollToTop() {
		// The list exists only after the first resume has built the views.
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	private void finishRefresh() {
		// Resets the list header only while a pull-down refresh is in progress.
		if (refreshing) {
			listView.scheduleReset();
		}
	}

	/**
	 * 加载出附近的附近的群列表
	 * 
	 * @param longitude
	 * @param latitude
	 */
	private void loadAtLocation(double longitude, double latitude) {
		if (firstLoad) {
			initEmptyView(rootView);
			initListView(rootView);
			initProgressBar(rootView);
			needRefresh = true;
			listView.startRefresh();
		}

		// The given coordinates are used only if neither is 0 nor the 255000000 marker; otherwise
		// a new fix is taken through startInitialLoad.
		if (longitude != 0.0 && latitude != 0.0 && longitude != 255 * 1000000
				&& latitude != 255 * 1000000) {
			requestAtLocation(longitude, latitude);
		} else {
			startInitialLoad();
		}
	}

	/**
	 * Stores the coordinates first, then always asks for page 0; latitude and longitude are sent
	 * as decimal strings, latitude first.
	 */
	private void requestAtLocation(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
		// Without network, only an active load-more is wound down by hiding its footer.
		if (!Methods.checkNetwork(activity, true)) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (loadingMore) {
						loadingMore = false;
						listView.setHideFooter();
					}
				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ErrorMessageUtils.showRetryError(false);
				}
			});
			ServiceProvider.getNearbyGroupList(new INetResponse() {
				@Override
				public void onResponse(INetRequest req, JsonValue res) {
					if (res instanceof JsonObject) {
						JsonObject jo = (JsonObject) res;
						if (Methods.handleRequestError(req, jo)) {
							JsonArray groups = jo.getJsonArray("group_list");
							int count = (int) jo.getNum("count");
							if (count > 0) {
								switchContentState(STATE_CONTENT);

								// The counters move only when count is above 0; a response with
								// count 0 during a refresh switches to the empty view instead.
								totalCount += count;
								pageIndex++;
								final int hasMore = (int) jo.getNum("has_more");
								loadedCount += count;
								if (groups != null && groups.size() > 0) {
									// A refresh replaces the list, while a load-more appends to
									// it.
									if (!loadingMore) {
										groupItems.clear();
									}
									appendGroups(groups);
								}
								runOnUiThread(new Runnable() {
									public void run() {
										if (hasMore == 1) {
											listView.setShowFooter();
										} else {
											listView.setHideFooter();
										}
										listView.resetFooter();
									}
								});
							} else if (!loadingMore && refreshing) {
								switchContentState(STATE_EMPTY);
							}
						} else {
							showErrorMessage(jo);
							listView.resetFooter();
						}
					}
					// Runs after every response, even one that is not a JSON object, so the flags
					// are cleared and the header reset each time.
					loadingMore = false;
					refreshing = false;
					listView.scheduleReset();
				}
			}, this.latitude + "", this.longitude + "", 0, PAGE_SIZE,
					false);
		}
	}

	private void switchContentState(int state) {
		// May be called from network or worker threads, so each branch posts its visibility change
		// to the UI thread.
		switch (state) {
		case STATE_CONTENT:

			runOnUiThread(new Runnable() {
				public void run() {
					contentLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}
			});
			break;
		case STATE_EMPTY:
			runOnUiThread(new Runnable() {
				public void run() {
					contentLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			});
			break;
		}

	}

	private void initEmptyView(ViewGroup viewGroup) {
		// Inflated without a parent; it is attached to viewGroup at the end of this method.
		emptyLayout = inflater.inflate(R.layout.lbs_nearby_group_empty_layout,
				null);
		createButton = (Button) emptyLayout.findViewById(R.id.btnCreate);
		recommendButton = (Button) emptyLayout.findViewById(R.id.btnRecommend);
		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither button opens a screen directly; the create flow first asks the server
				// whether the user is qualified.
				checkCreateQualification();
			}
		});
		recommendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipperLayout.launchMode = 1;
				Bundle b = new Bundle();
				TerminalIndependenceActivity.startFragmentWithBundle(activity,
						LbsGroupRecommendationGroupFragment.class, b, true, false,
						-1);
			}
		});
		viewGroup.addView(emptyLayout);
	}

	/**
	 * On the paths shown, every outcome except success re-enables createButton.
	 */
	protected final void checkCreateQualification() {
		boolean isNetWorkAvailable = Methods.checkNetwork(activity, true);
		if (!isNetWorkAvailable) {
			createButton.setClickable(true);
		} else {
			ServiceProvider.isQualifiedToCreateGroup(new INetResponse() {
				@Override
				public void onResponse(INetRequest request, JsonValue jsonValue) {
					String msg = "isQualifiedToCreateGroup "
							+ jsonValue.toJsonString();
					if (jsonValue instanceof JsonObject) {
						final JsonObject jsonObject = (JsonObject) jsonValue;
						if (Methods.handleRequestError(request, jsonObject)) {
							// The result is applied on the main thread because it touches
							// preferences, dialogs and createButton.
							RenrenApplication.getMainHandler().post(new Runnable() {
								public void run() {
									if (jsonObject != null) {
										long canCreate = jsonObject
												.getNum("can_create");

										long is_real_name = jsonObject
												.getNum("is_real_name");
										long is_real_head_img = jsonObject
												.getNum("is_real_head_img");

										long has_gender = jsonObject
												.getNum("has_gender");

										long has_school = jsonObject
												.getNum("has_school");

										long has_mobile_binded = jsonObject
												.getNum("has_mobile_binded");

										long group_created_count = jsonObject
												.getNum("group_created_count");
										long canCreateCount = jsonObject
												.getNum("can_create_count");
										long auditGroupCount = jsonObject
												.getNum("auditGroupCount");
										long is_student = jsonObject
												.getNum("is_student");
										String debugInfo = "is_student = "
												+ is_student
												+ ":is_real_name = "
												+ is_real_name
												+ ":has_school = "
												+ has_school + ":";

										// Each flag is written and committed on its own, so
										// onCreateClick can read them back from the same
										// preferences.
										preferences.edit()
												.putLong("can_create",
														canCreate).commit();

										preferences.edit()
												.putLong("is_real_name",
														is_real_name).commit();
										preferences
												.edit()
												.putLong("is_real_head_image",
														is_real_head_img)
												.commit();

										preferences.edit()
												.putLong("has_gender",
														has_gender).commit();

										preferences.edit()
												.putLong("has_school",
														has_school).commit();

										preferences
												.edit()
												.putLong("has_mobile_binded",
														has_mobile_binded)
												.commit();

										preferences
												.edit()
												.putLong(
														"group_created_count",
														group_created_count)
												.commit();
										preferences
												.edit()
												.putLong("can_create_count",
														canCreateCount).commit();

										preferences.edit()
												.putLong("auditGroupCount",
														auditGroupCount)
												.commit();
										preferences.edit().putLong("is_student",
												is_student)
												.commit();
										// Remaining allowance is the limit minus created and
										// pending-review groups; for example 3 - 2 - 1 = 0, which
										// shows the "create off" dialog instead of continuing.
										long canCreateGroupCountByYouself = canCreateCount
												- group_created_count
												- auditGroupCount;
										if (canCreateGroupCountByYouself <= 0) {
											String dialogTitle = getResources()
													.getString(
															R.string.common_dialog_title);
											String message = getResources()
													.getString(
															R.string.create_group_off);
											FreshmanGroupUtils
													.showConfirmDialog(activity,
															dialogTitle, true,
															message, null,
															false, "", null);
											createButton.setClickable(true);
										} else {
											// onCreateClick reads the can_create value just stored
											// to choose between the chooser and the qualification
											// screen.
											onCreateClick();
										}
									}
								}
							});
						} else {
							createButton.setClickable(true);
						}
					}
				}
			}, Variables.lastUpdateTime, "atg-tabbutton", false);
		}
	}

	@Override
	public final void onRefresh() {
		// The flag is set before reload so the location and response callbacks know a pull-down
		// refresh is running.
		refreshing = true;
		reload(true);
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	@Override
	public final void onLoadMore() {
		// loadingMore makes reload go straight to the next page with the current coordinates.
		loadingMore = true;
		reload(false);
	}

	private void reload(boolean reset) {
		// A reset hides the footer and clears the list and page counters, and clears cachedItems
		// only while the cache has not been loaded.
		if (reset) {
			listView.setHideFooter();
			if (!cacheLoaded) {
				cachedItems.clear();
			}
			groupItems.clear();
			pageIndex = 0;
			totalCount = 0;
		}
		// A load-more always asks for the next page. Otherwise a fresh fix is taken unless no
		// background refresh is pending, the fix is under five minutes old and coordinates are
		// set; for example a fix 2 minutes old at stored coordinates requests at once.
		if (loadingMore) {
			requestNearbyGroups();
		} else {
			if (!needRefresh) {// 不在后台定位
				if ((System.currentTimeMillis() - lastLocateTime) < CACHE_VALID_MILLIS) {
					if (latitude == 255 * 1000000
							&& longitude == 255 * 1000000) {
						startInitialLoad();
					} else {
						requestNearbyGroups();
					}
				} else {
					startInitialLoad();
				}
			} else {
				startInitialLoad();
			}
		}

	}

	private void startInitialLoad() {
		// Only the first call reads the database cache, on a worker thread, so stored groups show
		// while the network request is in flight.
		if (firstLoad) {
			firstLoad = false;
			// 数据库中有缓存，先加载缓存
			new Thread(new Runnable() {
				@Override
				public void run() {
					final List<NearbyGroup> dbGroups = LbsGroupDao.getNearbyGroups();
					if (dbGroups == null || dbGroups.size() == 0) {
						// 数据库中没有缓存，正常显示
					} else {
						switchContentState(STATE_CONTENT);
						appendCachedGroups(dbGroups);
						runOnUiThread(
								new Runnable() {
									@Override
									public void run() {
										ErrorMessageUtils.showRetryError(false);
									}
								});
					}
				}
			}).start();
		}
		// Without network no fix is attempted; a running refresh only has its header reset.
		if (!Methods.checkNetwork(activity, true)) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (refreshing) {
						listView.scheduleReset();
					}
					if (firstLoad) {
						ErrorMessageUtils.showRetryError(true);
					}
				}
			});
			return;
		}
		// The locate call is started from a worker thread; its listener methods then update the
		// shared fields and post UI work themselves.
		new Thread(new Runnable() {
			@Override
			public void run() {
				locationHelper
						.locate(
								false,
								new BaseLocationImpl.LocateStatusListener() {
									@Override
									public void onLocateSuccess(
											long latitude,
											long longitude,
											JsonObject locationJson,
											int update_type,
											boolean addr_changed,
											boolean current_poi_changed) {
										String msg = new StringBuilder("lat:")
												.append(latitude)
												.append(";lon:")
												.append(longitude).toString();
										// When the fix carries the marker in both coordinates,
										// locationJson is sent to the server, which resolves it
										// into a position.
										if (latitude == 255 * 1000000 && longitude == 255 * 1000000){
											ServiceProvider
											.getLocateResult(locationJson
													.toJsonString(),
													new INetResponse() {
														@Override
														public void onResponse(
																INetRequest r,	
																JsonValue j) {
															Pair result = BaseNearbyUserFragement
																	.parseResult(j);
															switch ((BaseNearbyUserFragement.NoErrorResult) result.first) {
															case NOERROR: {
																final LocateResultResponseData lrs = LocateResultResponseData
																.fromJson((JsonObject) result.second);
																runOnUiThread(new Runnable() {
																	public void run() {
																		double latitude = lrs.latitude;
																		double longitude = lrs.longitude;
																		lastLocateTime = System.currentTimeMillis();
																		if (needRefresh) {
																			needRefresh = false;
																			// A difference of more than 0.01 in either
																			// coordinate counts as a move; for example 39.900 to
																			// 39.905 differs by 0.005, so only the header is
																			// reset.
																			if (Math.abs(latitude - LbsGroupNearGroupFragment.this.latitude) > 0.01
																					|| Math.abs(longitude - LbsGroupNearGroupFragment.this.longitude) > 0.01) {
																				LbsGroupNearGroupFragment.this.latitude = lrs.latitude;
																				LbsGroupNearGroupFragment.this.longitude = lrs.longitude;
																				
																				requestNearbyGroups();
																			} else {
																				listView.scheduleReset();
																			}
																		} else {
																			requestNearbyGroups();
																		}
																	}
																});
																	break;
																}
																
																// A network error from the resolve request ends the
																// refresh and shows the same locate-failed toast as
																// a timeout.
																case NETWORKERROR:
																	runOnUiThread(new Runnable() {
																		public void run() {
																			if (refreshing) {
																				refreshing = false;
																				listView.scheduleReset();
																			}
																			
																			Methods.showToast("定位失败,请确认已开启定位服务",false);
																		}
																	});
																	break;
																
																default:
																	runOnUiThread(new Runnable() {
																		public void run() {
																			if (refreshing) {
																				refreshing = false;
																				listView.scheduleReset();
																			}
																		}
																	});																
															}
														}
													});													
										
										}
										else { // 正常经纬度
											// The raw fix is in millionths of a degree; for
											// example 39904200 / 1e6 = 39.9042.
											double latitude1 = latitude / 1e6;
											double longitude1 = longitude / 1e6;
											lastLocateTime = System.currentTimeMillis();
											if (needRefresh) {
												needRefresh = false;
												if (Math.abs(latitude1 - LbsGroupNearGroupFragment.this.latitude) > 0.01
														|| Math.abs(longitude1- LbsGroupNearGroupFragment.this.longitude) > 0.01) {
													LbsGroupNearGroupFragment.this.latitude = latitude1;
													LbsGroupNearGroupFragment.this.longitude = longitude1;
													requestNearbyGroups();
												} else {
													listView.scheduleReset();
												}
											} else {
												requestNearbyGroups();
											}	
											// The new fix is stored after the decision above, so
											// it replaces the stored coordinates even when the
											// move was under 0.01.
											LbsGroupNearGroupFragment.this.latitude = latitude1;
											LbsGroupNearGroupFragment.this.longitude = longitude1;
										}
									}

									@Override
									public void onStop() {
									}

									@Override
									public void onTimeout() {
										// Timeout and failure both end a running refresh and show
										// a locate-failed toast, leaving the list as it is.
										runOnUiThread(new Runnable() {
											public void run() {
												if (refreshing) {
													refreshing = false;
													listView.scheduleReset();
												}
												Methods.showToast("定位失败,请确认已开启定位服务", false);
											}
										});
									}

									@Override
									public void onFailure() {
										runOnUiThread(new Runnable() {
											public void run() {
												if (refreshing) {
													refreshing = false;
													listView.scheduleReset();
												}
												Methods.showToast("定位失败,请确认已开启定位服务", false);
											}
										});
									}
								});
			}
		}).start();

	}

	/**
	 * Requests page pageIndex for the stored coordinates; the response handling matches
	 * requestAtLocation except for the page number.
	 */
	final void requestNearbyGroups() {
		if (!Methods.checkNetwork(activity, true)) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (loadingMore) {
						loadingMore = false;
						listView.setHideFooter();
					}
				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ErrorMessageUtils.showRetryError(false);
				}
			});
			ServiceProvider.getNearbyGroupList(new INetResponse() {
				@Override
				public void onResponse(INetRequest req, JsonValue res) {
					if (res instanceof JsonObject) {
						JsonObject jo = (JsonObject) res;
						if (Methods.handleRequestError(req, jo)) {
							JsonArray groups = jo.getJsonArray("group_list");
							int count = (int) jo.getNum("count");
							if (count > 0) {
								switchContentState(STATE_CONTENT);
								totalCount += count;
								pageIndex++;
								loadedCount += count;

								if (groups != null && groups.size() > 0) {
									if (!loadingMore) {
										groupItems.clear();
									}
									//更新城市附近群列表
									appendGroups(groups);
								}
								// has_more of 1 shows the footer for the next load-more; any other
								// value hides it.
								final int hasMore = (int) jo.getNum("has_more");
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (hasMore == 1) {
											listView.setShowFooter();
										} else {
											listView.setHideFooter();
										}
										listView.resetFooter();
									}
								});
							} else if (!loadingMore && refreshing) {
								switchContentState(STATE_EMPTY);
							}
						} else {
							showErrorMessage(jo);
							listView.resetFooter();
						}
					}
					loadingMore = false;
					refreshing = false;
					listView.scheduleReset();
				}
			}, latitude + "", longitude + "", pageIndex, PAGE_SIZE,
					false);
		}
	}

	public final void appendGroups(final JsonArray groups) {
		if (groups != null) {
			// The JSON array is copied into an array so each element can be read as a JsonObject.
			JsonObject[] groupArr = new JsonObject[groups.size()];
			groups.copyInto(groupArr);
			for (JsonObject obj : groupArr) {
				GroupInfo group = new GroupInfo();
				GroupItem groupItem = new GroupItem();
				group.groupName = obj.getString("group_name");
				group.groupId = obj.getNum("group_id");
				group.memberCount = (int) obj.getNum("group_members_count");
				group.headUrl = obj.getString("group_img_url");
				group.maxMemberCount = (int) obj.getNum("max_member_count");
				// The server field name is read as spelled here, "group_disatance".
				group.distance = obj.getString("group_disatance");
				group.tag = obj.getString("extra");
				groupItem.setInfo(group);
				// The caller has already added this page's count to loadedCount, so the first
				// 10-item page (loadedCount 10) is copied into cachedItems, while a third page
				// (loadedCount 30) is not.
				if (loadedCount <= 20 && !cacheLoaded) {
					cachedItems.add(groupItem);
				}
				groupItems.add(groupItem);
			}
			// The source array is emptied once every object has been turned into a GroupItem.
			groups.clear();
			runOnUiThread(new Runnable() {
				public void run() {
					// The adapter gets the whole groupItems list on the UI thread. While
					// loadedCount is at most 20, a clear task runs when it is 0 and a load task
					// otherwise.
					groupAdapter.setItems(groupItems);
					//是否加载前20个附近群缓存
					if (loadedCount <= 20) { 
						if (loadedCount == 0) {
							createLoadTask(TASK_CLEAR_CACHE).execute();
						} else {
							createLoadTask(TASK_LOAD_MORE).execute();
						}
					}
				}
			});
		}
	}

	/**
	 * A null list means no cache could be read and shows the retry error; an empty list shows
	 * nothing.
	 */
	public final void appendCachedGroups(final List<NearbyGroup> dbGroups) {
		if (dbGroups == null) {
			ErrorMessageUtils.showRetryError(true);
			return;
		}
		for (NearbyGroup dbGroup : dbGroups) {
			GroupInfo groupInfo = new GroupInfo();
			GroupItem groupItem = new GroupItem();
			groupInfo.groupName = dbGroup.groupName;
			// Database ids are stored as strings and parsed here, so a non-numeric id throws
			// NumberFormatException; distance is not filled in for cached rows.
			groupInfo.groupId = Long.parseLong(dbGroup.groupId);
			groupInfo.memberCount = dbGroup.groupMemberCount;
			groupInfo.headUrl = dbGroup.groupHeadUrl;
			groupInfo.maxMemberCount = dbGroup.maxMemberCount;
			groupInfo.tag = dbGroup.groupExtra;
			groupItem.setInfo(groupInfo);
			groupItems.add(groupItem);
		}
		dbGroups.clear();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The adapter is updated only when there is something to show, and the footer
				// stays hidden because cached rows are not paged.
				if(groupItems.size() != 0){
					groupAdapter.setItems(groupItems);
					listView.setHideFooter();
				}
			}
		});
	}

	public final void showErrorMessage(final JsonObject jo) {
		final String errorMessage = jo.getString("error_msg");
		runOnUiThread(new Runnable() {
			public void run() {
				// A session error is shown as a message in the list header; any other error shows
				// the server's error_msg as a toast.
				if (Methods.isSessionError(jo)) {
					listView.postMessage(getResources().getString(R.string.list_header_error_session));
				} else {
					Methods.showToast(errorMessage, false);
				}
				if (!refreshing) {
					Methods.isSessionError(jo);
				}
			}
		});
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The helper is resumed before refreshIfStale, which may start a locate.
		locationHelper.resume();
		refreshIfStale();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Location work stops while the fragment is not visible; onResume resumes it.
		locationHelper.stopLocate();
	}
	
	@Override
	public final void clearSessions() {}
}
