/*
 * Screen listing nearby people in a pull-to-refresh grid, with a title head whose right button
 * opens a sort menu popup. launch packs a person id (pid), a filter value (htf) and coordinates
 * into the arguments, and onEnterAnimation unpacks them into personId, filterType, lat and lon and
 * sets hasPersonId and hasLocation. onRefresh asks the inherited locationHelper for a fresh fix
 * only when both flags are false, and a successful fix sets hasLocation. createView must run
 * before the menu opens, since initMenuPopup inflates with the inflater it stores. The listener
 * classes $1 to $7 reach back into title, menuPopup, gridView and adapter.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;

import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

public class NearbyPersonsFragment extends LbsBaseFragment implements CustomPullRefreshView$OnFooterRefreshListener,
CustomPullRefreshView$OnHeaderRefreshListener, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback, ScrollOverListView.OnPullDownListener {

    private String hintText;
    /**
     * Set in onCreate, replaced by the sort menu listeners, and read each time getFlipperMode
     * builds the head.
     */
    String title;
    /**
     * Saved in createView and reused by initMenuPopup, so the menu cannot be opened before the
     * view is created.
     */
    LayoutInflater inflater;

    /**
     * statusBarHeight, density and the screen size are read again from the display on every
     * initMenuPopup call and are used only to size and place the popup.
     */
    int statusBarHeight;
    float density;
    int screenWidth;
    int screenHeight;
    /**
     * Replaced by a new PopupWindow each time the right button is tapped; the menu listeners
     * dismiss whichever one is current.
     */
    PopupWindow menuPopup;
    View menuView;
    private ImageView row1Icon;
    private TextView row1Title;
    private ImageView row1Badge;
    private ImageView row2Icon;
    private TextView row2Title;
    private ImageView row2Badge;
    private ImageView row3Icon;
    private TextView row3Title;
    private ImageView row3Badge;
    private ImageView row4Icon;
    private TextView row4Title;
    private ImageView row4Badge;
    private boolean hasMore;
    private boolean loading;
    private ArrayList personList;
    private CustomPullRefreshHelper refreshHelper;
    private ScrollOverListView scrollListView;
    int pageIndex = 0;
    DisplayMetrics metrics = new DisplayMetrics();


    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // Builds a fresh head description on each call, so it picks up the current title; the left
        // button goes back through NearbyPersonsFragment$1 and the right one opens the sort menu
        // through rightButtonListener.
        return new BaseFlipperHead.ModeBuilder()
        .setType(1)
        .setTitle(title)
        .setRightListener(rightButtonListener)
        .setShowRight(true)
        .setLeftListener(new NearbyPersonsFragment$1(this))
        .build();
    }

    /**
     * Pops this fragment from whichever of the two host activity types holds it; when the activity
     * is null or of another type nothing happens.
     */
    protected final void goBack() {
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity)getActivity()).popFragment();
        }
        else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)getActivity()).popBackFragment();
        }
    }

    /**
     * Field initializers run before the constructor body, so these listeners exist before
     * getFlipperMode or createView use them.
     */
    private AdapterView.OnItemClickListener itemClickListener = new NearbyPersonsFragment$7(this);


    private View.OnClickListener rightButtonListener = new NearbyPersonsFragment$2(this);
    private FrameLayout rootLayout = null;
    private LinearLayout gridContainer = null;

    CustomGridView gridView = null;
    NearbyPersonsAdapter adapter = null;
    private CustomPullRefreshView pullRefreshView = null;

    private static final int SORT_DEFAULT = 1;
    private static final int SORT_DISTANCE = 2;
    private static final int SORT_TIME = 3;
    private static final int SORT_GENDER = 4;
     /**
      * Page size handed to CustomPullRefreshHelper in createView.
      */
     private int pageSize =24;
    private String personId;
    /**
     * onRefresh locates only when both hasPersonId and hasLocation are false.
     */
    private boolean hasPersonId;
    private boolean hasLocation;
    /**
     * Kept when the arguments carry no htf entry, so it starts at 0.
     */
    private int filterType = 0;

    /**
     * Static entry point used by NearbyPersonsFragment$2; each call builds and shows a new popup.
     */
    static void showMenuPopup(NearbyPersonsFragment fragment) {
        fragment.initMenuPopup();
    }

    private void initMenuPopup() {
        // The display metrics are read first because the popup size below depends on them.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;

        statusBarHeight = (int)getResources().getDimension(R.dimen.app_status_height);

        // The menu view must exist before bindMenuClicks and findMenuViews look up rows in it.
        menuView = inflater.inflate(R.layout.nearby_person_menu_popup, null);
        bindMenuClicks();
        findMenuViews();
        // The popup covers the screen below the status bar
        menuPopup = new PopupWindow(menuView, screenWidth,
                (screenHeight - (int)(25 * density + 0.5) - statusBarHeight));
        // Height example: with density 2.0, screen height 1280 and a 50 px status bar, 25 dp
        // becomes (int)(50.5) = 50 px, so the popup is 1280 - 50 - 50 = 1180 px tall and spans the
        // full width.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key dismiss it.
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setAnimationStyle(R.style.simple_popup_style);
        // The y offset is the status bar height, which is already in pixels.
        menuPopup.showAtLocation(contentView, Gravity.CENTER, 0, statusBarHeight);
    }

    /**
     * Gives each of the four menu rows its own listener, $3 to $6; each one dismisses menuPopup
     * and sets title.
     */
    private void bindMenuClicks() {
        ((LinearLayout)menuView.findViewById(R.id.menu_default)).setOnClickListener(new NearbyPersonsFragment$3(this));
        ((LinearLayout)menuView.findViewById(R.id.menu_distance)).setOnClickListener(new NearbyPersonsFragment$4(this));
        ((LinearLayout)menuView.findViewById(R.id.menu_time)).setOnClickListener(new NearbyPersonsFragment$5(this));
        ((LinearLayout)menuView.findViewById(R.id.menu_gender)).setOnClickListener(new NearbyPersonsFragment$6(this));
    }

    private void findMenuViews() {
        menuView.findViewById(R.id.menu_default_icon);
        menuView.findViewById(R.id.menu_default_text);
        menuView.findViewById(R.id.menu_default_right);

        menuView.findViewById(R.id.menu_distance_icon);
        menuView.findViewById(R.id.menu_distance_text);
        menuView.findViewById(R.id.menu_distance_right);

        menuView.findViewById(R.id.menu_time_icon);
        menuView.findViewById(R.id.menu_time_text);
        menuView.findViewById(R.id.menu_time_right);

        menuView.findViewById(R.id.menu_gender_icon);
        menuView.findViewById(R.id.menu_gender_text);
        menuView.findViewById(R.id.menu_gender_right);

    }
    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored first so that initMenuPopup can inflate the menu later.
        this.inflater = inflater;
        super.createView(inflater, container, savedInstanceState);
        rootLayout = (FrameLayout)inflater.inflate(R.layout.lbscheckin, container, false);
        locationHelper.setMode(true, true);
        gridContainer = (LinearLayout) inflater.inflate(R.layout.feed_container, null);
        pullRefreshView = (CustomPullRefreshView) gridContainer.findViewById(R.id.pull_refresh_grid);
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setOnHeaderRefreshListener(this);
        new CustomPullRefreshHelper(pullRefreshView, pageSize);
        gridView = (CustomGridView) gridContainer.findViewById(R.id.grid_list);

        // A transparent selector stops the grid from drawing a highlight on pressed cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(itemClickListener);

        // The adapter starts with no list, so getCount is 0 and the grid stays empty until
        // setPersons is called.
        adapter = new NearbyPersonsAdapter(activity);
        gridView.setAdapter(adapter);

        // Clears whatever children the lbscheckin layout inflated, so the grid container is the
        // only child before initProgressBar runs on the root.
        rootLayout.removeAllViews();
        rootLayout.addView(gridContainer);

        initProgressBar(rootLayout);

        return rootLayout;

    }
    /**
     * Opens this screen in whichever of the two host activity types is given, and opens nothing
     * for any other activity. The keys match what onEnterAnimation reads; lat and lon are written
     * as 255000000L, the value onEnterAnimation treats as no coordinates, so hasLocation stays
     * false and onRefresh locates.
     */
    private static void launch(Activity activity, String pid, int htf) {
        Bundle params = new Bundle();
        params.putString("pid", pid);
        params.putInt("htf", htf);
        params.putLong("lat", 255000000L);
        params.putLong("lon", 255000000L);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity)activity).openFragmentWithArgs(NearbyPersonsFragment.class, params, null);
        }
        else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)activity).pushFragment(NearbyPersonsFragment.class, params, null);
        }
    }

    /**
     * Builds the same bundle as launch and dispatches to the host activity the same way.
     */
    private static void launchWithLocation(Activity activity, String pid, long lat, long lon, int htf) {
        Bundle params = new Bundle();
        params.putString("pid", pid);
        params.putInt("htf", htf);
        params.putLong("lat", 255000000L);
        params.putLong("lon", 255000000L);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity)activity).openFragmentWithArgs(NearbyPersonsFragment.class, params, null);
        }
        else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)activity).pushFragment(NearbyPersonsFragment.class, params, null);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Paging starts at 1, and title gets a default so getFlipperMode has text before the sort
        // menu is used.
        pageIndex = 1;
        title = RenrenApplication.getInstance().getResources().getString(R.string.app_activity_item_default);
        activity.getResources().getString(R.string.app_activity_hint);
    }

    @Override
    public final void returnTop() {

    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    @Override
    public final void onResume() {
        super.onResume();

        // rootLayout is set only by createView, so a resume before the view exists skips the
        // relayout.
        if (rootLayout != null) {
            rootLayout.requestLayout();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();

    }
    @Override
    public final void refresh() {
    }
    @Override
    public final void onLoadMore() {

    }

    @Override
    public final void onRefresh() {
        // Resets the helper before locating: no forced locate, auto locate on, no cached fix, and
        // not ready.
        locationHelper.setForceLocate(false);
        locationHelper.setAutoLocate(true);
        locationHelper.setUseCache(false);
        locationHelper.setReady(false);
        // Example: when opened through launch with an empty pid, both flags are false and a fix is
        // requested; after a success hasLocation is true, so later refreshes skip locating.
        if (!hasPersonId && !hasLocation) {
            requestLocation();
        }

    }

    /** Locates now (no cache) and keeps the fix as this screen's position. */
    private void requestLocation() {
        locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {
            public void onLocateSuccess(long latitude, long longitude, JsonObject poiJsoninfo, int errorCode, boolean isCache, boolean isActivity) {
                // The fix is recorded before hasLocation is set, and once set it keeps any later
                // onRefresh from locating again.
                setLocationState(latitude, longitude, poiJsoninfo, errorCode, isCache);
                hasLocation = true;
            }

            // Timeout, stop and failure leave hasLocation false, so the next onRefresh tries
            // again.
            public void onTimeout() {
            }

            public void onStop() {
            }

            public void onFailure() {
            }
        });
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        // getArguments returns null when the fragment was opened without arguments, and the next
        // line would then throw; launch always supplies them.
        Bundle bundle = getArguments();
        personId = bundle.getString("pid");
        // A missing htf keeps the current filterType, 0 unless it was changed.
        filterType = bundle.getInt("htf", filterType);
        lat = bundle.getLong("lat", 255000000L);
        lon = bundle.getLong("lon", 255000000L);
        // Both coordinates must differ from 255000000L, so lat 39900000 with lon 255000000 leaves
        // hasLocation as it was; it is only ever set true here, never cleared.
        if (lat != 255000000L && lon != 255000000L) {
            hasLocation = true;
        }
        // A null or empty pid means no person was given.
        hasPersonId = !TextUtils.isEmpty(personId);
        if (!hasPersonId && hasLocation) {

        }
    }
}
