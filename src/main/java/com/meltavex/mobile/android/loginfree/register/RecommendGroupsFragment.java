/*
 * Runs the registration step that shows recommended freshman groups and friends for a chosen
 * school, lets the user send group join requests and friend requests, and then moves on to the
 * desktop. The static school bundle set by launch feeds both the recommendation request in
 * createContentView and the later registration call, so launch must run before the fragment builds
 * its view. Server replies are parsed into RecomendAndFriendsInfo rows kept in recommendList, with
 * a matching Boolean per row in checkedStates, and every parsed item is also placed in
 * selectedList, so all recommendations start ticked. Item clicks toggle those lists, and the
 * action button turns selectedList into join calls plus one batched friend request. A second path
 * fills groupList with GroupInfo from a location-based query, backed by its own adapter.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.lbsgroup.model.RecomendAndFriendsInfo;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Supplies the body through createContentView and the header through getFlipperMode on top of
 * BaseGetSchoolFragment.
 */
public class RecommendGroupsFragment extends BaseGetSchoolFragment {
    /**
     * Static so launch can hand over the school bundle before the fragment exists.
     * createContentView and requestSchoolGroups read "SchoolId" and "SchoolName" from it, so
     * building the view before launch has set it throws NullPointerException.
     */
    static Bundle schoolArgs = null;
    private static String sessionToken;

    private Button actionButton;
    RecommendGroupAdapter groupAdapter;
    ListView listView;
    /**
     * GroupInfo entries appended by requestRecommend; replies only add, so repeated calls keep the
     * earlier groups.
     */
    ArrayList groupList = new ArrayList();
    /**
     * Rows for the list view in display order: title rows (radius 1 or 2), group rows (radius 10)
     * and friend rows (radius 20).
     */
    ArrayList recommendList = new ArrayList();
    ArrayList selectedList = new ArrayList();  // 好友列表和群组列表选中情况
    /**
     * Parallel to recommendList: index i holds the Boolean tick for row i, because every add to
     * recommendList, title rows included, is matched by one add here in the same order.
     */
    ArrayList checkedStates = new ArrayList();
    /**
     * SharedPrefHelper key whose stored value is sent as the phone number in requestSchoolGroups.
     */
    private static String registerPhoneKey2="registaer_phone";
    private View rootView;
    private BaseLocationImpl locationHelper;
    /**
     * User ids collected by sendInvites for a single batched friend request; emptied when that
     * request answers.
     */
    final ArrayList pendingUserIds = new ArrayList();
    /**
     * Coordinates in millionths of a degree. Both start at 2.55E08, the same value locate tests
     * against before it refreshes, and until locate stores a fix requestRecommend sends this value
     * divided by 1E6, that is 255.
     */
    double latitude = 2.55E08;
    double longitude = 2.55E08;
    /**
     * 好友列表adapter
     */
    RecommendGroupListViewAdapter listViewAdapter;
    /**
     * 推荐好友及群列表
     */
    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only clicks from the recommendation list are handled. The raw position counts header
            // views, so the header count is subtracted and anything outside recommendList is
            // ignored. The checkbox is flipped by hand, the item is removed from or added to
            // selectedList, and its checkedStates slot is set to match so getView draws the same
            // tick when the row is rebound.
            if (parent == listView) {
                String ss = selectedList.size() + "";
                int muPosition = position - listView.getHeaderViewsCount();
                String s = muPosition+"";
                if (muPosition < 0 || muPosition >= recommendList.size()) {
                    return;
                }

                Object object=recommendList.get(muPosition);


                CheckBox checkBox = (CheckBox) view.findViewById(R.id.group_recommend_listview_item_checkbox);
                if (checkBox.isChecked()) {//切换为未选中啊
                    checkBox.setChecked(false);
                    selectedList.remove(recommendList.get(position));
                    checkedStates.set(position, false);
                    ss = selectedList.size() + "";
                } else {//切换为选中,提取数据
                    checkBox.setChecked(true);
                    selectedList.add(recommendList.get(position));
                    ss = selectedList.size() + "";
                    checkedStates.set(position, true);
                }

            }
        }
    };

    private void reloadData() {
        getArguments();
    }

    final void requestRecommend() {

        // Without network no request goes out; a progress dialog that is still showing is
        // dismissed, posted through runOnUiThread so this works from any thread.
        if (!Methods.checkNetwork((Context) getActivity(), true)) {
            runOnUiThread(new Runnable() {

                public void run() {
                    if (isProgressShowing()) {
                        dismissProgress();
                    }
                }
            });

        } else {
            // Locale.US fixes the decimal point as '.', and grouping is off so no separators are
            // inserted. The default instance keeps at most three fraction digits, so a stored
            // 31230416 becomes 31.230416 and is sent as 31.23.
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            nf.setGroupingUsed(false);
            String s = "get Recommend: " + latitude / 1E6 + " " + longitude / 1E6;

            INetResponse recommendResponse = new INetResponse() {

                @Override
                public final void onResponse(INetRequest iNetRequest, JsonValue values) {
                    // Only a JSON object is parsed; parseResult gives the result kind in first and
                    // the payload in second, and only NOERROR with a "group_list" array appends
                    // groups.
                    if (values instanceof JsonObject) {
                        Pair result = BaseNearbyUserFragement.parseResult(values);
                        switch ((BaseNearbyUserFragement.NoErrorResult) result.first) {
                            case NOERROR:
                                if (((JsonObject) result.second).containsKey("group_list")) {
                                    JsonArray nlist = ((JsonObject) result.second).getJsonArray("group_list");

                                    groupList.addAll(parseGroups(nlist));
                                }
                                // The refresh is posted to the UI thread on every NOERROR reply,
                                // so a success without "group_list" still triggers a redraw.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        groupAdapter.notifyDataSetChanged();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            double d = latitude / 1E6;
            String format1 = nf.format(d);
            double d1 = longitude / 1E6;
            String format2 = nf.format(d1);
            ServiceProvider.getRecommendLbsGroups(recommendResponse, 1, format1, format2, false);

        }
    }

    private void sendInvites() {
        // Each join reply is only passed to Methods.handleRequestError; nothing here waits for it.
        INetResponse inviteResponse = new INetResponse() {

            public final void onResponse(INetRequest iNetRequest, JsonValue values) {
                if (values instanceof JsonObject) {
                    Methods.handleRequestError(iNetRequest, (JsonObject) values);
                }
            }
        };
        // One message, built from the invite string resource with Variables.cachedText, is
        // attached to every group join request.
        String text = String.format(getResources().getString(R.string.lbs_invite_user_content), Variables.cachedText);
        int i;
        for (i = 0; i < selectedList.size(); i++) {
            int inviteType;
            // radius holds the row kind. 10 marks a group, sent at once as a join request with its
            // groupId; 20 marks a friend, whose user id parseFriendRecommends stored in createTime
            // and which is narrowed to int here. Other kinds are passed over.
            inviteType = ((RecomendAndFriendsInfo) (selectedList.get(i))).radius;;
            if (inviteType == 10) {
                long id;
                id = ((RecomendAndFriendsInfo) (selectedList.get(i))).groupId;

                String mm = id + "";
                ServiceProvider.joinGroup(inviteResponse, id, text, "atg-recommend",false);
            } else if (inviteType == 20) {
                int id = (int) ((RecomendAndFriendsInfo) (selectedList.get(i))).createTime;
                pendingUserIds.add(Integer.valueOf(id));
            }
        }
        String ss = pendingUserIds.size() + "";
        // All collected friend ids go in one call, and the list is emptied only when the reply
        // arrives, whatever it contains.
        if (!pendingUserIds.isEmpty()) {
            ServiceProvider.sendFriendRequests(pendingUserIds, new INetResponse() {

                public final void onResponse(INetRequest iNetRequest, JsonValue jsonvalue) {
                    pendingUserIds.clear();
                }
            }, null);
        }

        // After the loop i equals the number of selected items, so the toast, state hand-over and
        // desktop jump happen only when at least one item was visited. They run as soon as the
        // requests are issued, not after their replies.
        if (i == selectedList.size()) {
            if (i != 0) {
                Toast.makeText(getActivity(), "邀请已经发送,等待审核", Toast.LENGTH_SHORT).show();
                // The school bundle is handed on through Variables.savedState before selectedList
                // is cleared and the desktop opened.
                Variables.savedState = schoolArgs;
                selectedList.clear();

                goToDesktop();
            }
        }
    }

    private void requestSchoolGroups() {
        // Both stay at -1 unless the background location task has already finished with a
        // successful result, so the registration call goes out at once without waiting for a fix.
        long longitude = -1;
        long latitude = -1;
        if (BackgroundThreads.INSTANCE.locationTask.isFinished()) {
            LocationResult result = (LocationResult) BackgroundThreads.INSTANCE.locationTask.getResult();
            if (result != null && result.success) {
                latitude = result.latitude;
                longitude =result.longitude;
            }
        }
        // Sends the phone stored under registerPhoneKey2 plus the school id and name from
        // schoolArgs; the reply goes to registerResponse.
        ServiceProvider.submitRegisterSchool(SharedPrefHelper.getString(registerPhoneKey2),
                schoolArgs.getLong("SchoolId"), schoolArgs.getString("SchoolName"),
                latitude, longitude, registerResponse);
    }

    private void requestFreshmanRecommend(String phoneNumber, long schoolId, String schoolName) {
        // Same call as in createContentView, but the phone and school are passed in rather than
        // read from Variables and schoolArgs; both coordinates are sent as 0.
        ServiceProvider.getFreshmanRecommend(1, 0L, 0L, phoneNumber, schoolId, schoolName, new RecommendGroupResponse(), false);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getArguments();
        rootView = inflater.inflate(R.layout.recommend_groups_layout, container, false);
        // Must run after inflation and before the requests below, because both reply handlers
        // notify adapters that initViews creates.
        initViews();

        // Two requests start here: the location-based group query, using whatever coordinates are
        // stored, and the freshman recommendation for the school in schoolArgs, whose reply fills
        // the list view.
        requestRecommend();
        ServiceProvider.getFreshmanRecommend(1, 0, 0, Variables.phoneNumber, schoolArgs.getLong("SchoolId"), schoolArgs.getString("SchoolName"),new RecommendGroupResponse(), false);
        return rootView;
    }

    private void initViews() {
        groupAdapter = new RecommendGroupAdapter();
        listViewAdapter = new RecommendGroupListViewAdapter();
        listView = (ListView) rootView.findViewById(R.id.group_recommend_listview);
        if (listViewAdapter != null) {
            listView.setAdapter(listViewAdapter);
        }
        listView.setOnItemClickListener(itemClickListener2);
        actionButton = (Button) rootView.findViewById(R.id.action_button);
        actionButton.setBackgroundResource(R.drawable.titlebar_bg_click_clicked);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the button simply opens the desktop; otherwise sendInvites
                // issues the requests and opens the desktop itself.
                if((selectedList!=null)&&selectedList.size()>0){
                    sendInvites();
                }else{
                    goToDesktop();
                }
            }
        });
    }

    private static void placeholder() {
    }

    @Override
    public final void onDestroy() {
        // System.gc only requests a collection, which the runtime may ignore, before normal
        // teardown.
        System.gc();
        super.onDestroy();
    }

    @Override
    final void onSchoolSelected(String schoolName, View view) {
    }

    @Override
    public final void onLowMemory() {

        System.gc();
    }

    @Override
    public final void onReturnToTop() {
        super.onReturnToTop();

    }

    @Override
    public final void hideSoftInput() {
        super.hideSoftInput();

    }

    /**
     * Runs a location lookup and, on success, resolves the address info through getLocateResult;
     * the returned coordinates replace latitude and longitude in millionths of a degree. Failure,
     * timeout and stop do nothing and leave the previous values.
     */
    private void locate(final boolean refresh) {
        locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {
            @Override
            public void onLocateSuccess(long lat, long lon, JsonObject addressInfo, int province, boolean hasTimedOut,
                    boolean locationDisabled) {
                JsonObject jsonObject = addressInfo.copy();
                ServiceProvider.getLocateResult(jsonObject, new INetResponse() {
                    @Override
                    public void onResponse(INetRequest request, JsonValue resultObject) {
                        Pair responseValues = BaseNearbyUserFragement.parseResult(resultObject);
                        switch ((BaseNearbyUserFragement.NoErrorResult) responseValues.first) {
                            case NOERROR:
                                final LocateResultResponseData data = LocateResultResponseData.fromJson((JsonObject) responseValues.second);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stored on the UI thread; for example 31.230416 degrees
                                        // becomes 31230416, and the long cast drops any further
                                        // fraction.
                                        latitude = (long) (data.latitude * 1E6);
                                        longitude = (long) (data.longitude * 1E6);
                                        String lat = "Lat: " + latitude / 1E6;
                                        lat += "  Lon: " + longitude / 1E6;
                                        // Only when refresh is true, and both coordinates differ
                                        // from the starting 2.55E08 (255000000), is the group
                                        // query repeated with the new position.
                                        if ((refresh && (latitude != 255000000) && (longitude != 255000000))) {
                                            requestRecommend();
                                        }
                                    }
                                });
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onStop() {

            }

        });
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // When the fragment is not added no head mode is supplied and null is returned.
        if (isAdded()) {
            // When added, the header is built as type 1, shown, with the location-based group
            // title from resources.
            String title = getResources().getString(R.string.lbs_group_selecting_group_in_current_location);

                return new BaseFlipperHead.ModeBuilder().setType(1).setShowHeader(true).setTitle(title).build();

        }

        return null;
    }

    /**
     * Backs the list view with recommendList, one row per entry; row ids are plain positions.
     */
    private class RecommendGroupListViewAdapter extends BaseAdapter {
        private ImageLoader imageLoader;

        public RecommendGroupListViewAdapter() {
            imageLoader = ImageLoaderManager.getLoader(1,
                    getActivity());
        }

        public int getCount() {
            return recommendList.size();
        }

        public Object getItem(int position) {
            return recommendList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // bindViewHolder gives the holder in first and the row view to return in second.
            Pair result = ViewMapUtil.bindViewHolder(RecommendGroupsListViewItemHolder.class, convertView);
            RecommendGroupsListViewItemHolder holder = ((RecommendGroupsListViewItemHolder) result.first);
            RecomendAndFriendsInfo recommend = (RecomendAndFriendsInfo) recommendList.get(position);
            String s0 = position + "";
            String s1 = recommendList.size() + "";
            // Row kind picks what is shown: radius 1 or 2 shows only the title text, 10 a group
            // and 20 a friend; any other value leaves the holder's views as they were.
            if (((RecomendAndFriendsInfo) recommendList.get(position)).radius
                    == 1
                    || ((RecomendAndFriendsInfo) recommendList.get(position)).radius
                    == 2) {
                holder.mRecommendListViewItemTitleTv.setVisibility(View.VISIBLE);
                holder.mRecommendListViewItemBodyRl.setVisibility(View.GONE);
                holder.mRecommendListViewItemTitleTv.setText(((RecomendAndFriendsInfo) recommendList.get(position)).text);
            } else if (((RecomendAndFriendsInfo) recommendList.get(position)).radius
                    == 10) {
                holder.mRecommendListViewItemTitleTv.setVisibility(View.GONE);//隐藏推荐标签
                holder.mRecommendListViewItemBodyRl.setVisibility(View.VISIBLE);
                holder.position = position;
                String url = recommend.headUrl + "";
                FreshmanMembersUtils.loadImage(imageLoader,
                        holder.mRecommendListViewItemHeadImage, recommend.headUrl, true, 2);
                String sj = recommend + "";
                String dfa = recommend.groupName + "";
                holder.mRecommendListViewItemName.setText(recommend.groupName);
                // Member count and capacity are shown as a fraction, e.g. 12 and 200 give
                // "12/200".
                holder.mRecommendListViewItemRecommend.setText(recommend.memberCount + "" + "/"
                        + recommend.maxMemberCount);
                // The tick comes from checkedStates at the same index, not from the view's
                // previous state.
                if ((Boolean) checkedStates.get(position)) {
                    holder.mRecommendListViewItemCheckBox.setChecked(true);
                } else {
                    holder.mRecommendListViewItemCheckBox.setChecked(false);
                }
            } else if (((RecomendAndFriendsInfo) recommendList.get(position)).radius
                    == 20) {
                holder.mRecommendListViewItemTitleTv.setVisibility(View.GONE);//隐藏推荐标签
                holder.mRecommendListViewItemBodyRl.setVisibility(View.VISIBLE);
                holder.position = position;
                FreshmanMembersUtils.loadImage(imageLoader,
                        holder.mRecommendListViewItemHeadImage, recommend.province, true, 2);
                holder.mRecommendListViewItemName.setText(recommend.description);
                holder.mRecommendListViewItemRecommend.setText(recommend.address);
                if (checkedStates.get(position).equals(true)) {
                    holder.mRecommendListViewItemCheckBox.setChecked(true);
                } else {
                    holder.mRecommendListViewItemCheckBox.setChecked(false);
                }
            }
            return (View) result.second;
        }
    }

    /**
     * Backs groupList; unlike the list view adapter, the item id is the server groupId.
     */
    private class RecommendGroupAdapter extends BaseAdapter {

        private ImageLoader imageLoader;

        public RecommendGroupAdapter() {
            imageLoader = ImageLoaderManager.getLoader(1,
                    getActivity());
        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return ((GroupInfo) groupList.get(position)).groupId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Pair result = ViewMapUtil.bindViewHolder(RecommendGroupsFragment.RecommendGroupsItemHolder.class, convertView);
            RecommendGroupsFragment.RecommendGroupsItemHolder holder = ((RecommendGroupsFragment.RecommendGroupsItemHolder) result.first);
            GroupInfo recommend = (GroupInfo) groupList.get(position);
            bindGroupItem(holder, recommend, position);

            return (View) result.second;
        }

        private void bindGroupItem(
                RecommendGroupsFragment.RecommendGroupsItemHolder holder, GroupInfo recommend, int p) {
            holder.position = p;
            FreshmanMembersUtils.loadImage(imageLoader, holder.headImage, recommend.headUrl, true, 2);
            holder.groupName.setText(recommend.groupName);
            holder.memberCountText.setText(recommend.memberCount + "" + "/"
                    + recommend.maxMemberCount);
            holder.distanceText.setText(recommend.distance);
            holder.extraText.setText(recommend.tag);
            // groupType 0 or 2 shows the box ticked and 1 unticked; any other value leaves the
            // checkbox as it was.
            if ((recommend.groupType == 0)
                    || (recommend.groupType == 2)) {
                holder.selectCheck.setChecked(true);
            } else if (recommend.groupType == 1) {
                holder.selectCheck.setChecked(false);

            }
        }
    }

    /**
     * Each field annotation ties a holder field to a view id inside the layout named on the class,
     * for ViewMapUtil.bindViewHolder to fill.
     */
    @ViewMapping(id = R.layout.recommend_groups_item_layout)
    public static class RecommendGroupsItemHolder {
        @ViewMapping(id = R.id.group_icon)
        public ImageView headImage;
        @ViewMapping(id = R.id.group_name)
        public TextView groupName;
        @ViewMapping(id = R.id.group_person_num)
        public TextView memberCountText;
        @ViewMapping(id = R.id.group_distance)
        public TextView distanceText;
        @ViewMapping(id = R.id.group_extra)
        public TextView extraText;

        @ViewMapping(id = R.id.group_select_check)
        public CheckBox selectCheck;

        /**
         * Index of the row last bound to this holder, set on each bind.
         */
        public int position;


    }

    /**
     * Holder for list view rows; getView shows either the title text or the body depending on
     * radius.
     */
    @ViewMapping(id = R.layout.group_recommend_listview_item_layout)
    public static class RecommendGroupsListViewItemHolder {

        @ViewMapping(id = R.id.group_recommend_listview_item_title_tv)
        TextView mRecommendListViewItemTitleTv;

        @ViewMapping(id = R.id.group_recommend_listview_item_body_rl)
        RelativeLayout mRecommendListViewItemBodyRl;

        @ViewMapping(id = R.id.group_recommend_listview_item_head_image)
        ImageView mRecommendListViewItemHeadImage;

        @ViewMapping(id = R.id.group_recommend_listview_item_checkbox)
        CheckBox mRecommendListViewItemCheckBox;

        @ViewMapping(id = R.id.group_recommend_listview_item_name)
        TextView mRecommendListViewItemName;

        @ViewMapping(id = R.id.group_recommend_listview_item_recommend)
        TextView mRecommendListViewItemRecommend;

        public int position;
    }

    /**
     * Handles the freshman recommendation reply: each non-empty section adds a title row and its
     * parsed items to recommendList, groups before friends, each with a tick.
     */
    class RecommendGroupResponse implements INetResponse {

        public RecommendGroupResponse() {

        }

        @Override
        public void onResponse(INetRequest req, JsonValue var) {
            if (var instanceof JsonObject) {
                Pair result = BaseNearbyUserFragement
                        .parseResult(var);
                switch ((BaseNearbyUserFragement.NoErrorResult) result.first) {
                    case NOERROR:
                        JsonObject nobj = (JsonObject) var;
                        // A section counts only when its object exists and its "count" is not 0.
                        // The title row gets a tick slot too so checkedStates stays aligned; two
                        // groups and three friends give seven rows [title, group, group, title,
                        // friend, friend, friend], seven ticks and five selected items.
                        if ((nobj.getJsonObject("groups_recommend") != null)
                                && (nobj.getJsonObject("groups_recommend").getNum("count") != 0)) {
                            RecomendAndFriendsInfo title = new RecomendAndFriendsInfo();
                            title.radius = 1;
                            title.text = "推荐新生群";
                            recommendList.add(title);
                            checkedStates.add(true);
                            JsonArray nlist = ((JsonObject) result.second)
                                    .getJsonObject("groups_recommend").getJsonArray("group_list");
                            recommendList.addAll(parseRecommendGroups(nlist));
                        }
                        if ((nobj.getJsonObject("friends_recommend") != null)
                                && (nobj.getJsonObject("friends_recommend").getNum("count") != 0)) {
                            RecomendAndFriendsInfo title = new RecomendAndFriendsInfo();
                            title.radius = 2;
                            title.text = "推荐好友";
                            recommendList.add(title);
                            checkedStates.add(true);
                            JsonArray nlist = ((JsonObject) result.second)
                                    .getJsonObject("friends_recommend").getJsonArray("friends");
                            recommendList.addAll(parseFriendRecommends(nlist));
                        }
                        // When recommendList is still empty there is nothing to choose, so the
                        // desktop opens directly; the adapter is still notified afterwards.
                        if(recommendList.size() == 0) {
                            goToDesktop();
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                String rs = recommendList.size() + "";
                                listViewAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }

    }



    /**
     * Turns group entries into radius-10 rows and, along the way, adds each to selectedList and
     * appends a true tick to checkedStates, so the caller must add the returned list to
     * recommendList right after its title row to keep indices aligned. Null input returns null,
     * and the source array is cleared once copied.
     */
    public ArrayList parseRecommendGroups(JsonArray nlist) {
        if (nlist == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        JsonObject[] jsonValues = new JsonObject[nlist.size()];
        nlist.copyInto(jsonValues);
        for (JsonObject elem : jsonValues) {
            RecomendAndFriendsInfo rInfo = new RecomendAndFriendsInfo();
            rInfo.groupId = elem.getNum("group_id");
            rInfo.headUrl = elem.getString("group_img_url");
            rInfo.groupName = elem.getString("group_name");
            rInfo.memberCount = (int) elem.getNum("group_members_count");
            rInfo.maxMemberCount = (int) elem.getNum("max_member_count");
            rInfo.distance = elem.getString("group_disatance");
            rInfo.text = elem.getString("extra");
            rInfo.category = (int) elem.getNum("group_type");
            rInfo.radius = 10;
            list.add(rInfo);
            selectedList.add(rInfo);
            checkedStates.add(true);
        }
        nlist.clear();
        return list;
    }

    /**
     * 解析群组数据
     */
    public static ArrayList parseGroups(JsonArray nList) {
        // Same field mapping as parseRecommendGroups but into GroupInfo, with subCategory fixed at
        // 10 and no change to selectedList or checkedStates; null input returns null and the
        // source array is cleared once copied.
        if (nList == null) {
            return null;
        }

        ArrayList list = new ArrayList();
        JsonObject[] jsonValues = new JsonObject[nList.size()];
        nList.copyInto(jsonValues);
        for (JsonObject elem : jsonValues) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.groupId = elem.getNum("group_id");
            groupInfo.headUrl = elem.getString("group_img_url");
            groupInfo.groupName = elem.getString("group_name");
            groupInfo.memberCount = (int) elem.getNum("group_members_count");
            groupInfo.maxMemberCount = (int) elem.getNum("max_member_count");
            groupInfo.distance = elem.getString("group_disatance");
            groupInfo.tag = elem.getString("extra");
            groupInfo.groupType = (int) elem.getNum("group_type");
            groupInfo.subCategory = 10;
            list.add(groupInfo);
        }
        nList.clear();
        return list;
    }

    /**
     * Friend entries become radius-20 rows with fields reused: user_id in createTime, user_name in
     * description, head_url in province, gender in city, school in district and reason in address.
     * Like parseRecommendGroups it also selects each item and appends a true tick.
     */
    public ArrayList parseFriendRecommends(JsonArray nlist) {
        if (nlist == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        JsonObject[] jsonValues = new JsonObject[nlist.size()];
        nlist.copyInto(jsonValues);
        for (JsonObject elem : jsonValues) {
            RecomendAndFriendsInfo rInfo = new RecomendAndFriendsInfo();
            rInfo.createTime = elem.getNum("user_id");
            rInfo.description = elem.getString("user_name");
            rInfo.province = elem.getString("head_url");
            rInfo.city = elem.getString("gender");
            rInfo.district = elem.getString("school");
            rInfo.address = elem.getString("reason");
            rInfo.radius = 20;
            list.add(rInfo);
            selectedList.add(rInfo);
            checkedStates.add(true);
        }
        nlist.clear();
        return list;
    }

    /**
     * Stores args in the static schoolArgs rather than in the fragment bundle, which carries only
     * group_id 0. The fragment is then opened in a DesktopActivity, pushed on a
     * TerminalIndependenceActivity, or for any other activity started through
     * TerminalIndependenceActivity.startFragmentWithBundle.
     */
    public static void launch(Activity currentActivity, Bundle args, long categoryId) {
        RecommendGroupsFragment.schoolArgs = args;
        Bundle bundle = new Bundle();
        bundle.putLong("group_id",0l);
        if (currentActivity instanceof DesktopActivity) {
            ((DesktopActivity) currentActivity).openFragmentWithArgs(RecommendGroupsFragment.class, bundle, null);
        } else if (currentActivity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) currentActivity).pushFragment(RecommendGroupsFragment.class, bundle, null);
        } else {
            TerminalIndependenceActivity.startFragmentWithBundle(currentActivity, RecommendGroupsFragment.class, bundle, true, false,-1);
        }
    }

}
