/*
 * Shows a friend list, either the viewer's own or another user's, with all, online and recent
 * filters picked from a near full-screen popup and a sort dropdown in the header. loadData picks
 * the source: a recent load goes straight to the server through AllFriendsResponse, and every
 * other load runs FriendListLoader on its own thread, which either reads the local friends table
 * or starts a network chain. That chain runs LbsGroupResponse, which stores the user's LBS groups,
 * then CommonGroupMessage with CommonGroupQuery, then AccountResponseWrapper, and ends in
 * FriendListResponse, which fills the list and may persist it through SaveFriendsThread. The steps
 * share state through this fragment's fields, the static joinedGroupItems list and the inherited
 * static flags such as shouldRefreshAll.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.chat.ChatSessionContentFragment$GetAccountResponse;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.dao.PullUpdateTimeDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryCommonGroup;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.BaseFragment$OnShowListener;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because of the (type, userId) constructor. An instance
 * that the platform recreates uses the no-argument constructor, and onCreate then restores type
 * and userId from the arguments bundle.
 */
@BackTop(method = "returnTopScroll")
@SuppressLint("ValidFragment")
public class AllFriendsContentFragment extends FriendsBaseContentFragment implements MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
    private static final String TAG = "AllFriendsContentFragment";

    /**
     * Each initPopupWindow call builds a new popup, and the field is null until the first call.
     * applyFilterMode and showRecentFriends dismiss it without a null check, so the popup must
     * exist before they run.
     */
    PopupWindow filterPopup;
    private ListView sortListView;
    /**
     * Kept across initPopupContent calls until SortItemClickListener sets it to null, which makes
     * the next call build a new popup.
     */
    PopupWindow sortPopup;
    private String titleText;
    /**
     * Width of the sort popup in pixels, rounded from the dimension resource.
     * DropDownClickListener subtracts it from the header width to align the popup with the
     * header's right edge.
     */
    int popupWidth;
    /**
     * Online filter flag. When it is set, FriendListLoader skips the database, the friend-list
     * request carries the flag, and SaveFriendsThread is not started.
     */
    public boolean onlineOnly;
    /**
     * When set, any load that is not a pull refresh goes to loadFriendsFromServer, and
     * updateTabColors highlights recent whatever onlineOnly says.
     */
    public boolean recentOnly;
    /**
     * Set by LbsGroupResponse just before the common-group message is sent. Both friend-list
     * responses log requestEndTime minus this value as the fetch time.
     */
    long requestStartTime;
    long requestEndTime;

    /**
     * Inflated again by each initPopupWindow call. bindFilterViews must run on the new view before
     * updateTabColors writes to the label, icon and check fields below.
     */
    View filterView;
    /**
     * Pixel dimension read in initPopupWindow. It is subtracted from the popup height and,
     * multiplied by density, used as the popup's vertical offset.
     */
    int anchorOffset;
    TextView allLabel;
    ImageView allIcon;
    ImageView allCheck;
    TextView onlineLabel;
    ImageView onlineIcon;
    ImageView onlineCheck;
    TextView recentLabel;
    ImageView recentIcon;
    ImageView recentCheck;
    float density;
    /**
     * Reusable buffer that each initPopupWindow call fills from the default display.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Set true when the network chain starts and cleared once the LBS reply reports a positive
     * count. Nothing in this class reads it.
     */
    private boolean pendingFlag;
    private PullUpdateTimeDAO updateTimeDao;
    private View.OnClickListener dropDownListener;
    private View.OnClickListener filterTriggerListener;
    /**
     * Static, so every instance shares it. Each FriendListLoader run clears it and then replaces
     * it with a new list of pinned group items built from the database.
     */
    public static List joinedGroupItems = new ArrayList();

    /**
     * Any broadcast that uses this exact action string reaches commonGroupReceiver, which calls
     * onRefresh.
     */
    private static String NOTIFY_COMMONGROUP_ACTION = "notify_commongroup_change";

    private BroadcastReceiver commonGroupReceiver = new CommonGroupChangeReceiver(this);

    /**
     * No-argument constructor, used when the platform recreates the fragment. In that case type
     * and userId come from the arguments in onCreate.
     */
    public AllFriendsContentFragment() {
        new DropDownClickListener(this);
        new PopupTriggerClickListener(this);
    }

    /**
     * A userId of 0 or equal to Variables.lastUpdateTime is handled as the own list; any other
     * value is another user's list. shouldRefreshAll and showRRSearchEntry are static, so clearing
     * them here also changes them for every other instance.
     */
    public AllFriendsContentFragment(int type, long userId) {
        super(0);
        new DropDownClickListener(this);
        new PopupTriggerClickListener(this);
        this.userId = userId;
        shouldRefreshAll = false;
        showRRSearchEntry = false;
    }

    @Override
    protected final void loadData(boolean pullToRefresh) {
        // Only a load that is not a pull refresh and has recentOnly set goes to the server-side
        // recent request; all other loads start FriendListLoader. Example: applyFilterMode passes
        // onlineOnly as pullToRefresh, and its callers have already cleared recentOnly, so it
        // always takes the loader branch.
        if (!pullToRefresh && recentOnly) {
            loadFriendsFromServer();
        } else {
            String key = friendKey;
            initPullUpdateTimeDao();
            // Pull refresh stays disabled while the loader runs. FriendListLoader turns it back on
            // at the end of run, even if its network chain is still pending.
            isPullDisabled = true;
            new FriendListLoader(this).start();
        }
    }

    private void loadFriendsFromServer() {
        String key = friendKey;
        initPullUpdateTimeDao();
        isPullDisabled = true;
        // EmptyStateRunnable dismisses a progress bar that isn't a pull refresh on the UI thread;
        // it is posted before the request is issued.
        runOnUiThread(new EmptyStateRunnable(this));
        ServiceProvider.requestFocusFriends(new AllFriendsResponse(this), Variables.lastUpdateTime);
        // Pull refresh is turned back on as soon as the request is issued, not when
        // AllFriendsResponse arrives.
        isPullDisabled = false;
    }

    /**
     * Looks up the nine label, icon and check views in the current filterView. It must run after
     * every inflation, because updateTabColors writes to these fields.
     */
    private void bindFilterViews() {
        allLabel = (TextView) filterView.findViewById(R.id.all_friend_text);
        allIcon = (ImageView) filterView.findViewById(R.id.all_friend_img);
        allCheck = (ImageView) filterView.findViewById(R.id.all_friend_checked);
        onlineLabel = (TextView) filterView.findViewById(R.id.online_friend_text);
        onlineIcon = (ImageView) filterView.findViewById(R.id.online_friends_img);
        onlineCheck = (ImageView) filterView.findViewById(R.id.all_friend_all_online_checked);
        recentLabel = (TextView) filterView.findViewById(R.id.all_friend_text_recent);
        recentIcon = (ImageView) filterView.findViewById(R.id.all_friend_img_recent);
        recentCheck = (ImageView) filterView.findViewById(R.id.all_friend_recent_checked);
    }

    /**
     * Highlights one option in orange with its check mark: all when onlineOnly is false and online
     * when it is true, and then recent overrides both when recentOnly is set. Example: with
     * onlineOnly and recentOnly both true, only recent stays highlighted and all and online turn
     * grey.
     */
    final void updateTabColors() {
        if (!onlineOnly) {
            allLabel.setTextColor(getResources().getColor(R.color.orange));
            allIcon.setImageResource(R.drawable.friends_all_filter_default);
            allCheck.setVisibility(View.VISIBLE);
            onlineLabel.setTextColor(getResources().getColor(R.color.friends_filter_normal));
            onlineIcon.setImageResource(R.drawable.friends_online_filter_normal);
            onlineCheck.setVisibility(View.GONE);
            recentLabel.setTextColor(getResources().getColor(R.color.friends_filter_normal));
            recentIcon.setImageResource(R.drawable.friends_recent_filter_normal);
            recentCheck.setVisibility(View.GONE);
        } else {
            allLabel.setTextColor(getResources().getColor(R.color.friends_filter_normal));
            allIcon.setImageResource(R.drawable.am_filter_set_all_friends_normal);
            allCheck.setVisibility(View.GONE);
            onlineLabel.setTextColor(getResources().getColor(R.color.orange));
            onlineIcon.setImageResource(R.drawable.friends_online_filter_default);
            onlineCheck.setVisibility(View.VISIBLE);
            recentLabel.setTextColor(getResources().getColor(R.color.friends_filter_normal));
            recentIcon.setImageResource(R.drawable.friends_recent_filter_normal);
            recentCheck.setVisibility(View.GONE);
        }

        // Runs after the first branch so recentOnly takes precedence. ShowRecentClickListener does
        // not clear onlineOnly, so both flags can be true at once.
        if (recentOnly) {
            recentLabel.setTextColor(getResources().getColor(R.color.orange));
            recentIcon.setImageResource(R.drawable.friends_recent_filter_default);
            recentCheck.setVisibility(View.VISIBLE);
            allLabel.setTextColor(getResources().getColor(R.color.friends_filter_normal));
            allIcon.setImageResource(R.drawable.am_filter_set_all_friends_normal);
            allCheck.setVisibility(View.GONE);
            onlineLabel.setTextColor(getResources().getColor(R.color.friends_filter_normal));
            onlineIcon.setImageResource(R.drawable.friends_online_filter_normal);
            onlineCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the sort dropdown, which has a single pinyin entry. The list view and popup are
     * created once and then reused, but the adapter and item listener are set again on every call.
     * Once SortItemClickListener nulls sortPopup, the next call wraps the existing list view in a
     * new popup.
     */
    final void initPopupContent() {
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 150.6 gives 151.
        popupWidth = (int) (getResources().getDimension(R.dimen.all_contact_sort_list_width) + 0.5);

        String title = getResources().getString(R.string.all_friend_sort_by_dropdownlist_pingyin);
        String hitList[] = new String[] { title };
        if(sortListView == null) {
            sortListView = new ListView(activity);
            sortListView.setCacheColorHint(0xffeeeeee);
            sortListView.setDivider(getResources().getDrawable(R.drawable.common_list_separator));
        }
        sortListView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_list_item, hitList));
        sortListView.setOnItemClickListener(new SortItemClickListener(this));
        if(sortPopup == null) {
            sortPopup = new PopupWindow(sortListView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortPopup.setFocusable(true);

            sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bkg));
            sortPopup.setOutsideTouchable(true);
        }
    }

    /**
     * Requests shared friends only for another user's list (userId not 0 and not
     * Variables.lastUpdateTime) while shouldRefreshAll is false; otherwise it does nothing.
     * SharedFriendsResponse then flags the loaded items whose ids the reply lists.
     */
    public final void loadSharedFriends() {
        if (userId != 0 && userId != Variables.lastUpdateTime && !shouldRefreshAll) {
            Methods.recordEvent("", "--------execute addShareFlag");
            SharedFriendsResponse response2 = new SharedFriendsResponse(this);
            ServiceProvider.getSharedFriends(userId, 2000, response2, false);
        }
    }

    /**
     * Builds the filter popup and shows it straight away, centred over contactListView. Its size
     * comes from the current display metrics: full screen width, and screen height minus 25 dp
     * (rounded) minus anchorOffset. Example: 1280 px high at density 2 with anchorOffset 20 gives
     * 1280 − 50 − 20 = 1210 px, shown with a vertical offset of 40 px.
     */
    private void initPopupWindow() {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        density = displayMetrics.density;
        anchorOffset = (int) this.getResources().getDimension(R.dimen.remarks_edittext_pad);

        filterView = layoutInflater.inflate(R.layout.friend_filter_set, null);

        if(BaseActivity.nightModeEnabled) {
            filterView.setBackgroundColor(BaseActivity.nightModeColor);
            if(filterView instanceof ViewGroup) {
                ViewGroup VG = (ViewGroup) filterView;
                VG.getChildAt(0).setBackgroundColor(Color.GRAY);
            }
        }

        // Each call inflates a new filterView, so the views are bound again here before the
        // listeners and updateTabColors use them.
        bindFilterViews();

        rebindClickListeners();
        filterPopup = new PopupWindow(filterView, width, height - (int)(25.0F * density + 0.5) - anchorOffset);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(R.style.friend_filter_pw_anim_style);
        filterPopup.showAtLocation(contactListView, Gravity.CENTER, 0, (int)(anchorOffset * density + 0.5));
        // However the popup closes, PopupDismissListener resets the header's selection.
        filterPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Attaches the three filter click handlers to the current filterView. A newly inflated view
     * needs them attached again.
     */
    private void rebindClickListeners() {
        ((LinearLayout) filterView.findViewById(R.id.all_friend)).
                setOnClickListener(new ShowAllClickListener(this));
        ((LinearLayout) filterView.findViewById(R.id.all_friend_all_online)).
                setOnClickListener(new ShowOnlineClickListener(this));
        ((LinearLayout) filterView.findViewById(R.id.all_friend_recent_visit)).
                setOnClickListener(new ShowRecentClickListener(this));
    }


    /** 解析获取群组的管理员id：取第一个作为默认群组管理员id */
    private static Long findGroupAdminId(JsonArray jsonArr) {
        return SessionFriendFragment.findAdminId(jsonArr);
    }


    /**
     * Turns stored Room groups into pinned FriendItems so they can be listed and searched
     * alongside friends. A null input is logged and returns null, and null elements are skipped.
     * Each groupId must parse as a decimal long, which is the form LbsGroupResponse writes.
     */
    private static List convertLbsGroupsToSearchable (List lbsgroupInfoList) {
        List List = null;

        if(lbsgroupInfoList == null){
            Log.e(TAG, "convertToSearchableFromLBS - lbsgroupInfoList is null");
        } else {
            List = new ArrayList();

            for(Object groupInfo : lbsgroupInfoList){
                if(groupInfo != null){
                    Room group = (Room)groupInfo;

                    FriendItem friendItem;
                    friendItem = new FriendItem();

                    friendItem.setName( group.roomName == null ? null : group.roomName);
                    friendItem.setHeadUrl( group.groupHeadUrl == null ? null : group.groupHeadUrl);
                    // The group id goes into the same field that addFriend and
                    // SharedFriendsResponse use as a friend's id.
                    friendItem.setLastActiveTime( group.groupId == null ? 0L : Long.parseLong(group.groupId) );
                    // Pinned marks the item as a group, and SaveFriendsThread leaves pinned items
                    // out of the friends table.
                    friendItem.markPinned(true);
                    friendItem.setLastActiveTime( group.groupId == null ? 0L : Long.parseLong(group.groupId));

                    // 添加OBJECT : LBSGROUP
                    friendItem.groupRoom = (Room)groupInfo;

                    // Defaults are first letter '$', section key "$" and position 15. A group with
                    // a name may then get a letter from its pinyin.
                    friendItem.setFirstLetter('$');
                    friendItem.setSectionKey("$");
                    friendItem.setPosition(15);

                    Methods.recordWarning("convertToSearchable " + friendItem.getName());
                    // For a group with a name, the pinyin is filled in and its first letter taken,
                    // and a non-letter falls back to '$'. The section key is never changed from
                    // "$", so even a group with a letter stays in section "$".
                    if (!TextUtils.isEmpty(friendItem.getName())) {
                        PinyinUtils.fillPinyin(friendItem, friendItem.getPinyinName(), friendItem.getHint());
                        friendItem.setFirstLetter( PinyinUtils.getFirstLetter((friendItem.getPinyinName())));

                        if (!PinyinUtils.isLetter(friendItem.getFirstLetter())) {
                            friendItem.setFirstLetter('$');
                            friendItem.setSectionKey("$");
                        }
                    }

                    List.add(friendItem);
                }
            }
        }

        return List;
    }


    /**
     * Opens a new instance of this fragment for userId with type 0 in whichever host activity is
     * passed in. The static shouldRefreshAll is set before the host type is checked, so it stays
     * true even when the context is neither host type and nothing opens.
     */
    private static void openUserFriends (Context context , long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putInt("type", 0);
        shouldRefreshAll = true;
        showRRSearchEntry = false;

        if(context instanceof DesktopActivity){
            ((DesktopActivity)context).openFragmentWithArgs(AllFriendsContentFragment.class, bundle, null);
        } else if (context instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)context).pushFragment(AllFriendsContentFragment.class, bundle, null);
        }
    }

    /**
     * Sends a friend request with a formatted message and marks the item as added in the adapter
     * at once, before AddFriendResponse reports back. A failure reply only shows a toast and does
     * not remove the mark.
     */
    public final void addFriend(FriendItem item, ContactAdapter adapter) {
        String message = getResources().getString(R.string.common_requesting_message, Variables.cachedText);
        AddFriendResponse addfriendresponse = new AddFriendResponse(this);
        ServiceProvider.requestFriend(item.getLastActiveTime(), message, addfriendresponse, false, 595, 6, item.getPinyin());
        adapter.getAddedIds().add(item.getLastActiveTime());
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the same request with text supplied by the caller and leaves the adapter unchanged.
     */
    private void sendAddRequest(FriendItem item, String specialWords) {
        AddFriendResponse addfriendresponse = new AddFriendResponse(this);
        ServiceProvider.requestFriend(item.getLastActiveTime(), specialWords, addfriendresponse, false, 595, 6, item.getPinyin());
    }

    /**
     * Goes through AddFriendAction instead of ServiceProvider. The adapter changes only when
     * AddFriendListener posts AddSuccessRunnable.
     */
    private void sendAddRequestWithAdapter(FriendItem item, String specialWords, ContactAdapter adapter) {
        AddFriendListener listener = new AddFriendListener(this, adapter, item);
        new AddFriendAction(listener, getActivity())
                .addFriend(item.getLastActiveTime(), specialWords, 595, null, 6, item.getPinyin());
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // The header shows only a left back action. Its title depends on whether userId equals
        // Variables.lastUpdateTime, and a click pops the fragment through
        // FlipperModeClickListener.
        final FlipperModeClickListener listener = new FlipperModeClickListener(this);
        String backTip;
        if(Variables.lastUpdateTime == userId){
            backTip = getResources().getString(R.string.common_return_my_home);
        }else{
            backTip = getResources().getString(R.string.common_return_friend_home);
        }
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1).setLeftClickListener(listener)
                .setTitle(backTip).setRightDrawable((Drawable)null)
                .setRightClickListener((View.OnClickListener)null).setRightVisible(false).build();
        mode.showLeftAction = true;
        return mode;
    }


    /**
     * Reads type and userId from the fragment arguments, where a missing key reads as 0 by
     * Bundle's defaults. With no arguments, listType becomes 0 and userId keeps the value the
     * constructor set.
     */
    private void restoreState(Bundle bundle) {
        if(bundle != null){
            listType = bundle.getInt("type");
            userId = bundle.getLong("userId");
        }else{
            listType = 0;
        }
    }

    @Override
    public final void onResult(int requestCode,Bundle data){
    }

    @Override
    public final void refreshContent() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Methods.recordEvent("","--onCreate  AllFriendsContentFragment");
        Bundle bundle = getArguments();
        restoreState(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        // Registers commonGroupReceiver for the common-group change action. onDestroy holds the
        // matching unregister, so the two calls must stay paired.
        View v = super.onCreateView(mInflater, mContainer, savedInstanceState);

        Methods.recordEvent("","--isIndependenceDisplay=="+shouldRefreshAll);
        titleText = activity.getResources().getString(R.string.all_friend_title_text);

        // 注册receiver 监听群资料修改的信息
        IntentFilter intentFilter = new IntentFilter(NOTIFY_COMMONGROUP_ACTION);
        activity.registerReceiver(commonGroupReceiver,intentFilter);

        return v;
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        // When the fragment was opened through openUserFriends, shouldRefreshAll is true and the
        // show listener is notified before the base class handles the animation.
        if (shouldRefreshAll) {
            BaseFragment$OnShowListener listener = this.showListener;
            if (listener != null) {
                listener.onShow();
            }
        }
        super.onEnterAnimation(animation);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup was sized from the display metrics at the time it opened, so it is closed
        // instead of being left at the old size.
        if(filterPopup != null) {
            filterPopup.dismiss();
        }
    }

    /**
     * Applies the all or online filter: closes the popup, picks the title, empties the contact
     * data and reloads. For the all view it also clears friendList first. filterPopup must already
     * exist, which holds when this is called from the popup's own click handlers.
     */
    public final void applyFilterMode() {
        filterPopup.dismiss();

        if (!onlineOnly) {
            titleText = activity.getResources().getString(R.string.all_friend_title_text);
            if (friendList != null) {
                friendList.clear();
            }
        } else {
            titleText = activity.getResources().getString(R.string.all_friend_title_online_text);
        }

        chatContactData.clearData();
        // onlineOnly is passed as the pullToRefresh argument. The caller has cleared recentOnly,
        // so loadData takes the FriendListLoader branch either way.
        loadData(onlineOnly);
        updateTabColors();
        setTitle(titleText);
        returnTop();
    }

    /**
     * Applies the recent filter. Unlike applyFilterMode, it requests the list from the server
     * directly and does not clear chatContactData. The title chosen from onlineOnly is replaced by
     * the recent title whenever activity is set.
     */
    public final void showRecentFriends() {
        filterPopup.dismiss();

        if (!onlineOnly) {
            titleText = activity.getResources().getString(R.string.all_friend_title_text);
            if (friendList != null) {
                friendList.clear();
            }
        } else {
            titleText = activity.getResources().getString(R.string.all_friend_title_online_text);
        }

        loadFriendsFromServer();

        updateTabColors();
        if (activity != null) {
            titleText = activity.getResources().getString(R.string.all_friend_title_recent_text);
        }
        setTitle(titleText);
        returnTop();
    }

    /**
     * Pops the fragment through whichever of the two host types holds it. With no activity, or a
     * host of another type, nothing happens.
     */
    protected final void popBackStack(){
        if(getActivity() != null && getActivity() instanceof DesktopActivity){
            ((DesktopActivity)getActivity()).popFragment();
        }else if(getActivity() != null && getActivity() instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    /**
     * Replaces friendList from a JSON array through chatContactData.loadFriends, and for another
     * user's list forces create to false whatever the caller passed. An empty or null result
     * resets the list data; otherwise the error view is hidden. The search box is then cleared on
     * the UI thread and the elapsed milliseconds are logged. Everything else runs on the caller's
     * thread, which is the loader thread for database loads.
     */
    public final void setFriendList(JsonArray friendJsonArray, boolean create) {
        if (userId != 0 && userId != Variables.lastUpdateTime) {
            create = false;
        }
        long starttime = System.currentTimeMillis();
        friendList = chatContactData.loadFriends(friendJsonArray, create);
        if (friendList == null || friendList.size() <= 0) {
            this.resetListData();
        } else {
            this.setErrorVisible(false);
        }

        runOnUiThread(new ClearSearchRunnable(this));
        long endtime = System.currentTimeMillis();
        Methods.recordEvent("", "----setListItem time== " + (endtime - starttime));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call in onCreateView.
        activity.unregisterReceiver(commonGroupReceiver);
    }


    /**
     * Opens the filter popup and highlights the current filter. It does nothing once the fragment
     * has no activity or resources, and any exception while building the popup is only printed.
     */
    static class PopupTriggerClickListener implements View.OnClickListener {
        private AllFriendsContentFragment f;

        PopupTriggerClickListener(AllFriendsContentFragment f) {
            this.f = f;
        }

        @Override
        public void onClick(View v) {
            try {
                if(f.getActivity() == null || f.getActivity().getResources() == null) {
                    return;
                }
                f.initPopupWindow();
                // Must follow initPopupWindow, which binds the views this method writes to.
                f.updateTabColors();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载好友列表，并拉取公共群和LBS群组信息
     */
    static class FriendListLoader extends Thread {

        /**
         * Every callback in the network chain reaches the fragment through this field of the
         * loader.
         */
        final AllFriendsContentFragment fragment;

        FriendListLoader(AllFriendsContentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            Methods.recordEvent("", "----friends  getList thread id:" + Thread.currentThread().getId());
            // Progress state is adjusted on the UI thread before any data arrives.
            fragment.runOnUiThread(new LoadStateRunnable(this));
            JsonArray data= null;

            if(!fragment.onlineOnly) {
                try {
                    // Rows are sorted by name index and then user name. If the DAO lookup fails,
                    // data stays null, which forces the network branch.
                    data = ((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS)).getFriends(fragment.activity, "nameindex, username ASC", false);
                } catch (NotFoundDAOException e) {
                    e.printStackTrace();
                }
            }
            Methods.recordEvent("", "----db result==" + data);


            // The database branch needs all three conditions: no pull refresh in progress, the own
            // list, and rows read. Example: a pull refresh of the own list, or any online-only
            // load (where data stays null), goes to the network.
            if (!fragment.isRefreshing && (fragment.userId == 0 || fragment.userId == Variables.lastUpdateTime) && data != null) {
                fragment.setFriendList(data, true);
                Methods.recordEvent("", "get all friends from db:" + Thread.currentThread().getId());
                fragment.updateLetterIndex();
            }
            else {
                Methods.recordEvent("", "get all friends from network");

                // The chain is built back to front. AccountResponseWrapper wraps
                // FriendListResponse, CommonGroupQuery and CommonGroupMessage call the wrapper,
                // and LbsGroupResponse sends the message once it has handled its own reply.
                FriendListResponse response = new FriendListResponse(this);
                AccountResponseWrapper wrapperResponse = new AccountResponseWrapper(this,response);
                CommonGroupQuery commonGroupQueryInfo = new CommonGroupQuery(this,wrapperResponse);
                CommonGroupMessage commonGroupMessageInfo =
                        new CommonGroupMessage(this, QueryCommonGroup.buildCommonGroupRequest(), commonGroupQueryInfo, wrapperResponse);
                LbsGroupResponse lbsGroupResponseInfo = new LbsGroupResponse(this, commonGroupMessageInfo);
                fragment.pendingFlag = true;
                // Variables.lastUpdateTime is cast to int for this call.
                ServiceProvider.getUserLbsGroups(lbsGroupResponseInfo, (int) Variables.lastUpdateTime, 0L, 0L, false);
            }

            // 从数据库提取自己加入的群信息
            List roomInfos = LbsGroupDao.getAllJoinedGroup(String.valueOf(Variables.lastUpdateTime));
            // A null result only builds a local string; joinedGroupItems keeps its previous
            // contents.
            if(roomInfos == null){
                String logMessage = "AllFriendsContentFragment - 获取当前用户所在的LBS GROUP ID列表失败，USER_ID = " + Variables.lastUpdateTime;
            }else {
                joinedGroupItems.clear();

                // 将数据库里面的lbsgroup 信息 存储到joinedGroupItems 里面
                joinedGroupItems = convertLbsGroupsToSearchable(roomInfos);

                if(!joinedGroupItems.isEmpty())
                {
                    // Only a non-empty group list is passed to ItemContainer.
                    ItemContainer.getInstance().setPendingFriends(joinedGroupItems);
                }
            }

            // Reset here even while the network chain is still running.
            fragment.isPullDisabled = false;
        }
    }

    /**
     * Clears the progress bar when a load starts. Outside a pull refresh it also hides the error
     * view and the letter index; during a refresh it only dismisses the bar.
     */
    static class LoadStateRunnable implements Runnable {
        private FriendListLoader f;

        LoadStateRunnable(FriendListLoader f) {
            this.f = f;
        }

        @Override
        public void run() {
            if (f.fragment.isProgressBarShow() && !f.fragment.isRefreshing) {
                f.fragment.dismissProgressBar();
                f.fragment.setErrorVisible(false);
                f.fragment.letterListView.setVisibility(View.GONE);
            } else if(f.fragment.isProgressBarShow()) {
                f.fragment.dismissProgressBar();
            }
        }
    }

    /**
     * 通过userid 获取接口消息，并转换其群组管理员id
     */
    static class LbsGroupResponse implements INetResponse {

        /**
         * The common-group message; sending it moves the chain on toward the friend list.
         */
        private ResponsableNodeMessage message;
        private FriendListLoader loader;

        LbsGroupResponse(FriendListLoader loader,ResponsableNodeMessage r){
            this.loader = loader;
            this.message = r;
        }

        @Override
        public final void onResponse(INetRequest request, JsonValue response) {

            if(response instanceof JsonObject){

                JsonObject responseObjects = (JsonObject)response;

                if(Methods.handleRequestError(request , responseObjects)){

                    int count = (int)responseObjects.getNum("count");
                    JsonArray resultlist;
                    Update up = new Update(Room.class);
                    up.set("lbsgroup_has_joined = ?", false).where("room_type = ?", RoomType.FRESH_MAN_GROUP).execute();
                    if(0 < count){
                        // A positive count clears pendingFlag even when group_list turns out to be
                        // missing.
                        loader.fragment.pendingFlag = false;

                        if((resultlist = responseObjects.getJsonArray("group_list")) != null){
                            JsonObject[] resultListArr = new JsonObject[resultlist.size()];
                            resultlist.copyInto(resultListArr);

                            for ( JsonObject resultObject : resultListArr ) {
                                Room resultGi = new Room();
                                resultGi.roomName = resultObject.getString("group_name");
                                // The number is appended to an empty string, giving its decimal
                                // text; for example 10086 becomes "10086". roomId takes the same
                                // text.
                                resultGi.groupId = resultObject.getNum("group_id")+ "";
                                resultGi.groupMemberCount = (int)resultObject.getNum("group_members_count");
                                resultGi.groupHeadUrl = resultObject.getString("group_img_url");
                                resultGi.groupDescription = resultObject.getString("group_description");

                                resultGi.roomId = resultGi.groupId;
                                resultGi.maxMemberCount = (int)resultObject.getNum("max_member_count");
                                resultGi.groupOwnerName = resultObject.getString("group_owner_name");
                                resultGi.notifyType = (int)resultObject.getNum("notify_type");

                                // The Long is turned into text, so a null admin id is stored as
                                // "null".
                                resultGi.groupOwnerId = "" + String.valueOf(findGroupAdminId(resultObject.getJsonArray("group_admin_list")));

                                boolean notify = true;

                                // A notify_type of 2 turns notification off; 1 and any other value
                                // leave it on.
                                switch (resultGi.notifyType) {
                                    case 1:
                                        notify = true;
                                        break;

                                    case 2:
                                        notify = false;
                                        break;
                                }
                                resultGi.latitude = resultObject.getDouble("latitude");
                                resultGi.longitude = resultObject.getDouble("longitude");
                                resultGi.poiName = resultObject.getString("poi_name");
                                resultGi.groupType = (int)resultObject.getNum("group_type");
                                resultGi.groupVisibleState = (int)resultObject.getNum("visible_state");
                                int identity = (int)resultObject.getNum("identity");
                                // identity maps 1→0, 2→3, 3→1 and 4→2. Any other value leaves
                                // userType as the new Room set it.
                                switch ( identity ) {
                                    case 1:
                                        resultGi.userType = 0;
                                        break;

                                    case 2:
                                        resultGi.userType = 3;
                                        break;

                                    case 3:
                                        resultGi.userType = 1;
                                        break;

                                    case 4:
                                        resultGi.userType = 2;
                                        break;
                                }
                                resultGi.groupState = (int)resultObject.getNum("state");

                                String countMessage = "网络拉取的LBSGROUP信息插入到数据库， resultGi = " + resultGi.toString();

                                LbsGroupDao.insertOrUpdateGroupById(resultGi.groupId, resultGi.roomName, resultGi.groupHeadUrl, resultGi.groupDescription, resultGi.groupMemberCount, resultGi.maxMemberCount, resultGi.notifyType, resultGi.roomId,
                                        resultGi.groupNumber, "", notify, resultGi.groupOwnerName, resultGi.userType,true,resultGi.latitude,resultGi.longitude,resultGi.poiName,
                                        resultGi.groupType,resultGi.groupVisibleState,resultGi.groupState);


                                // 将自己网络的信息补充到数据库表中
                                LbsGroupDao.insertOrUpdateMemberById(Long.toString(Variables.lastUpdateTime), Variables.cachedText,
                                        Variables.cachedUrl, "", "", 1, 0, "");
                                LbsGroupDao.JoinNewGroup(Long.toString(Variables.lastUpdateTime), resultGi.groupId, true);

                            }
                        }
                    }

                    String countMessage = "AllFriendsContentFragment - 刷新好友列表 - " +
                            "从网络拉取LBS群组信息完成，count = "+ count;

                    // Start time for the fetch-time log in FriendListResponse, taken just before
                    // the chain continues.
                    loader.fragment.requestStartTime = System.currentTimeMillis();
                    Methods.recordEvent("MARK","---allfriendscontentfragment 111 userId=="+Variables.lastUpdateTime);
                    // Sent even when count is 0, so the chain continues without any groups.
                    message.send();
                    Methods.recordEvent("MARK","---allfriendscontentfragment 222 userId=="+Variables.lastUpdateTime);
                }else {
                    Methods.showToast( responseObjects.getString("error_msg") , false );
                }
            }
        }

    }

    /**
     * Saves the fetched own list on a separate thread. It clears the friends table, inserts every
     * item that is not pinned, blocked or starred, and stores lastLoadTime under friendKey. If the
     * DAO lookup fails, the exception is printed and the table is left as it was.
     */
    static class SaveFriendsThread extends Thread {
        private FriendListResponse response;

        SaveFriendsThread(FriendListResponse response) {
            this.response = response;
        }

        @Override
        public void run() {
            try {
                final FriendsDAO fDAO = (FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS);
                fDAO.clearFriendsList(response.loader.fragment.activity);
                final List friendInfos = new ArrayList();

                // Pinned items include the group entries from convertLbsGroupsToSearchable, so
                // those stay out of the table.
                for(FriendItem item:(List<FriendItem>)response.loader.fragment.friendList){
                    if(!item.isPinned() && !item.isBlocked() && !item.isStarred())
                        friendInfos.add(item);
                }

                fDAO.insertFriends(friendInfos,response.loader.fragment.activity);
                long currentTime = System.currentTimeMillis();

                final long time = response.loader.fragment.requestEndTime;
                // Stores lastLoadTime, the moment FriendListResponse accepted the list, not the
                // time of saving.
                response.loader.fragment.saveUpdateTime(FriendsBaseContentFragment.friendKey, response.loader.fragment.lastLoadTime);
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }
        }
    }

    static class FriendListResponse implements INetResponse {
        final FriendListLoader loader;

        FriendListResponse(FriendListLoader loader) {
            this.loader = loader;
        }

        @Override
        public final void onResponse(INetRequest request, JsonValue response) {
            loader.fragment.requestEndTime = System.currentTimeMillis();
            Methods.recordEvent("", "---------get all friends list executeTime==" + (loader.fragment.requestEndTime - loader.fragment.requestStartTime));
            if (response instanceof JsonObject) {
                JsonObject jsonObj = (JsonObject)response;
                String countMessage = "AllFriendsContentFragment - jsonObj = " + jsonObj.toJsonString();

                if (Methods.handleRequestError(request, jsonObj)) {
                    loader.fragment.dismissProgressBar();
                    JsonArray array = jsonObj.getJsonArray("friend_list");

                    if ((array != null) && (array.size() > 0)) {
                        // globalFlag is true only while setFriendList handles this reply.
                        ChatContactData.globalFlag = true;
                        loader.fragment.setErrorVisible(false);
                        loader.fragment.setFriendList(array, true);
                        ChatContactData.globalFlag = false;
                        // shouldRefreshAll lets a list opened through openUserFriends skip the
                        // shared-friends step. Example: with userId 42, Variables.lastUpdateTime 7
                        // and the flag false, the list goes to loadSharedFriends.
                        if (loader.fragment.userId == 0 || loader.fragment.userId == Variables.lastUpdateTime || shouldRefreshAll) {
                            PinyinUtils.releaseCache();
                            loader.fragment.lastLoadTime = new Date().getTime();

                            if((loader.fragment.userId == 0 || loader.fragment.userId == Variables.lastUpdateTime) && !loader.fragment.onlineOnly) {
                                new SaveFriendsThread(this).start();
                            }
                        } else {
                            loader.fragment.loadSharedFriends();
                            // Returns before onRefreshComplete and updateLetterIndex. This branch
                            // meets loadSharedFriends' condition, so the request always goes out,
                            // and SharedFriendsResponse calls updateLetterIndex, plus
                            // onRefreshComplete on success, when its reply arrives.
                            return;
                        }

                    } else {
                        // A null or empty array is still passed to setFriendList.
                        loader.fragment.setFriendList(array, true);
                        if(loader.fragment.onlineOnly){
                            loader.fragment.updateLetterIndex();
                            return;
                        }else{
                            // Any empty reply that is not online-only clears the local friends
                            // table, whatever userId is, and a failed DAO lookup is ignored.
                            try {
                                ((FriendsDAO) DAOFactory.getInstance()
                                        .getDAO(DAOFactory.DAOTYPE.FRIENDS)).clearFriendsList(loader.fragment.activity);
                            } catch (NotFoundDAOException e) {
                            }
                        }
                    }
                    loader.fragment.contactListView.onRefreshComplete();
                } else {
                    countMessage = "AllFriendsContentFragment - getList - 获取普通好友列表失败，网络错误啊啊啊啊, obj = " + jsonObj.toJsonString();
                    loader.fragment.showJsonError(jsonObj);
                }
                loader.fragment.updateLetterIndex();
            }
        }
    }

    /**
     * Lets the base account-response handling run, then requests the friend list for the
     * fragment's userId with the online flag, and FriendListResponse receives the reply. The
     * arguments 1 and 7000 are passed as given.
     */
    static class AccountResponseWrapper extends ChatSessionContentFragment$GetAccountResponse {

        private FriendListLoader loader;
        private INetResponse response;

        AccountResponseWrapper(FriendListLoader loader,INetResponse response) {
            this.loader = loader;
            this.response = response;
        }

        @Override
        public final void onResponse(INetRequest request, JsonValue response) {
            super.onResponse(request, response);
            ServiceProvider.getFriendList(loader.fragment.userId,this.response ,1, 7000, loader.fragment.onlineOnly);
        }
    }

    /**
     * A good reply stores the common groups, then requests the account and refreshes every stored
     * common group; an error reply only continues the chain with the account request.
     */
    static class CommonGroupQuery extends QueryCommonGroup {
        private FriendListLoader loader;
        private ChatSessionContentFragment$GetAccountResponse response;

        CommonGroupQuery(FriendListLoader loader,ChatSessionContentFragment$GetAccountResponse response) {
            this.response = response;
        }

        @Override
        public final void isMatchingResponse(Iq responsePacket) {
            // The base handling runs first, so GroupDao.getCommonGroup below already sees the
            // groups it stored.
            super.isMatchingResponse(responsePacket);
            ServiceProvider.requestAccountInfo(Variables.lastUpdateTime, response);
            for(Room tmp : (List<Room>) GroupDao.getCommonGroup()) {
                SessionFriendFragment.requestRoomInfo(tmp);
            }
        }

        @Override
        public final void onError(XMPPNode xmppNode) {
            ServiceProvider.requestAccountInfo(Variables.lastUpdateTime, response);
        }
    }

    /**
     * Sends the query that QueryCommonGroup builds, with CommonGroupQuery as its handler. Statuses
     * 3 and 5 also send the account request; any other status does nothing here.
     */
    static class CommonGroupMessage extends ResponsableNodeMessage {
        private FriendListLoader loader;
        private ChatSessionContentFragment$GetAccountResponse response;

        CommonGroupMessage(FriendListLoader loader,Iq iq, ResponseActionHandler responseActionHandler,ChatSessionContentFragment$GetAccountResponse response) {
            super(iq, responseActionHandler);
            this.response = response;
        }

        @Override
        public void onStatusChanged(int status) {
            switch (status) {
                case 3:
                case 5:
                    ServiceProvider.requestAccountInfo(Variables.lastUpdateTime, response);
                    break;

                default:
                    break;
            }
        }

    }
}
