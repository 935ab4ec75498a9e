/*
 * Handles the server's reply listing the user's location groups. It stores each returned group in
 * the local database as joined, then posts the resulting Room list to the fragment's uiHandler.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.os.Message;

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

import java.util.List;

class GroupListResponse implements INetResponse
{
    private AllLBSGroupFragment fragment;
    /**
     * The list created by requestGroupList; it is cleared and refilled here, then given to the
     * adapter.
     */
    private List groups;
    GroupListResponse(AllLBSGroupFragment fragment, List list)
    {
        this.fragment = fragment;
        this.groups   = list;
    }

    public void onResponse(INetRequest request, JsonValue response)
    {
        // A reply that is not a JSON object is ignored, and no message is sent.
        if (response instanceof JsonObject)
        {
            JsonObject res = (JsonObject) response;
            // Parsing goes on only when handleRequestError returns true. Otherwise the server's
            // error_msg is toasted and the shown list is left as it was.
            if (Methods.handleRequestError(request, res))
            {
                int count = (int) res.getNum("count");

                // Marks every stored FRESH_MAN_GROUP room as not joined before any group is
                // stored, so only groups present in this reply end up joined. It runs even when
                // count is 0, which leaves all stored groups of this type not joined.
                new Update(Room.class).set("lbsgroup_has_joined = ?", false).where("room_type = ?", RoomType.FRESH_MAN_GROUP).execute();
                groups.clear();

                // count only gates the loop; the number of rows comes from group_list. For
                // example, count 5 with a missing group_list stores nothing and posts an empty
                // list.
                if (count > 0)
                {
                    JsonObject onGroupList[];
                    
                    JsonArray groupList = res.getJsonArray("group_list");
                    if (null != groupList)
                    {
                        onGroupList = new JsonObject[groupList.size()];
                        groupList.copyInto(onGroupList);
                    }
                    else
                    {
                        onGroupList = new JsonObject[0];
                    }

                    for (JsonObject groupInfo : onGroupList)
                    {
                        Room resultGi = new Room();
                        resultGi.roomName = groupInfo.getString("group_name");
                        // String concatenation turns the numeric id into a string, which also
                        // serves as roomId.
                        resultGi.groupId = groupInfo.getNum("group_id") + "";
                        resultGi.groupMemberCount = (int) groupInfo.getNum("group_members_count");
                        resultGi.groupHeadUrl = groupInfo.getString("group_img_url");
                        resultGi.groupDescription = groupInfo.getString("group_description");
                        resultGi.roomId = resultGi.groupId;
                        resultGi.maxMemberCount = (int) groupInfo.getNum("max_member_count");
                        resultGi.groupOwnerName = groupInfo.getString("group_owner_name");
                        resultGi.notifyType = (int) groupInfo.getNum("notify_type");
                        // A group with an empty admin list gets owner id 0.
                        resultGi.groupOwnerId = AllLBSGroupFragment.getFirstMemberId(groupInfo.getJsonArray("group_admin_list")) + "";
                        resultGi.lbsgroupHasJoined = true;
                        // notify_type 2 turns notifications off; 1 and every other value, for
                        // example 0, turn them on.
                        switch (resultGi.notifyType)
                        {
                            case 1:
                                resultGi.isSendNotification = true;
                                break;
                            case 2:
                                resultGi.isSendNotification = false;
                                break;
                            default:
                                resultGi.isSendNotification = true;
                                break;
                        }
                        resultGi.roomType = RoomType.FRESH_MAN_GROUP;

                        resultGi.latitude = groupInfo.getDouble("latitude");
                        resultGi.longitude = groupInfo.getDouble("longitude");
                        resultGi.poiName = groupInfo.getString("poi_name");
                        resultGi.groupType = (int)groupInfo.getNum("group_type");

                        resultGi.groupVisibleState = (int)groupInfo.getNum("visible_state");

                        // identity 1, 2, 3 and 4 map to userType 0, 3, 1 and 2. Any other value
                        // leaves userType as the new Room had it.
                        switch((int)groupInfo.getNum("identity"))//用户类型
                        {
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

                        resultGi.groupState = (int) groupInfo.getNum("state");

                        Log.i("AllLBSGroupFragment", "\u7f51\u7edc\u62c9\u53d6\u7684LBSGROUP\u4fe1\u606f\u63d2\u5165\u5230\u6570\u636e\u5e93\uff0c resultGi = " + resultGi.toString());

                        // Stores the group with hasJoined true, which undoes the reset above for
                        // this group only.
                        LbsGroupDao.insertOrUpdateGroupById(resultGi.groupId, // groupId
                                resultGi.roomName, // groupName,
                                resultGi.groupHeadUrl, // groupHeadUrl,
                                resultGi.groupDescription, // groupDescription
                                resultGi.groupMemberCount, // groupMemberCount
                                resultGi.maxMemberCount, // maxMemberCount
                                resultGi.notifyType, // notifyType
                                resultGi.roomId, // roomId
                                resultGi.groupNumber, // groupNumber
                                "", // firstLetter
                                resultGi.isSendNotification, // isSendNotification
                                resultGi.groupOwnerName,
                                resultGi.userType, // userType
                                true,// boolean hasJoined,
                                resultGi.latitude,
                                resultGi.longitude,
                                resultGi.poiName,
                                resultGi.groupType,
                                resultGi.groupVisibleState,
                                resultGi.groupState
                        );

                        LbsGroupDao.insertOrUpdateMemberById(Variables.lastUpdateTime +"",
                                Variables.cachedText,
                                Variables.cachedUrl,
                                "",
                                "",
                                1,
                                0,
                                "");
                        // Links the group to the key string Variables.lastUpdateTime + "", the
                        // same key WorkerHandler passes to getAllJoinedGroup when it reads joined
                        // groups back.
                        LbsGroupDao.JoinNewGroup(Variables.lastUpdateTime +"",
                                resultGi.groupId,//群号
                                true);

                        groups.add(resultGi);
                    }
                }
                Log.d("MARK", "\u5237\u65b0\u597d\u53cb\u5217\u8868 - \u4ece\u7f51\u7edc\u62c9\u53d6LBS\u7fa4\u7ec4\u4fe1\u606f\u5e76\u5b58\u5165\u6570\u636e\u5e93\u5b8c\u6210\uff0ccount = " + count);

                /*
                 * 网络取完之后，通知ui线程刷新列表。
                 */
                Message message = fragment.uiHandler.obtainMessage();
                // what is TYPE_REFRESH_FROM_DB, so ListUpdateHandler treats this network result
                // exactly like a database read. obj is the filled list, which is empty when count
                // is 0 or group_list is absent.
                message.what = WorkerHandler.TYPE_REFRESH_FROM_DB;
                message.arg1 = 1;
                message.obj = groups;
                fragment.uiHandler.sendMessage(message);
            }
            else
                Methods.showToast(res.getString("error_msg"), false);
        }
    }
}
