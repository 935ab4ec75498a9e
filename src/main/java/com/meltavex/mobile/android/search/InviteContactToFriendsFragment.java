/*
 * Shows which of the device's contacts can be invited as friends, loading them from the server in
 * pages of 50 into a pull-to-load-more list. createContentView reads all local contacts and builds
 * the list. After the enter animation, loadFriends sends the first request with those contacts,
 * and later requests send null in their place. The network callback runs on the UI thread, where
 * it clears or appends to the shared friends list, sets the count text and footer, and falls back
 * to an empty view or an error message. The finish button leaves for a back class given through
 * launch, else SearchFriendFragment, and onDestroy releases the list, adapter and contacts.
 */
package com.meltavex.mobile.android.search;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.contact.Contact;
import com.meltavex.mobile.android.contact.ContactManager;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.loginfree.LoginFreeFactory;
import com.meltavex.mobile.android.service.ServiceProvider;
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

@BackTop(a = "returnTopScroll")
public class InviteContactToFriendsFragment extends BaseSecondFragment implements ScrollOverListView.OnPullDownListener {
    /**
     * Page size sent with every request, and also used to decide whether another page remains.
     */
    private static int pageSize = 50;
    /**
     * Mode value passed in every request made here.
     */
    private static int modeFirst = 1;
    private static int modeSecond = 2;
    private static final String BACK_CLASS_KEY = "mClassBackOnFinishInviting";

    /**
     * @param that
     *            通过按钮到达邀请页的页面
     * @param mClassBackOnFinishInviting
     *            用于结束邀请后返回
     */
    public static void launch(BaseActivity that, Class mClassBackOnFinishInviting) {
        // Without a back class the fragment opens with no arguments, on either host type.
        if (mClassBackOnFinishInviting == null) {
            openFragment(that);
            return;
        }
        // The back class travels in the arguments bundle and is read back in onCreate; with a back
        // class the fragment is only pushed when the host is a TerminalIndependenceActivity.
        Bundle arg = new Bundle();
        arg.putSerializable(BACK_CLASS_KEY, mClassBackOnFinishInviting);
        if (that instanceof TerminalIndependenceActivity)
            ((TerminalIndependenceActivity) that).pushFragment(InviteContactToFriendsFragment.class, arg, null);
    }

    /**
     * Hosts of any other type are left unchanged.
     */
    private static void openFragment(BaseActivity that) {
        if (that instanceof DesktopActivity)
            ((DesktopActivity) that).openFragmentWithArgs(InviteContactToFriendsFragment.class, null, null);
        else if (that instanceof TerminalIndependenceActivity)
            ((TerminalIndependenceActivity) that).pushFragment(InviteContactToFriendsFragment.class, null, null);
    }

    private Activity activity;
    Resources resources;
    private ContactManager contactManager;
    ScrollOverListView listView;
    GetFriendsAdapter adapter;
    boolean refreshing;
    FrameLayout rootView;
    /**
     * All local contacts, read in createContentView and sent with the first request only.
     */
    private Contact[] contacts;
    /**
     * One-based page number; onLoadMore raises it before each further request.
     */
    private int pageIndex = 1;
    /**
     * Set right after the first request is sent, so every later page sends null instead of the
     * contact array.
     */
    private boolean contactsUploaded = false;
    /**
     * Search keyword sent with every request, taken from the stored phone number or empty when
     * there is none.
     */
    private String keyword = Variables.phoneNumber == null ? "" : Variables.phoneNumber;
    /**
     * Items accumulated across pages; the adapter is handed this whole list each time it changes.
     */
    protected ArrayList friends = new ArrayList();
    /**
     * Cleared after the first finish click so repeated taps do not navigate twice.
     */
    boolean canNavigate = true;
    /**
     * Destination of the finish button, from the launch arguments; null means
     * SearchFriendFragment.
     */
    Class backClass = null;

    TextView countText;
    ImageView hintImage;

    /**
     * 提供给navi的,用于回顶部的方法
     **/
    @ProguardKeep
    public void returnTopScroll() {
        if (listView != null) {
            listView.backToTop();
        }
    }

    /** 滚动到头部 **/
    private void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    private void loadFriends() {
        // Handles each page response; all view work is posted to the UI thread.
        INetResponse response = new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, final JsonValue response) {
                postToUi(new Runnable() {

                    @Override
                    public void run() {
                        // Any earlier error message is hidden before the new response is shown.
                        ErrorMessageUtils.setVisible(false);
                        if (response instanceof JsonObject) {
                            JsonObject json = (JsonObject) response;
                            // A true result from handleRequestError takes the success branch, and
                            // false takes the error branch below.
                            if (Methods.handleRequestError(request, json)) {
                                // A refresh replaces the list, while a load-more (refreshing
                                // false) appends to it.
                                if (refreshing) {
                                    clearFriends();
                                }
                                listView.resetFooter();
                                // The footer stays visible while the server count exceeds the
                                // items held before this page plus one page. Example with count
                                // 120: pages start with 0, 50 and 100 items, giving 50, 100 and
                                // 150, so the footer shows after pages one and two and hides after
                                // page three.
                                int pageHint = friends == null ? 0 : friends.size();
                                pageHint += pageSize;
                                setFooterVisible(json.getNum("count") > pageHint);

                                JsonArray array = json.getJsonArray("friend_list");
                                // Only a non-empty page updates the count text and hint icon and
                                // adds items.
                                if (array != null && array.size() > 0) {
                                    countText.setVisibility(View.VISIBLE);
                                    hintImage.setVisibility(View.VISIBLE);
                                    countText.setText(resources.getString(R.string.invite_contact_to_friends_text,
                                            json.getNum("count")));
                                    appendFriends(array);
                                }

                                // With no items at all after this response, the zero-count text
                                // shows, the empty-state stub is inflated and becomes the list's
                                // empty view, and the adapter is detached.
                                if (friends != null && friends.size() == 0) {
                                    hintImage.setVisibility(View.GONE);
                                    countText.setVisibility(View.VISIBLE);
                                    countText.setText(resources.getString(R.string.invite_contact_to_friends_count_0));
                                    ViewStub stub = (ViewStub) rootView.findViewById(R.id.friends_livearea_error);
                                    stub.inflate();
                                    listView.setAdapter(null);
                                    listView.setEmptyView(stub);
                                    setFooterVisible(false);
                                }
                            } else {
                                // A session error shows a retry message only when nothing has been
                                // loaded yet, so a failed later page keeps the items already
                                // shown.
                                if (Methods.isSessionError(json)) {
                                    if (friends != null && friends.size() == 0) {
                                        countText.setVisibility(View.GONE);
                                        hintImage.setVisibility(View.GONE);
                                        ErrorMessageUtils.showRetryError(true);
                                    }
                                    setFooterVisible(false);
                                } else {
                                    // Other errors show the zero-count text and the default error
                                    // message, whatever items are already loaded.
                                    countText.setVisibility(View.VISIBLE);
                                    countText.setText(resources.getString(R.string.invite_contact_to_friends_count_0));
                                    hintImage.setVisibility(View.GONE);
                                    ErrorMessageUtils.showDefaultMessage(true);
                                    setFooterVisible(false);
                                }
                            }
                        }
                        // dismissProgressBar is called on every response, including errors and
                        // non-object responses, once the fragment is ready.
                        if (hasProgressBar()) {
                            dismissProgressBar();
                        }
                    }
                });
            }
        };

        // The contact array is sent only on the first request of this fragment instance.
        if (contactsUploaded) {
            ServiceProvider.getFriendsByContacts(null, pageIndex, pageSize, modeFirst, keyword, 0, response,
                    10100, 2);
        } else {
            ServiceProvider.getFriendsByContacts(contacts, pageIndex, pageSize, modeFirst, keyword, 0, response,
                    10100, 2);
            // The flag is set as soon as the request is issued, before any response arrives, so
            // even a failed first request is followed only by requests without contacts.
            contactsUploaded = true;
        }
    }

    /**
     * Posts the change to the UI thread, so callers on any thread may use it.
     */
    protected final void setFooterVisible(final boolean visible) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (visible)
                    listView.setShowFooter();
                else
                    listView.setHideFooter();

            }
        });
    }

    /**
     * Empties the list and pushes the empty list to the adapter, so old rows disappear before the
     * new page is appended.
     */
    private void clearFriends() {
        if (friends != null)
            friends.clear();
        if (friends != null && adapter != null)
            adapter.setItems(friends);
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // The right-hand finish button navigates away once, because canNavigate blocks later taps.
        return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(resources.getString(R.string.invite_contact_to_friends_title))
                .setBackVisible(true).setMenuVisible(false)
                .setRightText(resources.getString(R.string.invite_contact_to_friends_finish))
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!canNavigate)
                            return;
                        Activity activity = getActivity();
                        // On the desktop host the fragment stack is cleared before the back
                        // destination opens; on the independent host three fragments are popped
                        // before it is pushed.
                        if (activity instanceof DesktopActivity) {
                            ((DesktopActivity) activity).clearFragments();
                            ((DesktopActivity) activity).openFragmentWithArgs((backClass == null ? SearchFriendFragment.class
                                    : backClass), null, null);
                        } else if (activity instanceof TerminalIndependenceActivity) {
                            ((TerminalIndependenceActivity) activity).popBackFragment();
                            ((TerminalIndependenceActivity) activity).popBackFragment();
                            ((TerminalIndependenceActivity) activity).popBackFragment();
                            ((TerminalIndependenceActivity) activity)
                                    .pushFragment((backClass == null ? SearchFriendFragment.class : backClass), null,
                                            null);
                        }
                        // Set even when the host is of neither type, so the button stays inert
                        // after the first tap.
                        canNavigate = false;
                    }
                }).build();
    }

    @Override
    public final void clearSessions() {
        // Called from onDestroy; afterwards listView, contacts and keyword are all null.
        setFooterVisible(false);

        if (friends != null) {
            friends.clear();
        }

        if (adapter != null) {
            adapter.release();
        }

        if (listView != null) {
            listView.setAdapter(null);
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView = null;
        }
        contacts = null;
        keyword = null;
    }

    private void setListView(ScrollOverListView list) {
        listView = list;
    }

    public final ListView getListView() {
        return listView;
    }

    /**
     * Converts each JSON object with LoginFreeFactory.fromJsonWithPhone, skips those that give
     * null, and hands the full accumulated list to the adapter; a null array leaves everything
     * unchanged.
     */
    private void appendFriends(JsonArray array) {
        JsonObject[] friendList;
        if (array != null) {
            friendList = new JsonObject[array.size()];
            array.copyInto(friendList);
        } else {
            return;
        }
        JsonObject object;
        for (JsonObject obj : friendList) {
            object = obj;
            // The conversion runs twice per object: once to test for null and once to get the item
            // that is added.
            if (LoginFreeFactory.fromJsonWithPhone(object) != null) {
                friends.add(LoginFreeFactory.fromJsonWithPhone(object));
            }
        }
        adapter.setItems(friends);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back class is only present when launch was called with one.
        Bundle args = getArguments();
        if (args != null) {
            backClass = (Class) args.getSerializable(BACK_CLASS_KEY);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // With a network, refreshing is set so the first response replaces the list, and the
        // posted runnable hides the progress bar and error message; without one, a retry message
        // appears if nothing is loaded.
        if (Methods.checkNetwork(activity, false)) {
            refreshing = true;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (hasProgressBar()) {
                        dismissProgressBar();
                        ErrorMessageUtils.setVisible(false);
                    }
                }
            });
        } else {
            if (friends != null && friends.size() == 0)
                ErrorMessageUtils.showRetryError(true);
        }
        // The base class's onViewCreated runs after this setup.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);
        // The first page is requested only after the enter animation, and only with a network.
        if (Methods.checkNetwork(activity, false))
            loadFriends();
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Activity and resources are captured here because loadFriends and the title bar use them
        // later.
        activity = getActivity();
        resources = getResources();
        contactManager = ContactManager.getInstance(activity);
        // Reads every local contact while the view is being built and holds the result for the
        // first request.
        contacts = contactManager.loadAllContacts();
        rootView = (FrameLayout) inflater.inflate(R.layout.friends_filter_items_list_fragment, container, false);
        countText = (TextView) rootView.findViewById(R.id.select_friends_count_text);
        hintImage = (ImageView) rootView.findViewById(R.id.image_desc_icon);
        setListView((ScrollOverListView) rootView.findViewById(R.id.bottom_aslistview));
        // The pull-down header is hidden, matching the empty onRefresh; only the footer's
        // load-more fetches data.
        listView.setHideHeader();
        listView.setOnPullDownListener(this);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setItemsCanFocus(true);
        listView.setFooterDividersEnabled(false);
        adapter = new GetFriendsAdapter(activity, this);
        listView.setAdapter(adapter);
        // The progress bar and the error message are both attached to this root view.
        initProgressBar(rootView);
        ErrorMessageUtils.attachToList(rootView, listView);

        // Landscape uses the non-compact layout, and every other orientation uses the compact one.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.isCompact = false;
        } else {
            adapter.isCompact = true;
        }

        return rootView;
    }

    @Override
    public final void onRefresh() {
        // you can do nothing here
    }

    @Override
    public final void onLoadMore() {
        // Example: after the first page (index 1), the next request asks for index 2 and appends
        // its items, since refreshing is false.
        pageIndex++;
        refreshing = false;
        loadFriends();
    }

    public final boolean isPullEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is notified before isCompact changes; orientations other than landscape and
        // portrait leave the flag as it was.
        adapter.notifyDataSetChanged();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.isCompact = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter.isCompact = true;
        }
    }

    @Override
    public final void onDestroy() {
        // Session cleanup runs before the base class's onDestroy.
        clearSessions();
        super.onDestroy();
    }
}
