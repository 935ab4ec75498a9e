/*
 * Fragment that shows the session friends list in a root FrameLayout, which also hosts a
 * search-result view; onHidden and onShown swap between the two. loadData clears ItemContainer's
 * search, grouped and pending lists and posts $1. $1's database or network path then calls back
 * loadFriendList and updateLetterIndex, and uses the static helpers here: requestRoomInfo for
 * common groups, the convert methods to turn rooms into FriendItem rows, and findAdminId for LBS
 * group owners. The first load prefers stored data, while refresh(true) lets $1 fall back to the
 * network whenever it does not take its database branch.
 */
package com.meltavex.mobile.android.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.desktop.RightView;
import com.meltavex.mobile.android.desktop.SearchLayoutFragement;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@BackTop(value = "returnTopScroll")
public class SessionFriendFragment extends FriendsBaseContentFragment implements SearchLayoutFragement.SearchView,
        FragementContainer.SwitchItem, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

    private static final String TAG = "SessionFriendFragment";

    private FrameLayout rootLayout;

    private View searchView; // 用来存对应的SearchView

    private View contentView;

    /**
     * Start is set just before the common-group message is sent, and end is set when the friends
     * reply arrives; $1$2 logs the difference.
     */
    long requestStartTime, requestEndTime;

    private Handler handler = new Handler();

    private SessionFriendFragment(int type, long userId) {
        super(type);
        this.userId = userId;
        shouldRefreshAll = false;
        showRRSearchEntry = false;
    }

    public SessionFriendFragment() {
        super();
        listType = 15;
    }

    /*------------------以下方法重写自父类--------------------------*/

    @Override
    public final void refreshContent() {
        // This hook does nothing; reloads come through refresh3, refresh or onEnter instead.
        return;
    }

    @Override
    public final void refresh3() {
        refresh(true);
    }

    @Override
    public final void onHidden() {
        // Requires onCreateView to have run, since contentView is assigned there; searchView may
        // still be null until setResultView provides one.
        contentView.setVisibility(View.INVISIBLE);
        if (null != searchView) {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onShown() {
        contentView.setVisibility(View.VISIBLE);
        if (null != searchView) {
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootLayout = new FrameLayout(getActivity());
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        needsSearchWatcher = false;
        contentView = super.onCreateView(inflater, container,
                savedInstanceState);

        // friendListLayout and activity are used right after super.onCreateView returns, so they
        // must be ready by then.
        friendListLayout.getListView().setDivider(
                activity.getResources().getDrawable(R.drawable.ln_sl));
        // 取消列表底部的分隔线
        friendListLayout.getListView().setFooterDividersEnabled(false);
        Methods.recordEvent("", "--isIndependenceDisplay=="
                + shouldRefreshAll);

        rootLayout.addView(contentView, new LinearLayout.LayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)));

        // The first load passes true, so the stored list is preferred; see loadData.
        loadData(true);

        if (null != searchView) {
            Log.i(TAG, "searchView被添加了");
            // A searchView stored earlier may still belong to another parent, and Android's
            // addView rejects a child that already has a parent, so it is detached first.
            if (searchView.getParent() != null) {
                ((ViewManager) searchView.getParent()).removeView(searchView);
            }
            rootLayout.addView(searchView, new LinearLayout.LayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT)));
            // It stays hidden until onHidden shows it in place of the list.
            searchView.setVisibility(View.GONE);
        }

        return rootLayout;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onResult(int requestCode, Bundle resultBundle) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Methods.recordEvent("", "--onCreate  SessionFriendFragment");
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getInt("type");
            userId = args.getLong("userId");
        } else {
            listType = 15;
        }
        // This assignment follows the branch, so listType is 15 after onCreate whatever type the
        // arguments held; only userId is taken from them.
        listType = 15;
    }

    @Override
    protected final void loadData(boolean hasCache) {
        // Clearing these first keeps search from showing stale groups until $1 fills the grouped
        // and pending lists again.
        ItemContainer.getInstance().setSearchResults(null);
        ItemContainer.getInstance().setGroupedFriends(null);
        ItemContainer.getInstance().setPendingFriends(null);

        String key = friendKey;

        initPullUpdateTimeDao();
        isPullDisabled = true;

        // The hasCache argument becomes the task's skipNetwork flag: when it is true, the network
        // is used only if the database gives no data.
        DBEvent.post(new SessionFriendFragment$1(this, null, hasCache));
    }

    /**
     * 解析好友列表，有数据时隐藏错误提示，否则显示空视图
     */
    public final void loadFriendList(JsonArray array, boolean FLAG) {
        friendList = chatContactData.loadFriends(array, true);
        // The right panel's search looks among the friends its friends tab loads.
        View rightPanel = getActivity() == null ? null : getActivity().findViewById(R.id.desktop_right);
        // The instanceof test also covers a null from a detached fragment or a missing
        // desktop_right view.
        if (rightPanel instanceof RightView) {
            ((RightView) rightPanel).setFriendList(friendList);
        }
        // A non-empty list hides the error and keeps its rows; a null or empty list goes to
        // resetListData, as in the empty friend_list case of $1$2.
        if (friendList != null && friendList.size() > 0) {
            setErrorVisible(false);
            return;
        }
        resetListData();
    }

    /*------------------以下方法是重写的接口方法-------------------------------*/

    @Override
    public final void setResultView(View resultView) {
        // A null resultView is ignored and any earlier searchView is kept.
        if (null != resultView) {
            searchView = resultView;
            // Before onCreateView the view is only stored, and onCreateView adds it to the new
            // rootLayout later.
            if (null != rootLayout) {
                rootLayout.addView(resultView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                resultView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final BaseFlipperHead.Mode getMode(int viewId) {
        return null;
    }

    public final void refresh(boolean fromUser) {
        // fromUser is inverted into hasCache: a user refresh passes false, so $1 uses the network
        // whenever it does not take its database branch.
        loadData(!fromUser);
    }

    @Override
    public final void onEnter() {
        // Each entry reloads as a user refresh before the base onEnter runs.
        refresh(true);
        super.onEnter();
    }

    @Override
    public final void onLeave() {
        super.onLeave();
    }

    /*------------------以 requestXXX 命名的-------------------------------*/

    /**
     * 查询指定群的详细信息
     *
     * @param room
     */
    public static void requestRoomInfo(Room room) {
        // Sends the room-info query for a single room; status changes and error replies are
        // ignored.
        SessionFriendFragment$2 response = new SessionFriendFragment$2();
        // A new handler and message are built per call, so the several rooms $1$4 passes in are
        // queried independently.
        new SessionFriendFragment$3(QueryRoomInfo.buildRoomInfoRequest(room.roomId), response).send();
    }

    /*------------------以convertToXXX命名的，转型方法---------------------------------*/

    /**
     * 将讨论组列表 Room 转换成 FriendItem
     *
     * @param rooms
     * @return
     */
    static List<FriendItem> convertToSearchable(List<Room> rooms) {
        List<FriendItem> items = new ArrayList<FriendItem>();
        // rooms itself must be non-null, but null entries are kept as items with a null name and
        // null chatRoom.
        for (Room room : rooms) {
            final FriendItem itemNew = new FriendItem();
            itemNew.setName(room == null ? null : room.roomName); // 获取讨论组的群名

            // Items are marked pinned; $1$2$1 leaves pinned items out when it writes the friends
            // table.
            itemNew.markPinned(true);
            itemNew.chatRoom = room;
            itemNew.setPosition(15);
            Methods.recordWarning("convertToSearchable "
                    + itemNew.getName());

            // A null or empty name skips the pinyin and first-letter setup.
            if (!TextUtils.isEmpty(itemNew.getName())) {
                PinyinUtils.fillPinyin(itemNew, itemNew.getPinyinName(), itemNew.getHint());
                itemNew.setFirstLetter(PinyinUtils.getFirstLetter(itemNew
                                .getPinyinName()));
                // When the pinyin does not start with a letter, the item is filed under '#' with
                // section key "|".
                if (!PinyinUtils.isLetter(itemNew
                        .getFirstLetter())) {
                    itemNew.setFirstLetter('#');
                    itemNew.setSectionKey("|");
                }
            }
            items.add(itemNew);
        }
        return items;
    }

    /**
     * 将 LBS 群列表转换成 FriendItem
     *
     * @param lbsgroupList
     * @return
     */
    static List<FriendItem> convertLbsGroupsToSearchable(
            List<Room> lbsgroupList) {
        // A null input returns null rather than an empty list; $1 calls this only with a non-null
        // list.
        List<FriendItem> items = null;

        if (null == lbsgroupList) {
            Log.e("SessionFriendFragment",
                    "convertToSearchableFromLBS - lbsgroupInfoList is null");
        } else {
            items = new ArrayList<FriendItem>();
            for (Room room : lbsgroupList) {
                // Null rooms are skipped, unlike convertToSearchable, which keeps them.
                if (null != room) {
                    final FriendItem itemNearByGroup = new FriendItem();
                    itemNearByGroup.setName(room.roomName == null ? null
                            : room.roomName);
                    itemNearByGroup.setHeadUrl(room.groupHeadUrl == null ? null
                            : room.groupHeadUrl);
                    // groupId is parsed as a long for both time fields, with 0 when it is null;
                    // e.g. "123" gives 123, and a non-numeric id throws NumberFormatException.
                    itemNearByGroup
                            .resetLastTime(room.groupId == null ? 0L : Long.parseLong(room.groupId));
                    itemNearByGroup.markBlocked(true);
                    itemNearByGroup.setLastActiveTime(room.groupId == null ? 0L
                            : Long.parseLong(room.groupId));
                    itemNearByGroup.groupRoom = room;
                    // '$' is set first so unnamed groups still get a section; a named group whose
                    // pinyin starts with a letter gets that letter, but its section key stays "$".
                    itemNearByGroup.setFirstLetter('$');
                    itemNearByGroup.setSectionKey("$");

                    itemNearByGroup.setPosition(15);
                    Methods.recordWarning("convertToSearchable "
                            + itemNearByGroup.getName());

                    if (!TextUtils.isEmpty(itemNearByGroup.getName())) {
                        PinyinUtils.fillPinyin(itemNearByGroup, itemNearByGroup
                                .getPinyinName(), itemNearByGroup
                                .getHint());
                        itemNearByGroup.setFirstLetter(PinyinUtils.getFirstLetter(itemNearByGroup.getPinyinName()));

                        if (!PinyinUtils.isLetter(itemNearByGroup
                                .getFirstLetter())) {
                            itemNearByGroup.setFirstLetter('$');
                            itemNearByGroup.setSectionKey("$");
                        }
                    }
                    items.add(itemNearByGroup);
                }
            }
        }
        return items;
    }

    /*------------------利用findXXX命名的，从树形结构中查找数据---------------------------------*/

    /**
     * 从群管理员列表中提取第一个管理员的 id
     *
     * @param admin_list
     * @return
     */
    public static Long findAdminId(JsonArray admin_list) {
        Long owner_id = (long) 0;
        // A missing or empty admin_list or member_list also gives 0.
        if (admin_list == null || admin_list.size() == 0) {
            return owner_id;
        }
        JsonObject[] admins = new JsonObject[admin_list.size()];
        admin_list.copyInto(admins);
        // Only the first admin entry is read. Its count must be nonzero and its member_list
        // non-empty, and the first member's user_id is returned; e.g. [{count:2,
        // member_list:[{user_id:7}]}] gives 7, while count 0 gives 0.
        JsonObject admin_info = admins[0];
        JsonArray adminList = admin_info
                .getJsonArray("member_list");
        if (admin_info.getNum("count") != 0 && adminList != null && adminList.size() > 0) {
            JsonObject[] adminlist_obj = new JsonObject[adminList
                    .size()];
            adminList.copyInto(adminlist_obj);
            owner_id = (adminlist_obj[0]
                    .getNum("user_id"));
        }
        Log.d("MARK", "SessionFriendFragment - 获取群组管理员id = "
                + owner_id);
        return owner_id;
    }
}
