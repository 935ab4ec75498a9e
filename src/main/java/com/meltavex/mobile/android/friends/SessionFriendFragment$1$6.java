/*
 * First step of the network refresh; it handles the reply that lists the user's LBS groups. On
 * success it marks every FRESH_MAN_GROUP room as not joined. For each group_list entry it then
 * builds a Room, upserts it with LbsGroupDao, upserts a member row for Variables.lastUpdateTime
 * and joins that id to the group. Only after these writes does it send the common-group message,
 * which leads on to account info and the friends list. A failed reply ends the pull refresh and
 * toasts error_msg, and the chain stops there.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SessionFriendFragment$1$6 implements INetResponse {
    private ResponsableNodeMessage message;
    private SessionFriendFragment$1 task;

    SessionFriendFragment$1$6(SessionFriendFragment$1 task, ResponsableNodeMessage message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void onResponse(INetRequest req,
            JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject result = (JsonObject) response;
            if (Methods.handleRequestError(req, result)) {
                // 从网络获取的 LBS 群应该洗掉原来的，然后再插入

                int count = (int) result
                        .getNum("count");

                // 将所有当前用户加入的Lbsgroup状态设置为false
                new Update(Room.class).set("lbsgroup_has_joined = ?", false)
                        .where("room_type = ?", RoomType.FRESH_MAN_GROUP).execute();

                // The joined flags were cleared before this test, so with count 0 or no group_list
                // every FRESH_MAN_GROUP room stays marked not joined; only the groups in this
                // reply are joined again below.
                if (count > 0) {

                    JsonArray groupList = result
                            .getJsonArray("group_list");

                    if (groupList != null) {
                        // The array is sized from groupList and filled by copyInto, so the loop
                        // visits each group exactly once.
                        JsonObject groups[] = new JsonObject[groupList
                                .size()];
                        groupList.copyInto(groups);

                        for (JsonObject group : groups) {
                            Room resultGi = new Room();
                            resultGi.roomName = group.getString("group_name");
                            // Concatenation turns the numeric group_id into text, and roomId
                            // reuses that text, so an LBS group's groupId and roomId are always
                            // equal.
                            resultGi.groupId = "" + group.getNum("group_id");
                            resultGi.groupMemberCount = (int) group.getNum("group_members_count");
                            resultGi.groupHeadUrl = group.getString("group_img_url");
                            resultGi.groupDescription = group.getString("group_description");
                            resultGi.roomId = resultGi.groupId;
                            resultGi.maxMemberCount = (int) group.getNum("max_member_count");
                            resultGi.groupOwnerName = group.getString("group_owner_name");
                            resultGi.notifyType = (int) group.getNum("notify_type");
                            // 获取管理员ID
                            JsonArray admin_list = group
                                    .getJsonArray("group_admin_list");
                            // Gives 0 when the admin list is empty or missing; see findAdminId.
                            Long owner_id = SessionFriendFragment.findAdminId(admin_list);
                            // The owner id is the first admin's user_id as text, for example "0"
                            // when no admin is found.
                            resultGi.groupOwnerId = ""
                                    + String
                                            .valueOf(owner_id);
                            // isBlocked starts true, so only notifyType 2 clears it; notifyType 1
                            // and any other value, e.g. 0 or 3, leave it true.
                            boolean isBlocked = true;
                            switch (resultGi.notifyType) {
                                case 1:
                                    isBlocked = true;
                                    break;
                                case 2:
                                    isBlocked = false;
                                    break;
                                default:
                                    break;
                            }
                            resultGi.latitude = group.getDouble("latitude");
                            resultGi.longitude = group.getDouble("longitude");
                            resultGi.poiName = group.getString("poi_name");
                            resultGi.groupType = (int) group.getNum("group_type");
                            resultGi.groupVisibleState = (int) group.getNum("visible_state");

                            // identity maps to userType as 1→0, 2→3, 3→1 and 4→2; any other
                            // identity leaves userType as new Room() set it.
                            switch ((int) group.getNum("identity")) {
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
                                default:
                                    break;
                            }

                            resultGi.groupState = (int) group.getNum("state");

                            Log
                                    .i(
                                            "SessionFriendFragment",
                                            "网络拉取的LBSGROUP信息插入到数据库， resultGi = "
                                                    + resultGi
                                                    .toString());

                            // Every group field passed comes from this reply, except groupNumber,
                            // which keeps the value from new Room(), and the fixed "" and true
                            // arguments.
                            LbsGroupDao
                                    .insertOrUpdateGroupById(
                                            resultGi.groupId,
                                            resultGi.roomName,
                                            resultGi.groupHeadUrl,
                                            resultGi.groupDescription,
                                            resultGi.groupMemberCount,
                                            resultGi.maxMemberCount,
                                            resultGi.notifyType,
                                            resultGi.roomId,
                                            resultGi.groupNumber,
                                            "",
                                            isBlocked,
                                            resultGi.groupOwnerName,
                                            resultGi.userType,
                                            true,
                                            resultGi.latitude,
                                            resultGi.longitude,
                                            resultGi.poiName,
                                            resultGi.groupType,
                                            resultGi.groupVisibleState,
                                            resultGi.groupState);

                            // This call takes no group id, so each pass upserts the same member
                            // row from Variables.cachedText and Variables.cachedUrl; the link to
                            // the group comes from JoinNewGroup next.
                            LbsGroupDao
                                    .insertOrUpdateMemberById(
                                            Long
                                                    .toString(Variables.lastUpdateTime),
                                            Variables.cachedText,
                                            Variables.cachedUrl,
                                            "",
                                            "",
                                            1,
                                            0,
                                            "");

                            // Called once per group in the reply, joining Variables.lastUpdateTime
                            // as text to that groupId.
                            LbsGroupDao
                                    .JoinNewGroup(
                                            Long
                                                    .toString(Variables.lastUpdateTime),
                                            resultGi.groupId,
                                            true);

                        }
                    }
                }

                Log
                        .d(
                                "MARK",
                                "刷新好友列表 - 从网络拉取LBS群组信息并存入数据库完成，count = "
                                        + count);

                // The start time is taken here, after the local writes, so the duration logged in
                // $1$2 excludes this LBS processing.
                task.fragment.requestStartTime = System
                        .currentTimeMillis();
                message.send(); // 发送讨论组请求，之后再获取账号信息和普通好友
                Methods
                        .recordEvent(
                                "",
                                "---allfriendscontentfragment userId=="
                                        + Variables.lastUpdateTime);
            } else {
                // Failure sends no common-group message, so no account or friends request follows;
                // only the refresh indicator and a toast are updated.
                task.fragment.contactListView.onRefreshComplete();
                Methods.showToast(
                        result.getString("error_msg"),
                        false);
            }

        }
    }
}
