/*
 * Abstract base fragment for the friend and contact lists. It builds its views through
 * BaseFriendListLayout and wires up search filtering, pull-down refresh and the side letter index,
 * and it releases contact data when destroyed. Subclasses supply loadData and refreshContent;
 * loadData runs on each showing (through the show listener) and on every pull-down refresh.
 * Results come back through runOnUiThread with the numbered Runnable classes, which read this
 * fragment's public and package-visible fields directly. listType picks the root layout, the edit
 * box kind, the error view and the search behaviour, and it must be set before onCreateView,
 * normally through the int constructor.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.contact.ContactSyncInfoContentFragment;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.PullUpdateTimeDAO;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public abstract class FriendsBaseContentFragment extends BaseFragment implements ScrollOverListView.OnPullDownListener {
    /**
     * Taken from the layout in onCreateView, so it is null before the view is built and after
     * clearSessions empties its lists.
     */
    public ChatContactData chatContactData;
    public ContactAdapter contactAdapter;
    public ContactListView contactListView;
    public BaseFriendListLayout friendListLayout;
    public LayoutInflater layoutInflater;
    public ViewGroup rootView;
    public MyLetterListView letterListView;
    public BaseActivity activity;
    public ImageLoader imageLoader;
    protected SelectedEditText selectedEditText;
    /**
     * Selects the list variant. The values tested across these classes are 0, 1, 7, 8, 11, 12, 15
     * and 16, and each one changes the layout or the search handling.
     */
    public int listType;
    /**
     * -1 means no saved scroll position. onSaveInstanceState writes this value, and onCreateView
     * reads it back as list_scroll_index.
     */
    protected int listPosition = -1;

    public long userId;

    public int listMode = 1;

    /**
     * Raw-typed list. clearSessions sets it to null, so later code must check it first.
     */
    protected List friendList = new ArrayList();
    public SearchEditText searchEditText;
    TextView searchResultText;
    TextView searchHintText;
    TextView searchFooterText;
    public static String friendKey = "friend";
    private FriendsFragment friendsFragment;
    private PullUpdateTimeDAO pullUpdateTimeDao;
    /**
     * isRefreshing is set by onRefresh, cleared by saveUpdateTime, and read by the error reporter
     * in $4.
     */
    public long lastLoadTime;
    public boolean isRefreshing = false;
    public static String pageKey = "page";
    public static String atFriendKey = "atFriend";
    public static String chatFriendKey = "chatFriend";
    /**
     * Static flags shared by every instance. onDestroy sets both back to true, and the search
     * watcher reads showRRSearchEntry.
     */
    public static boolean shouldRefreshAll = true;
    public static boolean showRRSearchEntry = true;
    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    public boolean needsSearchWatcher = true;
    /**
     * pullRefresh does nothing while this is true. refresh() ignores it.
     */
    public boolean isPullDisabled = false;

    /**
     * The no-arg constructor leaves listType at 0.
     */
    public FriendsBaseContentFragment(int type) {
        this.listType = type;
    }

    public FriendsBaseContentFragment() {
    }

    private long getUserId() {
        return userId;
    }

    private int getListType() {
        return listType;
    }

    private void setListType(int type) {
        this.listType = type;
    }

    /**
     * Does the same clearing as clearSessions but assumes chatContactData is non-null and does not
     * release the list view. The static commonItems is emptied but kept, because it is shared by
     * the class.
     */
    private void clearContactData() {
        if (friendList != null) {
            friendList.clear();
            friendList = null;
        }
        if (chatContactData.friendItems != null) {
            chatContactData.friendItems.clear();
            chatContactData.friendItems = null;
        }
        if (ChatContactData.commonItems != null) {
            ChatContactData.commonItems.clear();
        }
        if (chatContactData.typeOneItems != null) {
            chatContactData.typeOneItems.clear();
            chatContactData.typeOneItems = null;
        }
        if (chatContactData.nearbyItems != null) {
            chatContactData.nearbyItems.clear();
            chatContactData.nearbyItems = null;
        }
        if (chatContactData.lbsGroupItems != null) {
            chatContactData.lbsGroupItems.clear();
            chatContactData.lbsGroupItems = null;
        }
        if (chatContactData.otherItems != null) {
            chatContactData.otherItems.clear();
            chatContactData.otherItems = null;
        }
        if (chatContactData.publicAccountItems != null) {
            chatContactData.publicAccountItems.clear();
            chatContactData.publicAccountItems = null;
        }
    }

    protected abstract void loadData(boolean isCache);

    public abstract void refreshContent();

    /**
     * Each call adds one more watcher. onCreateView calls this once when needsSearchWatcher is
     * set.
     */
    protected void addSearchWatcher() {
        searchEditText.addTextChangedListener(new FriendsBaseContentFragment$3(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) getActivity();
        layoutInflater = inflater;

        this.imageLoader = ImageLoaderManager.getLoader(1, activity);

        // Type 15 gets its own root, types 7 and 16 get the chat-contact root, and every other
        // type gets the newsfeed root.
        if (listType == 15) {
            rootView = (ViewGroup) inflater.inflate(R.layout.friend_fragment_root, container, false);
        } else if (listType != 7 && listType != 16) {
            rootView = (ViewGroup) inflater.inflate(R.layout.newsfeed_fragment_root, container, false);
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.chat_contact_friend_fragment_root, container, false);
        }

        String string = "base oncreateview type::" + listType;
        Methods.recordWarning("base oncreateview type:" + listType);
        Methods.recordWarning("userId:" + userId);

        // The layout owns the data, adapter, list, edit boxes and index. The getters below are
        // called after createView has built them.
        friendListLayout = new BaseFriendListLayout(activity, this, inflater, needsSearchWatcher, listType, userId);
        LinearLayout layout = (LinearLayout) friendListLayout.createView();
        chatContactData = this.friendListLayout.getContactData();

        contactAdapter = this.friendListLayout.getAdapter();
        contactListView = this.friendListLayout.getListView();
        contactListView.setOnPullDownListener(this);
        // The list stays hidden until data arrives. The search watcher and the $7 index update
        // make it visible.
        contactListView.setVisibility(View.GONE);
        // Types 8 and 11 get a SelectedEditText and leave searchEditText null. hideKeyboard and
        // onPause check for that null.
        if (listType != 8 && listType != 11) {
            searchEditText = this.friendListLayout.getSearchEditText();
        } else {
            selectedEditText = this.friendListLayout.getSelectedEditText();

        }

        // The result, hint and footer views that the search watcher switches are the layout's
        // empty view and two dividers.
        searchResultText = this.friendListLayout.emptyView;
        searchHintText = this.friendListLayout.topDivider;
        searchFooterText = this.friendListLayout.bottomDivider;
        letterListView = this.friendListLayout.getLetterListView();
        if (needsSearchWatcher) {
            addSearchWatcher();
        }

        // A saved scroll position is restored only when the contact data already holds items. The
        // selection is posted through a Handler, so it runs after this method returns.
        if (chatContactData != null && chatContactData.getCount() > 0) {
            if (savedInstanceState != null) {
                listPosition = savedInstanceState.getInt("list_scroll_index");
                Methods.recordEvent("", "--get mListPosition==" + listPosition);
            }
            contactAdapter.refresh();
            if (listPosition != -1) {
                new Handler().post(new FriendsBaseContentFragment$1(this));
            }
        }

        // The root is emptied first, so after the error view is attached only it and the list
        // layout remain.
        rootView.removeAllViews();
        rootView.setClickable(true);
        if (listType == 15)
            ErrorMessageUtils.attachEmptyView(rootView, contactListView);
        else
            ErrorMessageUtils.attachToList(rootView, contactListView);
        rootView.addView(layout);
        // The progress bar is set up on the same root that $7 later checks and dismisses.
        initProgressBar(rootView);
        // Each later showing calls loadData(false) through this listener.
        showListener = new FriendsBaseContentFragment$2(this);

        return rootView;
    }

    /**
     * If the DAO lookup fails, the exception is printed and pullUpdateTimeDao keeps its previous
     * value.
     */
    public final void initPullUpdateTimeDao() {
        try {
            pullUpdateTimeDao = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getFragmentManager().findFragmentById(R.id.friend_list_rootview) instanceof FriendsFragment) {
            getFragmentManager().findFragmentById(R.id.friend_list_rootview);
        }
    }

    /**
     * jsonObject must be non-null. error_msg is read on the calling thread, and the session check
     * and the message happen on the UI thread.
     */
    public final void showJsonError(final JsonObject jsonObject) {
        final String error_msg = jsonObject.getString("error_msg");
        runOnUiThread(new FriendsBaseContentFragment$4(this, jsonObject, error_msg));
    }

    /**
     * save update time
     */
    public final void saveUpdateTime(String entryId, long updateTime) {
        // isRefreshing is cleared only when the lookup and the save both succeed. On
        // NotFoundDAOException it stays true.
        try {
            pullUpdateTimeDao = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            PullUpdateTimeDAO.setUpdateTime(activity, entryId, updateTime);
            isRefreshing = false;
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    @ProguardKeep
    public void importFriendInfo() {
        Methods.recordEvent("", "---------execute importFriendInfo");
        // The contact sync screen opens with the value 583 stored under htf in its bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("htf", 583);
        TerminalIndependenceActivity.startFragmentWithMapAndBundle(activity, ContactSyncInfoContentFragment.class, null, bundle, true, false, -1);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The stored index is whatever listPosition holds when the state is saved, and -1 means
        // none.
        hideKeyboard();
        Methods.recordEvent("", "set mListPosition==" + listPosition);
        outState.putInt("list_scroll_index", listPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRefresh() {
        // Setting isRefreshing before loadData lets the $4 error reporter see that a refresh is in
        // progress.
        isRefreshing = true;
        loadData(false);
        returnTop();
    }

    @Override
    public final void onLoadMore() {
    }


    /**
     * Empties friendList but keeps the object, whereas clearSessions also sets it to null.
     */
    public final void clearFriendList() {
        if (friendList != null) {
            friendList.clear();
        }
        if (friendList != null) {
            ContactAdapter adapter = this.contactAdapter;
        }

    }

    /**
     * Keys and titles are cleared on the calling thread, and the empty-state change is posted to
     * the UI thread.
     */
    public final void resetListData() {
        contactListView.keyList.clear();
        contactListView.sectionTitles.clear();
        runOnUiThread(new FriendsBaseContentFragment$5(this));
    }

    public final void setErrorVisible(final boolean visible) {
        runOnUiThread(new FriendsBaseContentFragment$6(this, false));
    }

    /**
     * updating letters layout when loading data to show.
     */
    public final void updateLetterIndex() {
        // The index work touches views, so it is posted to the UI thread.
        runOnUiThread(new FriendsBaseContentFragment$7(this));
    }

    /**
     * 键盘下隐藏
     */
    public void hideKeyboard() {
        Methods.recordEvent("", "---execute all friends hidekeyboard");
        // Does nothing when searchEditText is null, as on list types 8 and 11.
        if (searchEditText != null) {
            IBinder token = searchEditText.getWindowToken();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public void onDataPrepared() {
    }

    public void returnTop() {
        if (contactListView != null) {
            // setSelection jumps straight to row 0; returnTopScroll scrolls instead.
            contactListView.setSelection(0);
        }
    }

    @ProguardKeep
    public void pullRefresh() {
        if (!isPullDisabled) {
            contactListView.refresh();
        }
    }

    @ProguardKeep
    public void returnTopScroll() {
        if (contactListView != null) {
            contactListView.scrollToTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    /**
     * 内存不足的时候执行
     */
    @Override
    public void onLowMemory() {
        ContactAdapter adapter = this.contactAdapter;
    }

    public final void refresh() {
        contactListView.refresh();
    }

    public final ListView getListView() {
        return contactListView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike hideKeyboard, this also takes focus away from the search box.
        if (searchEditText != null) {
            searchEditText.clearFocus();
            Methods.hideKeyboard(searchEditText);
        }
    }

    @Override
    public void onDestroy() {
        Methods.recordEvent("", " FriendsBaseContentFragment onDestroy");
        // The keyboard is hidden and the overlay removed before any data is released.
        hideKeyboard();
        if (friendListLayout != null) {
            friendListLayout.removeOverlay();
        }
        // Sets the static flags back to true through AllFriendsContentFragment.
        AllFriendsContentFragment.shouldRefreshAll = true;
        AllFriendsContentFragment.showRRSearchEntry = true;

        // Contact data and the list view are released before super.onDestroy.
        clearSessions();
        super.onDestroy();
    }


    @Override
    public void clearSessions() {
        // Clears each list and then sets it to null. Every step checks for null, so calling it
        // twice does not fail on these fields. The static commonItems is only emptied, because it
        // belongs to the class rather than to this instance.
        if (friendList != null) {
            friendList.clear();
            friendList = null;
        }
        if (chatContactData != null && chatContactData.friendItems != null) {
            chatContactData.friendItems.clear();
            chatContactData.friendItems = null;
        }
        if (ChatContactData.commonItems != null) {
            ChatContactData.commonItems.clear();
        }
        if (chatContactData != null && chatContactData.typeOneItems != null) {
            chatContactData.typeOneItems.clear();
            chatContactData.typeOneItems = null;
        }

        if (chatContactData != null && chatContactData.nearbyItems != null) {
            chatContactData.nearbyItems.clear();
            chatContactData.nearbyItems = null;
        }
        if (chatContactData != null && chatContactData.lbsGroupItems != null) {
            chatContactData.lbsGroupItems.clear();
            chatContactData.lbsGroupItems = null;
        }

        if (chatContactData != null && chatContactData.otherItems != null) {
            chatContactData.otherItems.clear();
            chatContactData.otherItems = null;
        }

        if (chatContactData != null && chatContactData.publicAccountItems != null) {
            chatContactData.publicAccountItems.clear();
            chatContactData.publicAccountItems = null;
        }

        // The list view is released last, after all the data it displayed has been cleared.
        releaseListView();

    }

    /**
     * Releases the adapter, detaches it from the list, removes the scroll listener and clears the
     * tags of the child views currently attached.
     */
    private void releaseListView() {
        if (contactAdapter != null) {
            contactAdapter.release();
        }
        if (contactListView != null) {
            contactListView.setAdapter(null);
            for (int i = 0; i < contactListView.getChildCount(); i++) {
                View view = contactListView.getChildAt(i);
                view.setTag(null);
            }
            contactListView.setOnScrollListener(null);
        }

    }

}
