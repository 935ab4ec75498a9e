/*
 * Builds a location-based home screen with fixed entry rows, a search box that acts as a button,
 * and up to ten category rows filled from a nearby-index response. createContentView inflates the
 * layout, and initViews looks up every view, hides the category rows and attaches click listeners.
 * It then calls loadData, which asks the inherited locationHelper for a fix; only a successful fix
 * leads to requestNearby and the ServiceProvider.getNearbyIndex call. The response is parsed into
 * nearbyIndexList. On the UI thread, applyNearbyData copies matching labels into per-slot name,
 * address and visibility fields, and updateSections pushes those fields into the views.
 * Pull-to-refresh and load-more callbacks from the list view go back through the same
 * locate-and-request path.
 */
package com.meltavex.mobile.android.lbs;

import android.text.InputType;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.lbs.parser.NearbyIndexData;
import com.meltavex.mobile.android.lbs.parser.NearbyLabelsData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Serves as the refresh and return-top target for the menu and as the pull-down listener of the
 * list view. It relies on base-class members such as activity, listView, locationHelper and the
 * lon and lat fields, which are used here without being declared.
 */
public class LbsFragment extends LbsBaseFragment implements MenuEvent.RefreshCallback,
        MenuEvent.ReturnTopCallback, ScrollOverListView.OnPullDownListener {

    /**
     * Root returned to the framework by createContentView; the children it is inflated with are
     * removed, and contentView is added in their place.
     */
    private FrameLayout rootView = null;
    /**
     * Inflated from lbs_home_layout without a parent, so it has no layout parent until
     * createContentView adds it to rootView.
     */
    private RelativeLayout contentView = null;

    /**
     * Entry row that opens the activity list; the listener is attached in initViews.
     */
    private RelativeLayout activityListLayout = null;

    /**
     * Entry row that opens PoiListFragment with first argument 2.
     */
    private RelativeLayout poiListLayout = null;

    /**
     * Entry row that opens PoiListFragment with first argument 1; apart from that first argument,
     * its call matches the one for poiListLayout.
     */
    private RelativeLayout poiCategoryLayout = null;

    /**
     * Wraps the ten category rows; updateSections hides it when none of the ten visibility flags
     * is set and shows it when at least one is.
     */
    private LinearLayout resultsContainer = null;
    /**
     * The ten category rows, bound in order to ids layout_1 through layout_10. Each one opens
     * PoiTradeListFragment with its own fixed label id when clicked.
     */
    private RelativeLayout firstCategoryLayout = null;
    private RelativeLayout secondCategoryLayout = null;
    private RelativeLayout thirdCategoryLayout = null;
    private RelativeLayout fourthCategoryLayout = null;
    private RelativeLayout fifthCategoryLayout = null;
    private RelativeLayout sixthCategoryLayout = null;
    private RelativeLayout seventhCategoryLayout = null;
    private RelativeLayout eighthCategoryLayout = null;
    private RelativeLayout ninthCategoryLayout = null;
    private RelativeLayout tenthCategoryLayout = null;

    /**
     * Left icons of the ten category rows; updateSections always gives each icon the same
     * visibility as its row.
     */
    private ImageView firstCategoryIcon = null;
    private ImageView secondCategoryIcon = null;
    private ImageView thirdCategoryIcon = null;
    private ImageView fourthCategoryIcon = null;
    private ImageView fifthCategoryIcon = null;
    private ImageView sixthCategoryIcon = null;
    private ImageView seventhCategoryIcon = null;
    private ImageView eighthCategoryIcon = null;
    private ImageView ninthCategoryIcon = null;
    private ImageView tenthCategoryIcon = null;

    /**
     * Bottom row, bound to R.id.bottom_layout; clicking it opens the same search page as the
     * search box.
     */
    private LinearLayout checkInLayout = null;

    /**
     * Search field that opens SearchPoiFragment on touch instead of taking typed text.
     */
    private SearchEditText searchEditText = null;

    /**
     * Title and detail text views of the ten rows. They are written only while the matching slot
     * is visible, so a hidden row keeps whatever text it last showed.
     */
    private TextView firstCategoryTitle = null;
    private TextView firstCategoryDetail = null;
    private TextView secondCategoryTitle = null;
    private TextView secondCategoryDetail = null;
    private TextView thirdCategoryTitle = null;
    private TextView thirdCategoryDetail = null;
    private TextView fourthCategoryTitle = null;
    private TextView fourthCategoryDetail = null;
    private TextView fifthCategoryTitle = null;
    private TextView fifthCategoryDetail = null;
    private TextView sixthCategoryTitle = null;
    private TextView sixthCategoryDetail = null;
    private TextView seventhCategoryTitle = null;
    private TextView seventhCategoryDetail = null;
    private TextView eighthCategoryTitle = null;
    private TextView eighthCategoryDetail = null;
    private TextView ninthCategoryTitle = null;
    private TextView ninthCategoryDetail = null;
    private TextView tenthCategoryTitle = null;
    private TextView tenthCategoryDetail = null;

    /**
     * Name and address strings for the ten slots. They start empty and are filled by
     * applyNearbyData from a label's title and description, or from a string resource when the
     * server sent null. Each slot's click listener reads the name at click time, and the rows stay
     * hidden until a label sets the slot visible, so a shown row never passes the initial empty
     * name.
     */
    String firstCategoryName = "";
    String firstCategoryAddress = "";
    String secondCategoryName = "";
    String secondCategoryAddress = "";
    String thirdCategoryName = "";
    String thirdCategoryAddress = "";
    String fourthCategoryName = "";
    String fourthCategoryAddress = "";
    String fifthCategoryName = "";
    String fifthCategoryAddress = "";
    String sixthCategoryName = "";
    String sixthCategoryAddress = "";
    String seventhCategoryName = "";
    String seventhCategoryAddress = "";
    String eighthCategoryName = "";
    String eighthCategoryAddress = "";
    String ninthCategoryName = "";
    String ninthCategoryAddress = "";
    String tenthCategoryName = "";
    String tenthCategoryAddress = "";

    /**
     * Alias of the inherited listView, set in initViews. refresh() dereferences it, so refresh
     * must not run before createContentView has called initViews.
     */
    private ScrollOverListView listView3 = null;

    private String pageTitle;
    private RelativeLayout headerLayout;
    private RelativeLayout footerLayout;

    /**
     * Per-slot visibility flags read by updateSections. applyNearbyData is the only writer and
     * sets them only to true, so once any response carries a slot's label, that slot stays shown
     * for the life of this fragment instance.
     */
    boolean firstCategoryVisible = false;
    boolean secondCategoryVisible = false;
    boolean thirdCategoryVisible = false;
    boolean fourthCategoryVisible = false;
    boolean fifthCategoryVisible = false;
    boolean sixthCategoryVisible = false;
    boolean seventhCategoryVisible = false;
    boolean eighthCategoryVisible = false;
    boolean ninthCategoryVisible = false;
    boolean tenthCategoryVisible = false;
    /**
     * Raw list of NearbyIndexData built from the response array. A pull-to-refresh (showLoading
     * true) clears it first; every other load appends to it, and applyNearbyData re-reads the
     * whole list each time.
     */
    ArrayList nearbyIndexList = new ArrayList();

    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean hasLoaded;
    private ListViewScrollListener scrollListener;

    private static void noOp() {
    }

    private void reloadData() {
        loadData(false, false);
    }

    private void bindClickListeners() {
        activityListLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiActivityListFragment.show(activity,
                                "", 0);

                    }
                });
        poiListLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiListFragment.launch(
                                2,
                                20130530, activity,
                                "", "", 0);

                    }
                });
        poiCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiListFragment.launch(
                                1,
                                20130530,
                                activity, "", "", 0);
                    }
                });
        firstCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 161, activity,
                                        firstCategoryName, "", 0);
                    }
                });

        secondCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 158, activity,
                                        secondCategoryName, "", 0);
                    }
                });

        thirdCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 154, activity,
                                        thirdCategoryName, "", 0);
                    }
                });

        fourthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 162, activity,
                                        fourthCategoryName, "", 0);
                    }
                });

        fifthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 165, activity,
                                        fifthCategoryName, "", 0);
                    }
                });

        sixthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 159, activity,
                                        sixthCategoryName, "", 0);
                    }
                });
        seventhCategoryLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 151, activity,
                                        seventhCategoryName, "", 0);
                    }
                });
        eighthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 153, activity,
                                        eighthCategoryName, "", 0);
                    }
                });

        ninthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 163, activity,
                                        ninthCategoryName, "", 0);
                    }
                });
        tenthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 152, activity,
                                        tenthCategoryName, "", 0);
                    }
                });

        checkInLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        openSearchPoi();
                    }
                });
    }

    /**
     * Copies the slot fields into the views, one fixed block per slot. It must run on the UI
     * thread after applyNearbyData, and initViews also calls it before any data exists so that all
     * rows start hidden.
     */
    final void updateSections() {
        // The container is shown if at least one slot is visible. For example, if only the seventh
        // flag is true, the container becomes VISIBLE while rows one to six and eight to ten are
        // set to GONE.
        if (firstCategoryVisible || secondCategoryVisible
                || thirdCategoryVisible || fourthCategoryVisible
                || fifthCategoryVisible || sixthCategoryVisible
                || seventhCategoryVisible || eighthCategoryVisible
                || ninthCategoryVisible || tenthCategoryVisible) {
            resultsContainer.setVisibility(View.VISIBLE);
        } else {
            resultsContainer.setVisibility(View.GONE);
        }

        // A visible slot shows its row and icon and sets both texts. A hidden slot only changes
        // visibility and leaves its texts untouched.
        if (firstCategoryVisible) {
            firstCategoryLayout.setVisibility(View.VISIBLE);
            firstCategoryIcon.setVisibility(View.VISIBLE);
            firstCategoryTitle.setText(firstCategoryName);
            firstCategoryDetail.setText(firstCategoryAddress);
        } else {
            firstCategoryLayout.setVisibility(View.GONE);
            firstCategoryIcon.setVisibility(View.GONE);
        }

        if (secondCategoryVisible) {
            secondCategoryLayout.setVisibility(View.VISIBLE);
            secondCategoryIcon.setVisibility(View.VISIBLE);
            secondCategoryTitle.setText(secondCategoryName);
            secondCategoryDetail.setText(secondCategoryAddress);
        } else {
            secondCategoryLayout.setVisibility(View.GONE);
            secondCategoryIcon.setVisibility(View.GONE);
        }

        if (thirdCategoryVisible) {
            thirdCategoryLayout.setVisibility(View.VISIBLE);
            thirdCategoryIcon.setVisibility(View.VISIBLE);
            thirdCategoryTitle.setText(thirdCategoryName);
            thirdCategoryDetail.setText(thirdCategoryAddress);

        } else {
            thirdCategoryLayout.setVisibility(View.GONE);
            thirdCategoryIcon.setVisibility(View.GONE);
        }

        if (fourthCategoryVisible) {
            fourthCategoryLayout.setVisibility(View.VISIBLE);
            fourthCategoryIcon.setVisibility(View.VISIBLE);
            fourthCategoryTitle.setText(fourthCategoryName);
            fourthCategoryDetail.setText(fourthCategoryAddress);
        } else {
            fourthCategoryLayout.setVisibility(View.GONE);
            fourthCategoryIcon.setVisibility(View.GONE);
        }

        if (fifthCategoryVisible) {
            fifthCategoryLayout.setVisibility(View.VISIBLE);
            fifthCategoryIcon.setVisibility(View.VISIBLE);
            fifthCategoryTitle.setText(fifthCategoryName);
            fifthCategoryDetail.setText(fifthCategoryAddress);
        } else {
            fifthCategoryLayout.setVisibility(View.GONE);
            fifthCategoryIcon.setVisibility(View.GONE);
        }

        if (sixthCategoryVisible) {
            sixthCategoryLayout.setVisibility(View.VISIBLE);
            sixthCategoryIcon.setVisibility(View.VISIBLE);
            sixthCategoryTitle.setText(sixthCategoryName);
            sixthCategoryDetail.setText(sixthCategoryAddress);
        } else {
            sixthCategoryLayout.setVisibility(View.GONE);
            sixthCategoryIcon.setVisibility(View.GONE);
        }

        if (seventhCategoryVisible) {
            seventhCategoryLayout.setVisibility(View.VISIBLE);
            seventhCategoryIcon.setVisibility(View.VISIBLE);
            seventhCategoryTitle.setText(seventhCategoryName);
            seventhCategoryDetail.setText(seventhCategoryAddress);
        } else {
            seventhCategoryLayout.setVisibility(View.GONE);
            seventhCategoryIcon.setVisibility(View.GONE);
        }

        if (eighthCategoryVisible) {
            eighthCategoryLayout.setVisibility(View.VISIBLE);
            eighthCategoryIcon.setVisibility(View.VISIBLE);
            eighthCategoryTitle.setText(eighthCategoryName);
            eighthCategoryDetail.setText(eighthCategoryAddress);
        } else {
            eighthCategoryLayout.setVisibility(View.GONE);
            eighthCategoryIcon.setVisibility(View.GONE);
        }

        if (ninthCategoryVisible) {
            ninthCategoryLayout.setVisibility(View.VISIBLE);
            ninthCategoryIcon.setVisibility(View.VISIBLE);
            ninthCategoryTitle.setText(ninthCategoryName);
            ninthCategoryDetail.setText(ninthCategoryAddress);
        } else {
            ninthCategoryLayout.setVisibility(View.GONE);
            ninthCategoryIcon.setVisibility(View.GONE);
        }

        if (tenthCategoryVisible) {
            tenthCategoryLayout.setVisibility(View.VISIBLE);
            tenthCategoryIcon.setVisibility(View.VISIBLE);
            tenthCategoryTitle.setText(tenthCategoryName);
            tenthCategoryDetail.setText(tenthCategoryAddress);
        } else {
            tenthCategoryLayout.setVisibility(View.GONE);
            tenthCategoryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the search page by starting SearchPoiFragment through TerminalIndependenceActivity
     * with a Bundle holding "htf" = 391 and an empty "title". It is shared by the search box
     * touch, the bottom row click and nothing else in this class.
     */
    private void openSearchPoi() {
        Bundle mBnd = new Bundle();
        mBnd.putInt("htf", 391);
        mBnd.putString("title", "");

        TerminalIndependenceActivity.startFragmentWithBundle(activity,
                SearchPoiFragment.class, mBnd, true, false, 0);
    }

    /**
     * Looks up every view from a freshly inflated lbs_home_layout, hides the category rows, turns
     * the search box into a button and attaches all click listeners. All findViewById calls must
     * come before updateSections, which dereferences the row, icon and text fields; a missing id
     * in the layout would leave a field null and make that call throw.
     */
    private void initViews(LayoutInflater inflate) {
        // Inflated with a null parent, so layout parameters from the root tag are not applied
        // until createContentView adds the view to rootView.
        contentView = (RelativeLayout) inflate.inflate(
                R.layout.lbs_home_layout, null);
        activityListLayout = (RelativeLayout) contentView
                .findViewById(R.id.activity_list_layout);
        poiListLayout = (RelativeLayout) contentView
                .findViewById(R.id.poi_list_layout);
        poiCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.poi_category_layout);

        // Cast to LinearLayout, while the ten rows are cast to RelativeLayout; a layout change to
        // either tag type would make these casts throw ClassCastException.
        resultsContainer = (LinearLayout) contentView
                .findViewById(R.id.results_area_layout);
        firstCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_1);
        secondCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_2);
        thirdCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_3);
        fourthCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_4);
        fifthCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_5);
        sixthCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_6);
        seventhCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_7);
        eighthCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_8);
        ninthCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_9);
        tenthCategoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.layout_10);

        firstCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_1);
        secondCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_2);
        thirdCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_3);
        fourthCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_4);
        fifthCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_5);
        sixthCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_6);
        seventhCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_7);
        eighthCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_8);
        ninthCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_9);
        tenthCategoryIcon = (ImageView) contentView
                .findViewById(R.id.left_icon_view_10);

        firstCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_1);
        firstCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_1);
        secondCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_2);
        secondCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_2);
        thirdCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_3);
        thirdCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_3);
        fourthCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_4);
        fourthCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_4);
        fifthCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_5);
        fifthCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_5);
        sixthCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_6);
        sixthCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_6);
        seventhCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_7);
        seventhCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_7);
        eighthCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_8);
        eighthCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_8);
        ninthCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_9);
        ninthCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_9);
        tenthCategoryTitle = (TextView) contentView
                .findViewById(R.id.title_text_view_10);
        tenthCategoryDetail = (TextView) contentView
                .findViewById(R.id.detail_text_view_10);
        // All ten flags are still false at this point on first creation, so this call hides the
        // container and every row until data arrives.
        updateSections();

        checkInLayout = (LinearLayout) contentView
                .findViewById(R.id.bottom_layout);
        searchEditText = (SearchEditText) contentView
                .findViewById(R.id.edit_text_search);

        // the search box only opens the search page, no keyboard input
        searchEditText.setInputType(InputType.TYPE_NULL);
        // Opens search on ACTION_DOWN only, so one tap opens the page once rather than on every
        // move or up event. Returning false lets the view continue its normal touch handling.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    openSearchPoi();
                }
                return false;
            }
        });

        // listView comes from the base class; the settings that follow disable item-focus
        // blocking, the vertical fading edge and the scrolling cache on it.
        listView3 = listView;
        listView3.setItemsCanFocus(true);
        listView3.setVerticalFadingEdgeEnabled(false);
        listView3.setScrollingCacheEnabled(false);

        // Opens the activity list with an empty string and 0 as the remaining arguments.
        activityListLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiActivityListFragment.show(activity,
                                "", 0);

                    }
                });
        // Launches PoiListFragment with 2 as the first argument; the literal arguments are passed
        // unchanged from this call.
        poiListLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiListFragment.launch(
                                2,
                                20130530, activity,
                                "", "", 0);

                    }
                });
        // Launches PoiListFragment with 1 as the first argument, with the rest matching the poi
        // list row.
        poiCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiListFragment.launch(
                                1,
                                20130530,
                                activity, "", "", 0);
                    }
                });
        // Slot one opens the trade list with label id 161, the same id applyNearbyData matches for
        // this slot. The name is read from the field when the click happens, so it reflects the
        // latest response.
        firstCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 161, activity,
                                        firstCategoryName, "", 0);
                    }
                });

        // Slot two opens the trade list with label id 158 and the current secondCategoryName.
        secondCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 158, activity,
                                        secondCategoryName, "", 0);
                    }
                });

        // Slot three opens the trade list with label id 154 and the current thirdCategoryName.
        thirdCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 154, activity,
                                        thirdCategoryName, "", 0);
                    }
                });

        // Slot four opens the trade list with label id 162 and the current fourthCategoryName.
        fourthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 162, activity,
                                        fourthCategoryName, "", 0);
                    }
                });

        // Slot five opens the trade list with label id 165 and the current fifthCategoryName.
        fifthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 165, activity,
                                        fifthCategoryName, "", 0);
                    }
                });

        // Slot six opens the trade list with label id 159 and the current sixthCategoryName.
        sixthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 159, activity,
                                        sixthCategoryName, "", 0);
                    }
                });
        // Slot seven opens the trade list with label id 151 and the current seventhCategoryName.
        seventhCategoryLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 151, activity,
                                        seventhCategoryName, "", 0);
                    }
                });
        // Slot eight opens the trade list with label id 153 and the current eighthCategoryName.
        eighthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 153, activity,
                                        eighthCategoryName, "", 0);
                    }
                });

        // Slot nine opens the trade list with label id 163 and the current ninthCategoryName.
        ninthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 163, activity,
                                        ninthCategoryName, "", 0);
                    }
                });
        // Slot ten opens the trade list with label id 152 and the current tenthCategoryName.
        tenthCategoryLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        PoiTradeListFragment
                                .openTradeList(4, 152, activity,
                                        tenthCategoryName, "", 0);
                    }
                });

        // The bottom row shares openSearchPoi with the search box touch, so both open the same
        // page with the same bundle.
        checkInLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View arg0) {
                        openSearchPoi();
                    }
                });

        // Clears any scroll listener on the list view; passing null is accepted by AbsListView and
        // removes the current one.
        listView3.setOnScrollListener(null);

    }

    /**
     * Scans every NearbyIndexData in the list and looks only at entries whose groupId equals "3";
     * groupId must not be null, because equals is called on it. Each label in those groups is
     * compared against ten fixed ids: 161, 158, 154, 162, 165, 159, 151, 153, 163 and 152 map to
     * slots one to ten in that order. A match sets the slot visible and copies title and
     * description, with null falling back to a string resource. Later matches overwrite earlier
     * ones, so when the same label id appears twice, the last occurrence wins.
     */
    private void applyNearbyData(ArrayList list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Each element is cast to NearbyIndexData, so the list must hold only objects of that
            // type, which requestNearby guarantees by adding NearbyIndexData.fromJson results.
            if (((NearbyIndexData) list.get(i)).groupId.equals("3")) {
                int index_size = ((NearbyIndexData) list.get(i)).nearbyLabels
                        .size();
                for (int j = 0; j < index_size; j++) {
                    ArrayList labels = ((NearbyIndexData) list.get(i)).nearbyLabels;
                    // Example: a label with labelId 161, title "A" and description null sets
                    // firstCategoryVisible true, firstCategoryName to "A" and firstCategoryAddress
                    // to lbs_poi_index_text_2.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 161) {
                        firstCategoryVisible = true;
                        // A null title falls back to the odd-numbered resources
                        // lbs_poi_index_text_1, 3, 5 and so on; a null description falls back to
                        // the even-numbered ones. An empty but non-null string is kept as is.
                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            firstCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            firstCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_1);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            firstCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            firstCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_2);
                        }
                    }

                    // Each id check is a separate if rather than an else-if, so every label is
                    // tested against all ten ids; at most one can match because the ids differ.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 158) {
                        secondCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            secondCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            secondCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_3);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            secondCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            secondCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_4);
                        }
                    }

                    // Example: with labelId 154, a null title and description "x", slot three
                    // becomes visible with thirdCategoryName set to lbs_poi_index_text_5 and
                    // thirdCategoryAddress "x".
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 154) {
                        thirdCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            thirdCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            thirdCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_5);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            thirdCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            thirdCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_6);
                        }
                    }

                    // Label 162 fills slot four, with fallbacks lbs_poi_index_text_7 and 8.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 162) {
                        fourthCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            fourthCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            fourthCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_7);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            fourthCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            fourthCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_8);
                        }
                    }

                    // Label 165 fills slot five, with fallbacks lbs_poi_index_text_9 and 10.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 165) {
                        fifthCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            fifthCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            fifthCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_9);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            fifthCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            fifthCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_10);
                        }
                    }

                    // Label 159 fills slot six, with fallbacks lbs_poi_index_text_11 and 12.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 159) {
                        sixthCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            sixthCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            sixthCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_11);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            sixthCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            sixthCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_12);
                        }
                    }

                    // Label 151 fills slot seven, with fallbacks lbs_poi_index_text_13 and 14.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 151) {
                        seventhCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            seventhCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            seventhCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_13);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            seventhCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            seventhCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_14);
                        }
                    }

                    // Label 153 fills slot eight, with fallbacks lbs_poi_index_text_15 and 16.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 153) {
                        eighthCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            eighthCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            eighthCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_15);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            eighthCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            eighthCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_16);
                        }
                    }

                    // Label 163 fills slot nine, with fallbacks lbs_poi_index_text_17 and 18.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 163) {
                        ninthCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            ninthCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            ninthCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_17);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            ninthCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            ninthCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_18);
                        }
                    }

                    // Label 152 fills slot ten, with fallbacks lbs_poi_index_text_19 and 20.
                    if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                            .get(j))).labelId == 152) {
                        tenthCategoryVisible = true;

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).title != null) {
                            tenthCategoryName = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).title;
                        } else {
                            tenthCategoryName = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_19);
                        }

                        if (((NearbyLabelsData) (((NearbyIndexData) list.get(i)).nearbyLabels
                                .get(j))).description != null) {
                            tenthCategoryAddress = ((NearbyLabelsData) (((NearbyIndexData) list
                                    .get(i)).nearbyLabels.get(j))).description;
                        } else {
                            tenthCategoryAddress = activity.getResources()
                                    .getString(R.string.lbs_poi_index_text_20);
                        }
                    }
                }
            }
        }
    }

    private String cityName = null;
    private int pageIndex = 0;

    /**
     * Configures the location helper for a fresh, non-cached, automatic locate, then starts it.
     * Only onLocateSuccess continues the flow; on timeout, stop or failure nothing is requested
     * and any progress indicator is left as it was. showLoading is carried through to
     * requestNearby, where it decides whether the list is cleared.
     */
    private void loadData(final boolean showLoading, final boolean isNew) {
        locationHelper.setForceLocate(false);
        locationHelper.setAutoLocate(true);
        locationHelper.setUseCache(false);
        // These four settings are applied before locate so that each load begins from the same
        // helper state, whatever a previous load or load-more left behind.
        locationHelper.setReady(false);
        locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {

            @Override
            public final void onTimeout() {
            }

            @Override
            public final void onStop() {
            }

            @Override
            public final void onFailure() {
            }

            @Override
            public final void onLocateSuccess(long lat, long log, JsonObject json, int count, boolean locateFlag, boolean isWithoutLocate) {
                // The fix is handed to the base class before the request is built, so any location
                // state it records is in place when requestNearby reads the inherited location
                // fields.
                setLocationState(lat, log, json, count, isWithoutLocate);
                requestNearby(showLoading, locateFlag);
            }
        });
    }

    /**
     * Sends the nearby-index request and handles the reply. When showLoading is false, a showing
     * error message is hidden first. locateFlag decides whether the helper may use its cache
     * afterwards. The callback drops responses after the host activity is gone, accepts only a
     * JsonObject that passes Methods.handleErrorCode, parses the "result" array into
     * nearbyIndexList and updates the views on the UI thread.
     */
    private void requestNearby(final boolean showLoading, boolean locateFlag) {
        if (ErrorMessageUtils.isShowing() && !showLoading) {
            ErrorMessageUtils.setVisible(false);
        }

        locationHelper.setUseCache(locateFlag);
        final INetResponse callback = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                // The response can arrive after the fragment has left its activity; returning here
                // avoids touching views and activity methods that no longer have a host.
                if (getHostActivity() == null) {
                    return;
                }
                if (response instanceof JsonObject) {
                    JsonObject result = (JsonObject) response;
                    // Only a true return continues, so an error reply leaves the list, the slots
                    // and the progress indicator unchanged.
                    if (Methods.handleErrorCode(result, false)) {
                        JsonArray items = result.getJsonArray("result");
                        // A reply without a "result" array skips the list update, but the progress
                        // indicator is still dismissed below.
                        if (items != null) {
                            // The array is copied into a JsonObject[] of the same size so that it
                            // can be walked with a for-each loop.
                            JsonObject[] itemsObjects = new JsonObject[items.size()];
                            items.copyInto(itemsObjects);
                            // Example: a pull-to-refresh with two groups in the list and a reply
                            // of three groups leaves three; a load-more in the same case leaves
                            // five, and applyNearbyData reads all five.
                            if (showLoading) {
                                nearbyIndexList.clear();
                            }
                            for (JsonObject item : itemsObjects) {
                                nearbyIndexList.add(NearbyIndexData.fromJson(item));
                            }
                            // applyNearbyData must run before updateSections, because the latter
                            // only copies the fields the former has just set. runOnUiThread runs
                            // at once on the UI thread and posts the work otherwise, so views are
                            // always touched from the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    applyNearbyData(nearbyIndexList);
                                    updateSections();
                                }
                            });
                        }
                        // Posted after the data runnable, so when both are queued from the same
                        // thread, the slots are updated before the progress is dismissed.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isProgressShowing()) {
                                    dismissProgress();
                                }
                            }
                        });
                    }
                }
            }
        };
        if (lon != 255000000L && lat != 255000000L) {
            // The request passes the callback, Variables.lastUpdateTime and the inherited
            // locateInfo, lon, lat and deflect; the reply is delivered to the callback above.
            ServiceProvider.getNearbyIndex(callback, Variables.lastUpdateTime,
                    null, locateInfo, lon, lat, deflect,
                    0, false);
        } else {
            ServiceProvider.getNearbyIndex(callback, Variables.lastUpdateTime,
                    null, locateInfo, lon, lat, deflect,
                    0, false);
        }
    }

    /**
     * Builds the header as mode 1 with a title and right-button text taken from application
     * resources. The right button starts CheckInListFragment with the same bundle keys and values
     * that openSearchPoi uses ("htf" = 391 and an empty "title").
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder().setMode(1)
                .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.LBS_mainpage_locationtitle))
                .setShowRightButton(true)
                .setRightButtonText(RenrenApplication.getInstance().getResources().getString(R.string.LBS_mainpage_right_button))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putInt("htf", 391);
                        args.putString("title", "");
                        TerminalIndependenceActivity.startFragmentWithBundle(activity, CheckInListFragment.class, args, true, false, 0);
                    }
                })
                .build();
    }

    /**
     * Delegates to the list view's own refresh; listView3 is assigned only in initViews, so this
     * must not be called before the content view exists.
     */
    @Override
    public final void refresh() {
        listView3.startRefresh();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.getResources().getString(R.string.common_no_data);
    }

    /**
     * Order matters: super runs first, then the root frame is inflated without being attached to
     * container, initViews builds contentView, and loadData starts the first locate. Only after
     * that is the root's inflated content swapped for contentView and the progress bar set up on
     * the root. The locate callback can only change views after initViews has assigned them,
     * because loadData is called after it.
     */
    @Override
    protected final View createContentView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflate, container, savedInstanceState);

        rootView = (FrameLayout) inflate.inflate(R.layout.drink_main_layout, container, false);

        initViews(inflate);
        loadData(false, false);
        // Removes whatever drink_main_layout put into the frame, so contentView is the only child
        // before the progress bar is initialised.
        rootView.removeAllViews();
        rootView.addView(contentView);

        String log = "getContentView " + rootView.getChildCount();

        initProgressBar(rootView);
        return rootView;
    }

    /**
     * Resets the location helper flags and the base-class location, then reloads with showLoading
     * true, so the next successful reply replaces the list instead of appending to it.
     */
    @Override
    public final void onRefresh() {
        locationHelper.setForceLocate(false);
        locationHelper.setAutoLocate(true);
        locationHelper.setUseCache(false);
        locationHelper.setReady(false);
        resetLocation();
        loadData(true, false);
    }

    /**
     * Skips locating and reuses the current location fields. showLoading false means the reply is
     * appended and any visible error message is hidden, and locateFlag false turns off the
     * helper's cache.
     */
    @Override
    public final void onLoadMore() {
        requestNearby(false, false);
    }

    /**
     * rootView is null until createContentView has run, hence the check; requestLayout asks for a
     * fresh layout pass when the fragment returns to the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
