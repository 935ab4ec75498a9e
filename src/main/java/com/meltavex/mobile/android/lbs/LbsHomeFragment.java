/*
 * Nearby home screen: builds a header with three shortcut buttons and a badge, a search bar and a
 * pull-to-refresh list, then fills the list from a nearby-index request. A load starts from
 * onEnterAnimation or onRefresh; without a keyword it first locates through locationHelper, whose
 * callback stores the fix and calls requestNearbyData, and with a keyword it requests at once. The
 * response callback fills items and badgeCount and posts runnables that update the adapter, the
 * badge, the progress bar and the list states. releaseResources, run when the view is destroyed,
 * empties and nulls items and the list.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;

public class LbsHomeFragment extends LbsBaseFragment implements MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback,
    OnPullDownListener {
  private LayoutInflater inflater;
  private RelativeLayout rootLayout;
  private View contentView;
  /**
   * getActivity() returns null while the fragment is being constructed, so this is null until
   * onCreate sets it.
   */
  protected Activity activity2 = getActivity();
  private LinearLayout headerLayout;
  private RelativeLayout newPoiButton = null;
  private RelativeLayout poiButton = null;
  private RelativeLayout tradeButton = null;
  private RelativeLayout bottomLayout;
  LinearLayout badgeLayout;
  private LinearLayout searchBar = null;
  private SearchEditText searchEditText = null;
  TextSwitcher countSwitcher;
  /**
   * Written in the network callback and read later by a posted runnable, which shows the value
   * current when it runs.
   */
  int badgeCount = 0;
  private RelativeLayout footerLayout;
  RenrenBaseListView listView4;
  private ImageLoader imageLoader;
  private Resources resources;
  private String cityCode;
  private String cityName;
  private int mode = 0;
  private String keyword = "";
  /**
   * Holds the rows from group "3" replies; the adapter only ever gets a copy through updateItems,
   * and releaseResources sets it to null until createContentView makes a new one.
   */
  ArrayList items = new ArrayList();
  LbsHomeFragment$NearbyIndexAdapter adapter;
  private boolean hasKeyword;
  private String pendingKeyword;
  private long lastLoadTime;
  private long lastUpdateTime;
  private long lastRequestTime;
  private boolean loading;
  private ListViewScrollListener scrollListener;
  /**
   * When true, the next response that finishes scrolls the list to the top and clears the flag.
   */
  boolean returnTopPending = false;

  /**
   * Inflates the header and looks up its buttons, badge layout and count switcher; inflater and
   * activity2 must be set first.
   */
  private void initHeaderView() {
    this.headerLayout = (LinearLayout) this.inflater.inflate(R.layout.lbs_home_header_layout, null);
    this.newPoiButton = (RelativeLayout) this.headerLayout.findViewById(R.id.check_in_green);
    this.poiButton = (RelativeLayout) this.headerLayout.findViewById(R.id.check_in_orange);
    this.tradeButton = (RelativeLayout) this.headerLayout.findViewById(R.id.check_in_blue);
    this.badgeLayout = (LinearLayout) this.headerLayout.findViewById(R.id.recommend_friends_bottom2_layout);
    this.countSwitcher = (TextSwitcher) this.headerLayout.findViewById(R.id.friend_count_text_switcher);
    setupTextSwitcher(this.countSwitcher, this.activity2);
  }

  private void initSearchBar() {
    this.searchBar = (LinearLayout) this.contentView.findViewById(R.id.search_btn_ll);
    this.searchEditText = (SearchEditText) this.contentView.findViewById(R.id.fif);
    // TYPE_NULL keeps the field from taking typed text, so a tap does not start typing and the
    // touch listener opens the search screen instead.
    this.searchEditText.setInputType(InputType.TYPE_NULL);
    this.searchEditText.setOnTouchListener(new LbsHomeFragment$1(this));
  }

  /**
   * Builds the list with its header, adapter and scroll listener; headerLayout and rootLayout must
   * already exist.
   */
  private void setupListView() {

    this.listView4 = new RenrenBaseListView(this.activity2);

    listView4.setOnPullDownListener(this);

    listView4.setItemsCanFocus(true);
    listView4.setFocusable(false);
    listView4.setAddStatesFromChildren(true);
    listView4.setFocusableInTouchMode(false);
    listView4.setVerticalFadingEdgeEnabled(false);
    listView4.setDivider(this.activity2.getResources().getDrawable(R.drawable.list_divider_white));
    // The header is added before setAdapter, which older Android versions require.
    listView4.addHeaderView(this.headerLayout);

    listView4.setHeaderDividersEnabled(false);
    listView4.setFooterDividersEnabled(false);
    // With false, the footer is hidden on the UI thread at start.
    runOnUiThread(new LbsHomeFragment$2(this, false));

    adapter = new LbsHomeFragment$NearbyIndexAdapter(this, null, null, this.activity2, this.listView4);
    listView4.setAdapter(adapter);

    scrollListener = new ListViewScrollListener(adapter);
    listView4.setOnScrollListener(scrollListener);
    listView4.setScrollingCacheEnabled(false);

    this.rootLayout.setClickable(true);

    // the error view is added to the header only once
    boolean isError = false;
    for (int i = 0; i < headerLayout.getChildCount(); i++) {
      // equals compares against the shared error view, so this finds it only when it is already a
      // direct child of this header.
      if (ErrorMessageUtils.getView().equals(this.headerLayout.getChildAt(i))) {
        isError = true;
        break;
      }
    }
    if (!isError) {
      ErrorMessageUtils.addToGroup(this.headerLayout);
    }

  }

  /**
   * Adds the shared error view to the header unless it is already one of its children, so repeated
   * calls attach it only once.
   */
  private void ensureHeaderAttached() {
    boolean isError = false;
    for (int i = 0; i < this.headerLayout.getChildCount(); i++) {
      if (ErrorMessageUtils.getView().equals(this.headerLayout.getChildAt(i))) {
        isError = true;
        break;
      }
    }
    if (!isError) {
      ErrorMessageUtils.addToGroup(this.headerLayout);
    }
  }

  /**
   * Every step checks for null, so a second call, such as onLowMemory after onDestroyView, only
   * clears the adapter again.
   */
  private void releaseResources() {
    if (adapter != null) {
      adapter.clear();
    }
    if (listView4 != null) {
      listView4.setHideFooter();
    }

    if (listView4 != null) {
      listView4.setAdapter(null);
      // Clearing each child's tag drops the row holders kept there.
      for (int i = 0; i < listView4.getChildCount(); i++) {
        View view = listView4.getChildAt(i);
        view.setTag(null);
      }
      listView4.setOnScrollListener(null);
      scrollListener = null;
      listView4 = null;
    }
    if (items != null) {
      items.clear();
      // Null from here on, so createContentView makes a new list before the next load.
      items = null;
    }

  }

  /**
   * Attaches the header and search-bar click listeners; the views must be looked up first.
   */
  private void bindHeaderClicks() {
    this.newPoiButton.setOnClickListener(new LbsHomeFragment$7(this));

    this.poiButton.setOnClickListener(new LbsHomeFragment$8(this));

    this.tradeButton.setOnClickListener(new LbsHomeFragment$9(this));

    this.searchBar.setOnClickListener(new LbsHomeFragment$10(this));

  }

  /**
   * Same bundle and target as launchSearchPoi, but uses this instance's activity2.
   */
  private void openSearchPoi() {
    Bundle arg = new Bundle();
    arg.putInt("htf", 391);
    arg.putString("title", "");
    TerminalIndependenceActivity.startFragmentWithBundle(this.activity2, SearchPoiFragment.class, arg, true, false, 0);
  }

  /**
   * The factory has to be set before setText is used, because the switcher builds its two child
   * views from it.
   */
  private void setupTextSwitcher(TextSwitcher countSwitcher, Activity activity) {
    countSwitcher.setFactory(new LbsHomeFragment$11(this, activity));
    Animation in = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
    Animation out = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
    countSwitcher.setInAnimation(in);
    countSwitcher.setOutAnimation(out);
  }

  /**
   * Static so the listener classes can call it with the fragment; activity2 must already be set,
   * as it is after onCreate.
   */
  static void launchSearchPoi(LbsHomeFragment fragment) {
    Bundle arg = new Bundle();
    arg.putInt("htf", 391);
    arg.putString("title", "");
    TerminalIndependenceActivity.startFragmentWithBundle(fragment.activity2, SearchPoiFragment.class, arg, true, false, 0);
  }

  /**
   * Static entry used by the location callback to reach the private requestNearbyData.
   */
  static void startNearbyRequest(LbsHomeFragment fragment, boolean newQuery, boolean pulldown,
      boolean storeLocation) {
    fragment.requestNearbyData(newQuery, pulldown, storeLocation);
  }

  /**
   * Resets the locator flags and starts one locate; its callback stores the fix and then calls
   * requestNearbyData with newQuery.
   */
  private void loadData(boolean newQuery, boolean pulldown) {
    this.locationHelper.setForceLocate(false);
    this.locationHelper.setAutoLocate(true);
    this.locationHelper.setUseCache(false);
    this.locationHelper.setReady(false);
    // The callback is built with pulldown false, whatever this method receives.
    this.locationHelper.locate(false, new LbsHomeFragment$5(this, newQuery, false));

  }

  /**
   * A call that is not a new query hides a visible error message, and a new query shows the
   * progress bar only when returnTopPending and hasProgressBar are both true. A call that is
   * neither a new query nor a pulldown hides the footer and pushes the current items to the
   * adapter before the request goes out.
   */
  private void requestNearbyData(boolean newQuery, boolean pulldown, boolean storeLocation) {
    if (ErrorMessageUtils.isShowing() && !newQuery) {
      ErrorMessageUtils.setVisible(false);
    }
    if(newQuery){
        if(returnTopPending && hasProgressBar()){
              showProgressBar();
        } 
    }else if (!pulldown) {
      this.listView4.setHideFooter();
      this.adapter.updateItems(this.items);
    }
    // storeLocation comes from the locate callback and decides whether the locator may use its
    // cache next time.
    this.locationHelper.setUseCache(storeLocation);
    // The response keeps newQuery so that its callback knows whether to clear items.
    INetResponse response = new LbsHomeFragment$6(this, newQuery);
    // Each branch passes the same arguments, so the keyword, coordinates and deflect fields are
    // what shape the request.
    if (this.hasKeyword) {
      ServiceProvider.getNearbyIndex(response, Variables.lastUpdateTime, this.keyword, this.locateInfo,
          this.lon, this.lat, this.deflect, 0, false);
    } else {
      if (lon == 255000000L
          || lat == 255000000L) {
        ServiceProvider.getNearbyIndex(response, Variables.lastUpdateTime, this.keyword,
            this.locateInfo, this.lon, this.lat, this.deflect, 0, false);

      } else {
        ServiceProvider.getNearbyIndex(response, Variables.lastUpdateTime,
            this.keyword, this.locateInfo, this.lon, this.lat, this.deflect, 0, false);

      }
    }
  }

  /**
   * Clears the flag and returns false whatever value is passed in.
   */
  static boolean resetReturnTopPending(LbsHomeFragment fragment, boolean pending) {
    fragment.returnTopPending = false;
    return false;
  }

  /**
   * Hides the badge for zero or negative counts; 1 to 10 show as digits and anything higher as
   * "10+", so 7 shows "7" and 12 shows "10+".
   */
  private void updateBadgeCount(int count) {
    if (count <= 0) {
      badgeLayout.setVisibility(View.GONE);
    } else {
      badgeLayout.setVisibility(View.VISIBLE);
      if (count <= 10) {
        countSwitcher.setText(String.valueOf(count));
      } else if (count > 10) {
        countSwitcher.setText("10+");
      }
    }
  }

  /**
   * Static form of updateBadgeCount for the posted runnable; it changes views, so it must run on
   * the UI thread.
   */
  static void applyBadgeCount(LbsHomeFragment fragment, int count) {
    if (count <= 0) {
      fragment.badgeLayout.setVisibility(View.GONE);
    } else {
      fragment.badgeLayout.setVisibility(View.VISIBLE);
      if (count <= 10) {
        fragment.countSwitcher.setText(String.valueOf(count));
      } else if (count > 10) {
        fragment.countSwitcher.setText("10+");
      }
    }
  }

  /**
   * Posts the footer runnable with false, so the footer is hidden whatever show holds.
   */
  private void refreshFooter(boolean show) {
    runOnUiThread(new LbsHomeFragment$2(this, false));
  }

  /**
   * Title bar of type 1 with the home title and a right button labelled from menu_more that opens
   * the check-in list.
   */
  @Override
  public final BaseFlipperHead.Mode getFlipperMode() {
    return new BaseFlipperHead.ModeBuilder().setType(1)
        .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.lbs_home_title))
        .setShowRightButton(true)
        .setRightText(RenrenApplication.getInstance().getResources().getString(R.string.menu_more))
        .setRightClickListener(new LbsHomeFragment$3(this)).build();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set here because the field initializer ran before the fragment was attached.
    activity2 = getActivity();
    String text = RenrenApplication.getInstance().getResources().getString(R.string.bad_net_condition);
    getArguments();
    String loading = activity2.getResources().getString(R.string.loading_interface);

    // The loader fetched here serves every loadImage call.
    this.imageLoader = ImageLoaderManager.getLoader(2, this.activity2);
  }

  /**
   * Starts the first load: with a keyword it requests at once, and otherwise it locates first;
   * both are non-new queries, so items are not cleared.
   */
  @Override
  public final void onEnterAnimation(Animation animation) {
    this.hasKeyword = !TextUtils.isEmpty(this.keyword);
    if (this.hasKeyword) {
      requestNearbyData(false, false, false);
    } else {
      loadData(false, false);
    }
  }

  /**
   * An empty URL returns without touching the view, so callers clear the old image first;
   * otherwise the view is tagged with the URL so the async callback can check that the row still
   * wants this image.
   */
  public final void loadImage(ImageView imageView, String imageUrl) {
    if (TextUtils.isEmpty(imageUrl)) {
      return;
    }
    imageView.setTag(imageUrl);
    ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(imageUrl,
        ImageLoader.cacheEnabled);

    LbsHomeFragment$4 response = new LbsHomeFragment$4(this, imageUrl, imageUrl, imageView);
    // A memory hit is shown at once on the calling thread; otherwise getAsync starts a load, and a
    // false return clears the view.
    Bitmap bitmap = this.imageLoader.getFromMemory(request);
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    } else if (!this.imageLoader.getAsync(request, response)) {
      imageView.setImageBitmap(null);
    }
  }

  /**
   * Does the header, search bar and list setup of the helper methods inline, then rebuilds
   * rootLayout with the search bar at the bottom and the list above it.
   */
  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.createContentView(inflater, container, savedInstanceState);
    this.locationHelper.setMode(true, true);
    this.inflater = inflater;
    this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.lbs_home_layout, container, false);
    this.contentView = rootLayout.findViewById(R.id.content);
    // items is null after releaseResources, and a new list lets the fragment load again once its
    // view is rebuilt.
    if (this.items == null) {
      this.items = new ArrayList();
    }
    headerLayout = (LinearLayout) this.inflater.inflate(R.layout.lbs_home_header_layout, null);
    newPoiButton = (RelativeLayout) headerLayout.findViewById(R.id.check_in_green);
    poiButton = (RelativeLayout) headerLayout.findViewById(R.id.check_in_orange);
    tradeButton = (RelativeLayout) headerLayout.findViewById(R.id.check_in_blue);
    badgeLayout = (LinearLayout) headerLayout.findViewById(R.id.recommend_friends_bottom2_layout);
    countSwitcher = (TextSwitcher) headerLayout.findViewById(R.id.friend_count_text_switcher);
    TextSwitcher countSwitcher = this.countSwitcher;
    Activity activity = this.activity2;
    countSwitcher.setFactory(new LbsHomeFragment$11(this, activity));
    Animation in = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
    Animation out = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
    countSwitcher.setInAnimation(in);
    countSwitcher.setOutAnimation(out);
    searchBar = (LinearLayout) contentView.findViewById(R.id.search_btn_ll);
    searchEditText = (SearchEditText) contentView.findViewById(R.id.fif);
    searchEditText.setInputType(InputType.TYPE_NULL);
    searchEditText.setOnTouchListener(new LbsHomeFragment$1(this));
    listView4 = new RenrenBaseListView(this.activity2);

    listView4.setOnPullDownListener(this);
    listView4.setItemsCanFocus(true);
    listView4.setFocusable(false);
    listView4.setAddStatesFromChildren(true);
    listView4.setFocusableInTouchMode(false);
    listView4.setVerticalFadingEdgeEnabled(false);
    listView4.setDivider(this.activity2.getResources().getDrawable(R.drawable.list_divider_white));
    listView4.addHeaderView(this.headerLayout);

    listView4.setHeaderDividersEnabled(false);
    listView4.setFooterDividersEnabled(false);
    runOnUiThread(new LbsHomeFragment$2(this, false));

    adapter = new LbsHomeFragment$NearbyIndexAdapter(this, null, null, this.activity2, this.listView4);
    listView4.setAdapter(adapter);

    scrollListener = new ListViewScrollListener(adapter);
    listView4.setOnScrollListener(scrollListener);
    listView4.setScrollingCacheEnabled(false);

    this.rootLayout.setClickable(true);
    boolean isError = false;
    for (int i = 0; i < headerLayout.getChildCount(); i++) {
      if (ErrorMessageUtils.getView().equals(headerLayout.getChildAt(i))) {
        isError = true;
        break;
      }
    }
    if (!isError) {
      ErrorMessageUtils.addToGroup(headerLayout);
    }
    newPoiButton.setOnClickListener(new LbsHomeFragment$7(this));
    poiButton.setOnClickListener(new LbsHomeFragment$8(this));
    tradeButton.setOnClickListener(new LbsHomeFragment$9(this));
    searchBar.setOnClickListener(new LbsHomeFragment$10(this));

    // Only searchBar and the list are added back, so the other views of the inflated layout are
    // not shown.
    rootLayout.removeAllViews();
    RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    title_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    RelativeLayout.LayoutParams params_content = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    // The list fills the space above the search bar, and this rule finds the bar by its id.
    params_content.addRule(RelativeLayout.ABOVE, searchBar.getId());
    rootLayout.addView(searchBar, title_params);
    rootLayout.addView(listView4, params_content);
    initProgressBar(rootLayout);
    return rootLayout;
  }

  /**
   * Pull-to-refresh: resets the locator flags, then with a keyword requests at once as a new
   * query, and otherwise shows the progress bar and locates first.
   */
  @Override
  public final void onRefresh() {
    this.locationHelper.setForceLocate(false);
    this.locationHelper.setAutoLocate(true);
    this.locationHelper.setUseCache(false);
    this.locationHelper.setReady(false);
    if (this.hasKeyword) {
      requestNearbyData(true, false, false);
    } else {
      showProgressBar();
      loadData(true, false);
    }
  }

  /**
   * pulldown is true here, so requestNearbyData skips the footer hide and the adapter push, and
   * the reply is appended to items.
   */
  @Override
  public final void onLoadMore() {
    requestNearbyData(false, true, false);
  }

  /**
   * Frees the same state as onDestroyView, once the view is gone.
   */
  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // A null view means onDestroyView has already run, so the list is never released while it is
    // shown.
    if (getView() == null) {
      releaseResources();
    }
  }

  @Override
  public final void onDestroyView() {
    // List state is released before the base class tears down the view.
    releaseResources();
    super.onDestroyView();
  }

}
