/*
 * Static helpers that read and write group, member and nearby-place rows through the ORM's
 * Model.load, Select, Delete and save calls. Rooms and contacts are upserted by loading a matching
 * row or creating one, and they are linked through RoomContactRelation rows. JoinNewGroup and
 * LeaveGroup also change the linked room's member count and joined flag. Nearby data spans three
 * tables, NearbyPoi, NearbyGroup and NearbyPoiGroupRelation: clearNearbyGroup empties them, the
 * inser* methods and insertPoiGroupRelation refill them, and getNeaybyGroupJsonObject reads them
 * back as nested JSON. insertPoiGroupRelation finds both sides by their ids, so the POI and the
 * group must be saved before it is called.
 */
package com.meltavex.mobile.android.network.talk.db;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.NearbyGroup;
import com.meltavex.mobile.android.network.talk.db.module.NearbyPoi;
import com.meltavex.mobile.android.network.talk.db.module.NearbyPoiGroupRelation;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.messagecenter.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbsGroupDao
{
    /**
     * Looks the room up by the groupid column only and returns the load result unchanged; the
     * debug log runs only when a room comes back.
     */
    public static Room getLbsGroupById(String groupid) {
        Room groupinfo = (Room) Model.load(Room.class,
                "groupid=?", groupid);
        if (groupinfo != null) {
            Log.d("getLbsGroupInfoById", groupinfo.roomId + " " + groupinfo.roomName);
        }
        return groupinfo;
    }

    /**
     * Upserts a Room. A row whose groupid or room_id equals groupid is reused; otherwise a new
     * Room keyed by groupid is built. Name, description, head URL, group number and owner fields
     * are replaced only by non-empty values, so blank input keeps what is stored. Counts, notify
     * type, flags, location, POI name and the type and state fields are always overwritten, even
     * with null.
     */
    public static Room insertOrUpdateGroupById(
            String groupid,
            String name,
            String head_url,
            String group_description,
            Integer group_members_count,
            Integer max_member_count,
            Integer notify_type,
            String room_id,
            String group_number,
            String group_owner_id,
            boolean isSendNotification,
            String group_owner_name,
            Integer user_type,
            boolean LBSGroupHasJoined,
            double latitude,
            double longitude,
            String poi_name,
            Integer group_type,
            Integer group_visible_state,
            Integer group_state)
    {
        // Matching room_id too finds a room saved earlier whose roomId fell back to this groupid
        // in the branch below.
        Room groupinfo = (Room) Model.load(Room.class,
                "groupid = ? or room_id = ?", groupid, groupid);
        if(groupinfo == null)
        {
            groupinfo = new Room();
            groupinfo.groupId = groupid;
            // These initial ids matter only for a new row; roomId is set again below on every
            // path.
            groupinfo.roomId = groupid;
        }
        if (!TextUtils.isEmpty(name)) {
            groupinfo.roomName = name;
        }
        if ((!TextUtils.isEmpty(group_description))){
            groupinfo.groupDescription = group_description;
        }
        if ((!TextUtils.isEmpty(head_url))){
            groupinfo.groupHeadUrl = head_url;
        }
        groupinfo.groupMemberCount = group_members_count;
        groupinfo.maxMemberCount = max_member_count;
        groupinfo.notifyType = notify_type;
        // room_id must parse as an integer. Empty or "0" falls back to groupid: room_id "0" with
        // groupid "77" gives roomId "77". A non-numeric string makes Integer.valueOf throw
        // NumberFormatException before anything is saved.
        if (!TextUtils.isEmpty(room_id) && Integer.valueOf(room_id) != 0){
            groupinfo.roomId = room_id;
        }else{
            groupinfo.roomId = groupid;
        }
        if ((!TextUtils.isEmpty(group_number))){
            groupinfo.groupNumber = group_number;
        }
        if (!TextUtils.isEmpty(group_owner_id)) {
            groupinfo.groupOwnerId = group_owner_id;
        }
        if (!TextUtils.isEmpty(group_owner_name)) {
            groupinfo.groupOwnerName = group_owner_name;
        }
        groupinfo.isSendNotification = isSendNotification;
        // Every group stored here gets FRESH_MAN_GROUP, which is the type getAllJoinedGroup
        // filters on.
        groupinfo.roomType = RoomType.FRESH_MAN_GROUP;
        groupinfo.userType = user_type;
        groupinfo.lbsgroupHasJoined = LBSGroupHasJoined;
        groupinfo.latitude = latitude;
        groupinfo.longitude = longitude;
        groupinfo.poiName = poi_name;
        groupinfo.groupType = group_type;
        groupinfo.groupVisibleState = group_visible_state;
        groupinfo.groupState = group_state;

        // Nothing is persisted before this save; the same instance is returned to the caller.
        groupinfo.save();
        return groupinfo;
    }


    /**
     * Upserts a Contact by userid. A new contact with a blank username takes the userid as its
     * name. School and department are reset to "" when blank, gender is kept when sex is -1, owner
     * is always overwritten and joinTime only when non-empty.
     */
    public static Contact insertOrUpdateMemberById(String userid, String username, String headUrl, String school, String depart, Integer sex, Integer owner, String jointime) {
        Contact member = (Contact) Model.load(Contact.class, "userid=?", userid);
        if(member == null)  //没有找到对应的联系人
        {
            member = new Contact();   //create a new instance
            member.userId = userid;
            if(TextUtils.isEmpty(username))
            {
                member.userName = userid;
            }
        }
        if (!TextUtils.isEmpty(username))  //更新已有的联系人
        {
            member.userName = username;
        }
        // The default URL path parses userid as a long, so an empty headUrl with a non-numeric
        // userid throws NumberFormatException. For example, userid "123" with an empty headUrl
        // gets Utils.getDefaultHeadUrl(123).
        member.headUrl = TextUtils.isEmpty(headUrl) ? Utils.getDefaultHeadUrl(Long.parseLong(userid)) : headUrl;
        if (!TextUtils.isEmpty(school))  //更新已有的联系人
        {
            member.school = school;
        }else{
            member.school = "";
        }
        if (!TextUtils.isEmpty(depart))  //更新已有的联系人
        {
            member.department = depart;
        }else{
            member.department = "";
        }
        // -1 means "keep the stored gender". sex is unboxed for this comparison, so it must not be
        // null.
        if (!(sex == -1))
        {
            member.gender = sex;
        }
        member.owner = owner;
        if (!(TextUtils.isEmpty(jointime)))  //更新已有的联系人
        {
            member.joinTime = jointime;
        }
        member.save();
        return member;
    }

    /**
     * Deletes every row of the three nearby tables, then reads each table back. It returns true
     * only when all three reads come back null or empty.
     */
    public static boolean clearNearbyGroup()
    {
        new Delete().from(NearbyGroup.class)
                .execute();

        new Delete().from(NearbyPoi.class)
                .execute();

        new Delete().from(NearbyPoiGroupRelation.class)
                .execute();

        // These full-table selects exist only to confirm the deletes above; their rows are not
        // used otherwise.
        List<NearbyGroup> list1 = new Select()
                .from(NearbyGroup.class)
                .execute();

        List<NearbyPoi> list2 = new Select()
                .from(NearbyPoi.class)
                .execute();

        List<NearbyPoiGroupRelation> list3 = new Select()
                .from(NearbyPoiGroupRelation.class)
                .execute();

        if( (list1==null || list1.size()==0) &&
            (list2==null || list2.size()==0) &&
            (list3==null || list3.size()==0))
        {
            return true;
        }

        return false;
    }

    /**
     * Upserts a NearbyPoi by poi_id. poiName changes only when non-empty, while distance and group
     * count are always overwritten.
     */
    public static NearbyPoi inserNearbyPoiById(
                    String poiId,
                    String poiName,
                    double poiDistance,
                    Integer poiGroupCount)
    {
        NearbyPoi poi = (NearbyPoi) Model.load(NearbyPoi.class,
                "poi_id = ?", poiId);
        if(poi == null)
        {
            poi = new NearbyPoi();
            poi.poiId = poiId;
        }

        if (!TextUtils.isEmpty(poiName)) {
            poi.poiName = poiName;
        }

        poi.poiDistance = poiDistance;
        poi.poiGroupCount = poiGroupCount;

        poi.save();
        return poi;
    }

    /**
     * Upserts a NearbyGroup by groupid. Name, head URL and extra change only when non-empty;
     * member counts and show type are always overwritten.
     */
    public static NearbyGroup inserNearbyGroupById(
                                String groupid,
                                String name,
                                String head_url,
                                Integer group_members_count,
                                Integer max_member_count,
                                String extra,
                                int show_type)
    {
        NearbyGroup groupinfo = (NearbyGroup) Model.load(NearbyGroup.class,
                "groupid = ?", groupid);
        if(groupinfo == null)
        {
            groupinfo = new NearbyGroup();
            groupinfo.groupId = groupid;
        }
        if (!TextUtils.isEmpty(name)) {
            groupinfo.groupName = name;
        }
        if ((!TextUtils.isEmpty(head_url))){
            groupinfo.groupHeadUrl = head_url;
        }

        groupinfo.groupMemberCount = group_members_count;
        groupinfo.maxMemberCount = max_member_count;
        groupinfo.groupShowType = show_type;

        if (!TextUtils.isEmpty(extra)){
            groupinfo.groupExtra = extra;
        }

        groupinfo.save();
        return groupinfo;
    }

    /**
     * Links a contact to a room. Both are found by their external userid and groupid, while the
     * relation row stores their ORM row ids. Returns null when either side is not found or the
     * pair is already linked, so the relation is created at most once per pair.
     */
    public static RoomContactRelation JoinNewGroup(String userId, String groupId, boolean isLbsGroup)
    {
       Contact contact = (Contact) Model.load(Contact.class,
                "userid=?", userId);
        Room groupinfo = (Room) Model.load(Room.class,
                "groupid=?", groupId);
        if (contact != null && groupinfo != null) {
            RoomContactRelation relation = (RoomContactRelation) Model.load(RoomContactRelation.class,
                    "room=? and contact=?", groupinfo.getId(), contact.getId());
            if (relation == null) {
                relation = new RoomContactRelation();
                relation.room = groupinfo;
                relation.contact = contact;
                relation.save();

                // Only non-LBS joins update the room: the count goes up by one (5 becomes 6) and
                // the joined flag is set. With isLbsGroup true the count stays at 5.
                // groupMemberCount is unboxed on this path, so it must be non-null.
                if(!isLbsGroup)
                {
                    Integer groupCount = groupinfo.groupMemberCount;
                    groupinfo.groupMemberCount = groupinfo.groupMemberCount +1;
                    groupinfo.lbsgroupHasJoined = true;
                    groupinfo.save();
                }

                return relation;
            } else {
                return null;	//已经是关系了
            }
        } else {
            return null;
        }
    }

    /**
     * Unlinks a contact from a room. Returns the deleted relation object, or null when the
     * contact, the room or the link is not found.
     */
    public static RoomContactRelation LeaveGroup(String userId, String groupId, boolean isLbsgroup){
        Contact contact = (Contact) Model.load(Contact.class,
                "userid=?", userId);
        Room groupinfo = (Room) Model.load(Room.class,
                "groupid=?", groupId);

        if (contact != null && groupinfo  != null) {
            RoomContactRelation relation = (RoomContactRelation) Model.load(RoomContactRelation.class,
                    "room=? and contact=?", groupinfo.getId(), contact.getId());
            if (relation != null) {
                Log.d("Hito", "LeaveGroup: "+contact.userId + " " + contact.userName + " "+ groupinfo.roomName);
                relation.delete();

                // A non-LBS room is deleted outright. An LBS room is kept: its count drops by one
                // (5 becomes 4) and lbsgroupHasJoined is cleared, so getAllJoinedGroup stops
                // listing it.
                if(!isLbsgroup)
                {
                    groupinfo.delete();
                }else
                {
                    Integer groupCount = groupinfo.groupMemberCount;
                    groupinfo.groupMemberCount = groupinfo.groupMemberCount -1;
                    groupinfo.lbsgroupHasJoined = false;
                    groupinfo.save();
                }
                return relation;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Finds the room by the groupid column and returns the contact of each relation row, in select
     * order. Returns null when the room is not found or the select gives null.
     */
    public static List getAllMembers(String roomId) {
        Room room = (Room) Model.load(Room.class, "groupid=?", roomId);
        if (room != null) {
            List<RoomContactRelation> relations = new Select().from(RoomContactRelation.class)
                    .where("room=?", room.getId())
                    .execute();
            if (relations != null) {
                List<Contact> contacts = new ArrayList<Contact>();
                for (int i = 0; i < relations.size(); i++) {
                    RoomContactRelation relation = relations.get(i);
                    contacts.add(relation.contact);
                }
                return contacts;
            }
        }
        return null;
    }

    /**
     * Returns the rooms linked to this user that are FRESH_MAN_GROUP and have lbsgroupHasJoined
     * set. Returns null when the contact is not found or the select gives null; otherwise the list
     * may be empty.
     */
    public static List<Room> getAllJoinedGroup(String userId) {
        Contact contact = (Contact) Model.load(Contact.class,
                "userid=?", userId);
        if (contact == null) {
            return null;
        }

        // distinct over the room and contact pair keeps duplicate relation rows from listing the
        // same room twice.
        List<RoomContactRelation> relations = new Select("room", "contact").distinct()
                .from(RoomContactRelation.class)
                .where("contact=?", contact.getId())
                .execute();

        List<Room> rooms = new ArrayList<Room>();
        if (relations != null) {
            for (int i = 0; i < relations.size(); i++) {
                RoomContactRelation relation = relations.get(i);
                rooms.add(relation.room);
            }
            // roomnames is built only for the debug log; it is not returned.
            String roomnames = "";
            List<Room> roomsInfo = new ArrayList<Room>();
            for(int k = 0; k < rooms.size(); k++) {
                // Null room references are skipped, and so are rooms of any other type or whose
                // joined flag is false.
                if(rooms.get(k) !=null && rooms.get(k).roomType == RoomType.FRESH_MAN_GROUP && rooms.get(k).lbsgroupHasJoined == true) {
                    roomsInfo.add(rooms.get(k));
                    roomnames += rooms.get(k).roomName;
                    roomnames += "  ";
                }
            }

            Log.d("getAllJoinedFreshmanGroup", "rooms: "+roomnames);
            return roomsInfo;
        } else {
            return null;
        }
    }

    /**
     * Counts by loading every NearbyGroup row and taking the list size; it is 0 when the select
     * gives null.
     */
    public static int getNearbyGroupsCount() {
        List<NearbyGroup> result = new Select()
                .from(NearbyGroup.class)
                .execute();

        if (result != null) {
            return result.size();
        } else {
            return 0;
        }

    }

    /**
     * Returns every NearbyGroup row, or null when the select gives null.
     */
    public static List<NearbyGroup> getNearbyGroups() {
        List<NearbyGroup> result = new Select()
                .from(NearbyGroup.class)
                .execute();

        if (result != null) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Builds {"poi_group_list": [...]} with one entry per distinct POI in the relation table. Each
     * entry holds poi_id, poi_name, poi_distance and groups, and groups is an object with count
     * and group_list. Returns null when the first select gives null.
     */
    public static JSONObject getNeaybyGroupJsonObject() {
        JSONObject jObject = new JSONObject();
        JSONArray nearbyGroups = new JSONArray();

       // Selecting only nearbypoi with distinct yields one row per linked POI. POIs that have no
       // relation rows never appear in the output.
       List<NearbyPoiGroupRelation> relations = new Select("nearbypoi")
                                                .distinct()
                                                .from(NearbyPoiGroupRelation.class)
                                                .execute();

        if (relations != null) {


        try {

        for(NearbyPoiGroupRelation iterRelation : relations) { //循环每一个POI

            // The inner query filters by the POI's row id, so relations whose POI is missing or
            // has no id are skipped.
            if(iterRelation == null || iterRelation.nearbyPoi == null || iterRelation.nearbyPoi.getId() == null) continue;

            //从数据库获取该POI下的群组
            List<NearbyPoiGroupRelation> relations_temp = new Select("nearbypoi", "nearbygroup")
                    .distinct()
                    .from(NearbyPoiGroupRelation.class)
                    .where("nearbypoi=?", iterRelation.nearbyPoi.getId())
                    .execute();

            if (relations_temp != null && iterRelation.nearbyPoi != null) {

                //循环返回每个POI和改POI下的所有群组
                JSONObject poijObject = new JSONObject();
                poijObject.put("poi_id", iterRelation.nearbyPoi.poiId);
                poijObject.put("poi_name", iterRelation.nearbyPoi.poiName);
                poijObject.put("poi_distance", iterRelation.nearbyPoi.poiDistance);

                JSONObject poijObject_Groups = new JSONObject();
                // count is the stored poiGroupCount, not the size of group_list, so the two can
                // differ.
                poijObject_Groups.put("count", iterRelation.nearbyPoi.poiGroupCount);

                JSONArray groups = new JSONArray();
                for (NearbyPoiGroupRelation temp : relations_temp) { //选出改POI下的所有群组
                    // A relation whose group is missing is left out of group_list, but the POI
                    // entry is still added.
                    if (temp.nearbyGroup != null) {
                        JSONObject group = new JSONObject();
                        group.put("group_id", temp.nearbyGroup.groupId);
                        group.put("group_name", temp.nearbyGroup.groupName);
                        group.put("group_members_count", temp.nearbyGroup.groupMemberCount);
                        group.put("group_img_url", temp.nearbyGroup.groupHeadUrl);
                        group.put("max_member_count", temp.nearbyGroup.maxMemberCount);
                        group.put("extra", temp.nearbyGroup.groupExtra);
                        group.put("show_type", temp.nearbyGroup.groupShowType);

                        groups.put(group);
                    }
                }
                poijObject_Groups.put("group_list", groups);

                poijObject.put("groups", poijObject_Groups);
                nearbyGroups.put(poijObject);
            }
        }

            // poi_group_list is added only after the loop completes. A JSONException anywhere
            // above skips it, and jObject is returned with no keys.
            jObject.put("poi_group_list", nearbyGroups);

        } catch (JSONException e) {
        }

            return jObject;
        } else {
            return null;
        }

    }


    /**
     * Deletes every RoomContactRelation of the room found by groupid. Returns false when the room
     * is not found; otherwise it returns whether the delete's execute returned non-null.
     */
    public static boolean clearFreshmanGroupRelation(String roomId) {
        Room room = (Room) Model.load(Room.class, "groupid=?", roomId);
        if (room != null) {
            return new Delete().from(RoomContactRelation.class)
                    .where("room=?", room.getId())
                    .execute() != null;
        }
        return false;
    }


    /**
     * Links an existing NearbyPoi, found by poi_id, to an existing NearbyGroup, found by groupid.
     * Returns the new relation, or null when either side is missing or the pair is already linked,
     * so repeating the call for one pair adds a single row.
     */
    public static NearbyPoiGroupRelation insertPoiGroupRelation(String pid, String gid) {
        NearbyPoi poi = (NearbyPoi) Model.load(NearbyPoi.class,
                "poi_id=?", pid);
        NearbyGroup group = (NearbyGroup) Model.load(NearbyGroup.class,
                "groupid=?", gid);

        if (poi != null && group != null) {
            NearbyPoiGroupRelation relation = (NearbyPoiGroupRelation) Model.load(NearbyPoiGroupRelation.class,
                    "nearbypoi=? and nearbygroup=?", poi.getId(), group.getId());
            if (relation == null) {

                relation = new NearbyPoiGroupRelation();
                relation.nearbyPoi = poi;
                relation.nearbyGroup= group;
                relation.save();
                return relation;
            } else {
                return null;	//已经是关系了
            }
        } else {
            return null;
        }

    }

}
