/*
 * Builds a contact list screen in code. createView inflates and arranges an optional search
 * header, a list with header and empty panels, a right-hand letter index column and a bottom bar.
 * It then wires a ContactAdapter, a FirstNameAdapter grid and a floating letter overlay. The int
 * listType given at construction decides which headers, search field, adapter mode and colors are
 * used. Touching the letter column runs BaseFriendListLayout$LetterListViewListener, which reads
 * this object's package-visible fields to scroll the list and show the overlay;
 * BaseFriendListLayout$OverlayThread hides the overlay again.
 */
package com.meltavex.mobile.android.friends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.search.SearchFriendFragment;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

public class BaseFriendListLayout {

    private LayoutInflater inflater;
    BaseActivity activity;
    BaseFragment fragment;

    ContactListView listView;
    private MyLetterListView letterListView;
    private TextView tipView;

    private RelativeLayout.LayoutParams listLayoutParams;
    RelativeLayout.LayoutParams headerParams;
    LinearLayout headerLayout;
    LinearLayout emptyLayout;

    /**
     * about search header layout
     */
    public SearchEditText searchEdit;
    public SelectedEditText selectedSearchEdit;
    private LinearLayout searchHeader;
    private Button actionButton;

    private ContactAdapter contactAdapter;
    public FirstNameAdapter firstNameAdapter;
    private RelativeLayout listContainer;
    private LinearLayout rootLayout;
    protected ChatContactData contactData;

    /**
     * Ids for inviteLayout and listView. Together with the literal 100 given to bottomBar they
     * must stay distinct, because the list's ABOVE rule finds the bottom bar by id 100.
     */
    private int inviteId = 0x01;
    private int listViewId = 0x21;
    private static int defaultLimit = 20;
    LinearLayout inviteLayout;
    public LinearLayout sideLayout1;
    public LinearLayout sideLayout2;

    private int sourceType;
    private boolean showBottomHeader = false;
    private boolean showTopHeader = false;
    private boolean showSearch;
    /**
     * The types handled in this class are 0, 1, 3, 7, 8, 11, 12, 15 and 16, and the letter
     * listener shifts its scroll position by one more row for type 1.
     */
    public int listType;

    long userId;
    public TextView titleView;
    public TextView subtitleView;

    protected TextView topDivider;
    protected TextView bottomDivider;
    public LinearLayout topHeader;
    public LinearLayout topHeaderContent;
    public LinearLayout bottomHeader;
    public LinearLayout bottomHeaderContent;
    public LinearLayout bottomBar;
    protected TextView emptyView;
    ImageView iconView;
    GridView gridView;
    /**
     * handler, overlayThread, overlayView and sectionIndexer are package-visible so the letter
     * listener and the overlay runnable can reach them; all four stay null until createView runs.
     */
    Handler handler;
    BaseFriendListLayout$OverlayThread overlayThread;
    TextView overlayView;
    SectionIndexer sectionIndexer;
    /**
     * Read from the application's resources when the object is created, so it is set even before
     * createView runs; the dimension is truncated to whole pixels.
     */
    public final int headerWidth = (int) RenrenApplication.getInstance().getResources().getDimension(R.dimen.friend_list_column_width);

    /**
     * Only stores its arguments; no view exists until createView runs. sourceType stays 0 unless
     * the fragment is an AtFriendsFragment, whose privacy value is copied here and later decides
     * the search hint for listType 8.
     */
    public BaseFriendListLayout(BaseActivity activity, BaseFragment fragment,
                                LayoutInflater inflater, boolean showSearch, int listType, long userId) {
        this.activity = activity;
        this.showSearch = showSearch;
        this.inflater = inflater;
        this.listType = listType;
        this.userId = userId;
        this.fragment = fragment;

        if (fragment instanceof AtFriendsFragment) {
            sourceType = ((AtFriendsFragment) fragment).privacy;
        }

    }

    /**
     * Each private setter replaces a single field only. Changing the adapter here updates neither
     * sectionIndexer nor the list's adapter, both of which createView set from the earlier value.
     */
    private void setContactData(ChatContactData contactData) {
        this.contactData = contactData;
    }

    private void setAdapter(ContactAdapter adapter) {
        this.contactAdapter = adapter;
    }

    private void setListView(ContactListView listView) {
        this.listView = listView;
    }

    private void setLetterListView(MyLetterListView letterListView) {
        this.letterListView = letterListView;
    }

    private void setSelectedEditText(SelectedEditText selectedSearchEdit) {
        this.selectedSearchEdit = selectedSearchEdit;
    }

    private void setSearchEditText(SearchEditText searchEdit) {
        this.searchEdit = searchEdit;
    }

    /**
     * Builds the view tree. createView calls it after setting showTopHeader and showBottomHeader
     * and before building the adapter, so the flags read here are already set and the search
     * fields that ContactAdapter receives already exist.
     */
    private void initViews() {
        bottomBar = (LinearLayout) inflater
                .inflate(R.layout.chat_contact_bottom_bar, null);
        // 56 dp converted to pixels for the current display; for example, 112 px at a density of
        // 2.0.
        int bottomBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                activity.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setId(100);
        listView = new ContactListView(activity, this);

        listContainer = new RelativeLayout(activity);
        listLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        listLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The list fills the container from the top down to the bottom bar, which it finds by the
        // id 100 set above.
        listLayoutParams.addRule(RelativeLayout.ABOVE, 100);
        listView.setId(listViewId);

        listContainer.addView(listView, listLayoutParams);
        inviteLayout = (LinearLayout) inflater.inflate(R.layout.invite_layout,
                null);
        inviteLayout.setId(inviteId);
        // Tapping the invite row logs action 10129 and opens SearchFriendFragment through
        // TerminalIndependenceActivity.
        inviteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Methods.logAction(String.valueOf(10129));
                TerminalIndependenceActivity.startFragmentSimple(
                        activity,
                        SearchFriendFragment.class,
                        true,
                        false,
                        -1);
            }
        });

        topHeader = (LinearLayout) inflater
                .inflate(R.layout.chat_contact_header_top, null);
        topHeaderContent = (LinearLayout) topHeader.findViewById(R.id.chat_contact_header);
        bottomHeader = (LinearLayout) inflater
                .inflate(R.layout.chat_contact_header_bottom, null);
        bottomHeaderContent = (LinearLayout) bottomHeader.findViewById(R.id.im_bottom_header_content);
        // Header views are added here, before createView calls setAdapter, which ListView on older
        // Android versions requires.
        if (showTopHeader) {
            listView.addHeaderView(topHeader);
        }
        if (showBottomHeader) {
            listView.addHeaderView(bottomHeader);
        }

        // listType 15 inflates a different header layout, but the lookups below use the same ids
        // on whichever layout was inflated.
        if (listType == 15) {
            headerLayout = (LinearLayout) inflater.inflate(
                    R.layout.un_inivte_friend_empty, null);
        } else {
            headerLayout = (LinearLayout) inflater.inflate(
                    R.layout.friend_list_header_layout, null);
        }
        headerLayout.setClickable(true);
        emptyLayout = (LinearLayout) inflater.inflate(
                R.layout.contact_empty_below, null);
        sideLayout1 = (LinearLayout) headerLayout
                .findViewById(R.id.friend_list_side_padding1);
        sideLayout2 = (LinearLayout) headerLayout
                .findViewById(R.id.friend_list_side_padding2);
        titleView = (TextView) headerLayout
                .findViewById(R.id.friend_list_title);
        subtitleView = (TextView) headerLayout
                .findViewById(R.id.friend_list_title_subtitle);
        emptyLayout.findViewById(R.id.friend_list_handle_reminder);
        iconView = (ImageView) headerLayout
                .findViewById(R.id.friend_list_header_icon);
        gridView = (GridView) headerLayout
                .findViewById(R.id.friend_list_grid_view);
        // apply header layout above listviews top
        headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Both panels start hidden. They sit over the top of the list because they share
        // headerParams, which aligns them to the container's top.
        headerLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        if (listType != 0) {
            emptyLayout.setVisibility(View.GONE);
        }
        listContainer.addView(headerLayout, headerParams);
        listContainer.addView(emptyLayout, headerParams);
        // letterListView
        RelativeLayout.LayoutParams sideParams = new RelativeLayout.LayoutParams(
                (int) (24 * Variables.density), RelativeLayout.LayoutParams.MATCH_PARENT);
        sideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        letterListView = new MyLetterListView(activity);
        listContainer.addView(letterListView, sideParams);
        // bottomBar view
        listContainer.addView(bottomBar, bottomParams);
        rootLayout = new LinearLayout(activity);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Types 0, 1, 3, 7, 12 and 16 get the plain search field in searchEdit, while 8 and 11 get
        // the selected-header field in selectedSearchEdit. Type 15 builds the plain field but
        // hides its header, so searchEdit still exists for the adapter.
        if (showSearch) {
            switch (listType) {
                case 0:
                    initSearchHeader();
                    break;
                case 1:
                    initSearchHeader();
                    break;
                case 3:
                    initSearchHeader();
                    break;
                case 7:
                    initSearchHeader();
                    break;
                case 8:
                    searchHeader = (LinearLayout) activity.getLayoutInflater()
                            .inflate(R.layout.selected_header, null);
                    selectedSearchEdit = (SelectedEditText) searchHeader
                            .findViewById(R.id.search_et);
                    // sourceType is 1 only when the constructor copied that privacy value from an
                    // AtFriendsFragment, and only then is the hint replaced.
                    if (this.sourceType == 1) {
                        selectedSearchEdit.setHint(this.fragment
                                .getActivity().getString(R.string.search_or_add_tip));
                    }
                    break;
                case 11:

                    searchHeader = (LinearLayout) activity.getLayoutInflater()
                            .inflate(R.layout.selected_header, null);
                    selectedSearchEdit = (SelectedEditText) searchHeader
                            .findViewById(R.id.search_et);
                    break;
                case 12:
                    initSearchHeader();
                    break;
                case 15:
                    initSearchHeader();
                    searchHeader.setVisibility(View.GONE);
                    break;
                case 16:
                    initSearchHeader();
                    break;
            }
            // rootLayout stacks, from top to bottom, the search header, emptyView, a divider and
            // the list container, which takes the remaining height.
            rootLayout.addView(searchHeader);

            emptyView = new TextView(activity);
            emptyView.setTextColor(activity.getResources().getColor(R.color.list_item_title_color));
            emptyView.setTextSize(16);
            emptyView.setPadding(0, 15, 0, 15);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setVisibility(View.GONE);

            topDivider = new TextView(activity);
            topDivider.setBackgroundResource(R.drawable.common_hor_divider);
            topDivider.setVisibility(View.GONE);
            bottomDivider = new TextView(activity);
            bottomDivider.setBackgroundResource(R.drawable.common_hor_divider);
            bottomDivider.setVisibility(View.GONE);

            // MATCH_PARENT width and a height of 1 pixel give a thin line.
            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

            rootLayout.addView(emptyView);
            rootLayout.addView(bottomDivider, p1);
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(listContainer, contentParams);
    }

    private void initSearchHeader() {
        searchHeader = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.friend_list_header, null);
        searchEdit = (SearchEditText) searchHeader.findViewById(R.id.friend_list_search_et);

    }

    /**
     * Builds the same header that case 8 of initViews builds inline, including the hint that
     * depends on sourceType.
     */
    private void initSelectedHeader() {
        searchHeader = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.selected_header, null);
        selectedSearchEdit = (SelectedEditText) searchHeader
                .findViewById(R.id.search_et);
        if (this.sourceType == 1) {
            selectedSearchEdit.setHint(this.fragment.getActivity().getString(
                    R.string.search_or_add_tip));
        }
    }

    /**
     * Builds the same header as case 11 of initViews: the selected header with its default hint.
     */
    private void initSelectedHeaderPlain() {
        searchHeader = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.selected_header, null);
        selectedSearchEdit = (SelectedEditText) searchHeader
                .findViewById(R.id.search_et);
    }

    /**
     * Does nothing when no search header was built, as happens when showSearch is false.
     */
    private void hideSearchHeader() {
        if (searchHeader != null) {
            searchHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the handler and the hiding runnable used by the letter listener, then adds the
     * overlay text view as its own window over the activity. The overlay starts INVISIBLE, and the
     * listener makes it visible.
     */
    private void initOverlay() {
        handler = new Handler();
        overlayThread = new BaseFriendListLayout$OverlayThread(this);

        overlayView = (TextView) inflater.inflate(R.layout.overlay, null);
        overlayView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, lp);
    }

    /**
     * The listener reads sectionIndexer, so this must run after contactAdapter is built, as
     * createView ensures. sectionIndexer is the adapter itself, which supplies the
     * section-to-position mapping.
     */
    private void initLetterListener() {
        letterListView
                .setOnTouchingLetterChangedListener(new BaseFriendListLayout$LetterListViewListener(this));
        sectionIndexer = contactAdapter;
    }

    @SuppressLint("ResourceAsColor")
    public final View createView() {
        switch (listType) {
            case 7:
                showTopHeader = true;
                showBottomHeader = true;
                break;
        }
        initViews();
        // contactData is built after initViews because it takes the new listView.
        contactData = new ChatContactData(activity, this.fragment, listType,
                listView);
        // The sixth argument is 1 for type 0, 2 for type 15 and 0 for the others. Types 8 and 11
        // pass selectedSearchEdit and the others pass searchEdit, and each of these is null when
        // showSearch is false.
        switch (listType) {
            case 0:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, searchEdit, this, 1,
                        this.fragment);
                break;
            case 1:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, searchEdit, this, 0,
                        this.fragment);
                break;
            case 3:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, searchEdit, this, 0,
                        this.fragment);
                break;
            case 7:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, searchEdit, this, 0,
                        this.fragment);
                break;
            case 8:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, selectedSearchEdit, this,
                        0, this.fragment);
                break;
            case 11:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, selectedSearchEdit, this,
                        0, this.fragment);
                break;
            case 12:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, searchEdit, this, 0,
                        this.fragment);
                break;
            case 15:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, searchEdit, this,
                        2, this.fragment);
                break;
            case 16:
                contactAdapter = new ContactAdapter(activity, contactData,
                        listView, searchEdit, this, 0,
                        this.fragment);
                break;
        }
        listView.setAdapter(contactAdapter);
        firstNameAdapter = new FirstNameAdapter(activity, contactAdapter);
        // Type 15 gives the first-name grid gray colors, while every other type uses the list
        // title color.
        if (listType == 15) {

            firstNameAdapter.setColors(R.color.common_first_name_gray_press_bg,
                    R.color.common_first_name_gray_bg);
        } else {
            firstNameAdapter.setColors(R.color.list_item_title_color,
                    R.color.common_first_name_bg);
        }
        // The grid lives inside headerLayout, so it stays hidden with that panel until other code
        // shows it.
        gridView.setAdapter(firstNameAdapter);

        initLetterListener();
        initOverlay();
        // This method does not attach the returned root anywhere; the caller places it.
        return rootLayout;
    }

    /**
     * Must come after createView, because initOverlay is what adds overlayView.
     * WindowManager.removeView throws IllegalArgumentException for a view that is not attached, so
     * a second call fails.
     */
    public final void removeOverlay() {
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(overlayView);
    }

    /**
     * These getters return null until createView runs, and getSelectedEditText stays null unless
     * showSearch is set and listType is 8 or 11.
     */
    public final ContactListView getListView() {
        return this.listView;
    }

    public final MyLetterListView getLetterListView() {
        return this.letterListView;
    }

    public final ContactAdapter getAdapter() {
        return this.contactAdapter;
    }

    public final ChatContactData getContactData() {
        return this.contactData;
    }

    public final SelectedEditText getSelectedEditText() {
        return this.selectedSearchEdit;
    }

    public final SearchEditText getSearchEditText() {
        return this.searchEdit;
    }

}
