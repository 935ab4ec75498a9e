/*
 * Holds the contact data behind one contact list, chosen by listType, and turns server JSON into a
 * sorted list divided into sections. loadFriends parses items into FriendItems with pinyin keys
 * and can prepend pinned common groups, LBS groups and public accounts. sortAndDisplay then sorts
 * them, drops items without pinyin, inserts header items through buildSectionIndex and posts the
 * result to the UI thread, where ChatContactData$2 stores it in the cache for that type. Header
 * positions are shared with the ContactListView through its keyList and sectionTitles.
 * XXfilterPinyinSearch switches getCount and getItem between that cache and a list of search
 * results.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.ContactListView;
import com.meltavex.mobile.android.friends.FriendFactory;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.friends.SessionFriendFragment;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.PublicAccount;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.PinyinSearch;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChatContactData {

    /**
     * 缓存常用联系人
     */
    public static ArrayList commonItems = new ArrayList();

    /**
     * 最近聊天列表
     */
    public static ArrayList recentItems = new ArrayList();

    public static int counter = 0;

    public static boolean globalFlag;

    /**
     * Its keyList (header positions as decimal strings) and sectionTitles are cleared and
     * rewritten by buildSectionIndex and again by mergeContacts.
     */
    private ContactListView listView;

    // 缓存好友的列表
    public ArrayList friendItems = new ArrayList();

    /**
     * Cache installed and read when listType is 1.
     */
    public ArrayList typeOneItems = new ArrayList();

    /**
     * Cache for listType 8; search results for this type are reordered by getLastActiveTime.
     */
    public ArrayList nearbyItems = new ArrayList();

    /**
     * Cache for listType 11, and also what getItem reads for type 3 when lbsGroupItems is null.
     */
    public ArrayList otherItems = new ArrayList();

    /**
     * Items that are put at the head of friendItems when a type-0 list is installed; mergeContacts
     * empties it afterwards.
     */
    public ArrayList pendingKeys = new ArrayList();

    /**
     * Cache for listType 3.
     */
    public ArrayList lbsGroupItems = new ArrayList();
    
    /**
     * Cache for listType 15.
     */
    public ArrayList publicAccountItems = new ArrayList();
    
    /**
     * Cache for listType 12.
     */
    public ArrayList specialItems = new ArrayList();

    /**
     * Rooms from the latest network LBS group reply; saveLbsGroups clears and refills it and
     * fetchLbsGroups returns it.
     */
    private List lbsGroupRooms = new ArrayList();

    /**
     * Created on the first non-empty query; getItem reads from it while isSearching is true.
     */
    private List searchResults;

    /**
     * Set and cleared only by XXfilterPinyinSearch; it decides whether getCount and getItem use
     * the cache or searchResults.
     */
    public boolean isSearching = false;

    /**
     * Size of searchResults after the last query; getCount returns it while searching.
     */
    private int searchCount;

    // 使用TreeMap保证key从小到大的顺序排序
    private Map sectionIndex = new TreeMap();
    // 用来缓存部分已完成的section,以备sectionIndex不用多余的遍历就能返回当前正在处理的section
    private Map currentSection = new TreeMap();

    /**
     * Supplies the activity whose UI thread receives finished lists; with no fragment or no
     * activity, sortAndDisplay indexes a list but never installs it.
     */
    private Fragment fragment;
    private Bitmap avatarBitmap;
    /**
     * Used for the string resources that title special sections and for the dip conversion in
     * createLabelBitmap.
     */
    private Context context;
    
    /**
     * Selects the cache that is filled, searched and read: 0 friendItems, 1 typeOneItems, 3
     * lbsGroupItems, 7 commonItems, 8 nearbyItems, 11 otherItems, 12 specialItems, 15
     * publicAccountItems, 16 recentItems.
     */
    int listType;
    /**
     * Size of the list last installed by ChatContactData$2; getCount returns it when not
     * searching.
     */
    int itemCount;

    private static final String LOG_TAG = "ChatContactData";
    
    /**
     * Section key that parseJsonItems gives to items whose first letter is not a letter; their
     * first letter is set to '#'.
     */
    private static String OTHER_INITIAL_TAG = "|";
    /**
     * Section key that marks public accounts; buildSectionIndex files such items under a header
     * titled from a string resource.
     */
    private static final String PUBLIC_ACCOUNT_TAG = "~";
    /**
     * First letter stored on public-account items and on their header, so buildSectionIndex
     * compares them as one run.
     */
    private static char PUBLIC_ACCOUNT_INITIAL = '公';    
    

    /**
     * Only stores references; nothing is loaded until loadFriends or loadContacts is called.
     */
    public ChatContactData(Context context, Fragment fragment, int ListType,
            ContactListView listView) {
        this.listView = listView;
        this.context = context;
        listType = ListType;
        this.fragment = fragment;
    }

    /**
     * Copies b1 into a new ARGB_8888 bitmap and draws text on it in bold anti-aliased type at 27
     * px, placed 15 dip right and 21 dip down; a null b1 gives null and nothing is drawn.
     */
    private Bitmap createLabelBitmap(Bitmap b1, String text) {
        if (b1 == null) {
            return null;
        }
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(b1, 0f, 0f, null);
        Paint paint = new Paint();
        paint.setTextSize(27);
        paint.setColor(Color.parseColor("#fffffefe"));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        canvas.drawText(
                text,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        15, context.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        21, context.getResources().getDisplayMetrics()), paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * 去掉排序后列表中key为<code>null</code>的item。
     * 
     * @param contactList
     *            需要清除<code>null</code> item的contactList。
     */
    private static void removeNullKeyItems(ArrayList contactList) {
        // For example, with items [A(null), B(null), C], A is removed at 0 and i steps back to 0,
        // so B is also checked and removed, leaving [C].
        for (int i = 0; i < contactList.size(); i++) {
            if (((FriendItem) (contactList.get(i))).getPinyin() == null) {
                // 一定要在这里回退一下，否则删除项后移上来的第一项就被略过了
                contactList.remove(i);
                i--;
            }
        }
    }

    /**
     * 清空常用联系人缓存
     */
    public static void clearCommonItems() {
        // Static, so this empties the list shared by every instance, including the one getItem
        // reads for type 7.
        if (commonItems != null && commonItems.size() != 0) {
            commonItems.clear();
        }
    }

    /**
     * Sorts in place by pinyin through ChatContactData$3; an empty list is left as is.
     */
    private void sortContacts(List contactList) {
        if (contactList.size() != 0) {
            Collections.sort(contactList, new ChatContactData$3(this));
        }
    }

    /**
     * 在数据重置过程中通过现有的联系人数据来建立联系人索引
     */
    @SuppressWarnings("unchecked")
    private void buildSectionIndex(ArrayList contactList) {
        // An empty list returns before anything is cleared, so keyList, sectionTitles and
        // sectionIndex keep their previous contents.
        if (contactList.size() == 0) {
            return;
        }
        // All index state is rebuilt from nothing for the new list, so this must run on the full
        // sorted list and not on a part of it.
        listView.keyList.clear();
        listView.sectionTitles.clear();
        sectionIndex.clear();
        currentSection.clear();
        // The size logged here and at the end differ by the number of header items inserted.
        Methods.recordEvent("", "--mFriendItems.size begin"
                + contactList.size());
        long startTime = System.currentTimeMillis();
        // The list grows as headers are inserted. Each insert at i is followed by i++ so the loop
        // resumes after the item that was pushed down, and each position recorded in keyList is
        // the final position of its header because later inserts all happen further on.
        for (int i = 0; i < contactList.size(); i++) {
            // The first item always gets a header at position 0, whatever its kind. Headers are
            // marked with markLoaded(1), and mergeContacts later treats items whose getLoadState()
            // is 1 as headers.
            if (0 == i) {
                FriendItem tempInfo = new FriendItem();
                tempInfo.markLoaded(1);
                if ('a' <= ((FriendItem) contactList.get(i)).getFirstLetter()
                        && ((FriendItem) contactList.get(i)).getFirstLetter() <= 'z') {
                    tempInfo.setFirstLetter(Character
                            .toUpperCase(((FriendItem) contactList.get(i))
                                    .getFirstLetter()));
                } else if ('@' != ((FriendItem) contactList.get(i))
                        .getFirstLetter()
                        && '$' != ((FriendItem) contactList.get(i))
                                .getFirstLetter()
                        && PUBLIC_ACCOUNT_INITIAL != (((FriendItem) contactList
                                .get(i))
                                .getFirstLetter())) {

                    tempInfo.setFirstLetter('#');
                }
                tempInfo.setFirstLetter(Character
                        .toUpperCase(((FriendItem) contactList.get(i))
                                .getFirstLetter()));
                // Common groups ('@'), LBS groups ('$') and public accounts take their section
                // titles from string resources; any other item is titled with its upper-cased
                // first letter.
                if ("@".equals(((FriendItem) contactList.get(i)).getSectionKey())) {
                    tempInfo.setFirstLetter('@');
                    listView.keyList.add("" + i);
                    listView.sectionTitles.add(context.getResources().getString(R.string.contact_group_common));
                } else if ("$".equals(((FriendItem) contactList.get(i))
                        .getSectionKey())) {
                    tempInfo.setFirstLetter('$');
                    listView.keyList.add("" + i);
                    listView.sectionTitles.add(context.getResources().getString(
                            R.string.lbs_room_name));
                } else if (PUBLIC_ACCOUNT_TAG.equals(((FriendItem) contactList.get(i))
                        .getSectionKey())) {
                    tempInfo.setFirstLetter(ChatContactData.PUBLIC_ACCOUNT_INITIAL);
                    listView.keyList.add("" + i);
                    listView.sectionTitles.add(context.getResources().getString(R.string.chat_contact_public_account));
                } else {
                    listView.keyList.add("" + i);
                    listView.sectionTitles.add(String.valueOf(Character
                            .toUpperCase(((FriendItem) (tempInfo))
                                    .getFirstLetter())));
                }
                contactList.add(i, tempInfo);
                // Special kinds are not entered into currentSection for the first section; other
                // items record the first character of their trimmed pinyin at i + 1, just after
                // the header.
                if (!"@".equals(((FriendItem) contactList.get(i + 1))
                        .getSectionKey())
                        && !"$".equals(((FriendItem) contactList.get(i + 1))
                                .getSectionKey())
                        && !PUBLIC_ACCOUNT_TAG.equals(((FriendItem) contactList.get(i + 1))
                                .getSectionKey())) {
                    String tempKey = String.valueOf(
                            ((FriendItem) contactList.get(i + 1)).getPinyin().trim().charAt(0));
                    // currentSection maps a list position to the first pinyin character that
                    // starts there. containsValue keeps only the first position of each character,
                    // so zhang at 5 and zhao at 6 give just {5: z}.
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i + 1, tempKey);
                    }
                }
                i++;
            } else if ('a' <= ((FriendItem) contactList.get(i)).getFirstLetter()
                    && ((FriendItem) contactList.get(i)).getFirstLetter() <= 'z') {
                // A lowercase first letter that differs from the previous item's starts a new
                // section. For example, [ann, bob] becomes [H, ann, HB, bob]: at i = 2 the map {1:
                // a} is stored under key 0, a 'B' header goes in at 2, and currentSection becomes
                // {3: b}.
                if (((FriendItem) contactList.get(i)).getFirstLetter() != ((FriendItem) contactList
                        .get(i - 1)).getFirstLetter()) {
                    FriendItem tempInfo = new FriendItem();
                    tempInfo.setFirstLetter(Character
                            .toUpperCase(((FriendItem) contactList.get(i))
                                    .getFirstLetter()));
                    tempInfo.markLoaded(1);
                    // Copied because currentSection is cleared and reused for the next section
                    // right after.
                    TreeMap tempSection = new TreeMap(currentSection);
                    // The last keyList entry is the header of the section just finished, so the
                    // finished map is filed under that header's position.
                    sectionIndex.put(
                            Integer.parseInt((String) listView.keyList.get(listView.keyList
                                    .size() - 1)), tempSection);
                    currentSection.clear();
                    listView.keyList.add("" + i);
                    listView.sectionTitles.add(String.valueOf(
                            tempInfo.getFirstLetter()));
                    contactList.add(i, tempInfo);
                    String tempKey = String.valueOf(
                            ((FriendItem) contactList.get(i + 1)).getPinyin().trim().charAt(0));
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i + 1, tempKey);
                    }
                    i++;
                } else {
                    String tempKey = String.valueOf(
                            ((FriendItem) contactList.get(i)).getPinyin().trim().charAt(0));
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i, tempKey);
                    }
                }
            } else if ('$' == ((FriendItem) contactList.get(i)).getFirstLetter()) {
                if (((FriendItem) contactList.get(i)).getFirstLetter() != ((FriendItem) contactList
                        .get(i - 1)).getFirstLetter()) {
                    FriendItem tempInfo = new FriendItem();
                    tempInfo.setFirstLetter('$');
                    tempInfo.markLoaded(1);
                    TreeMap tempSection = new TreeMap(currentSection);
                    sectionIndex.put(
                            Integer.parseInt((String) listView.keyList.get(listView.keyList
                                    .size() - 1)), tempSection);
                    currentSection.clear();
                    listView.keyList.add("" + i);
                    listView.sectionTitles.add(context.getResources().getString(
                            R.string.lbs_room_name));
                    contactList.add(i, tempInfo);
                    String tempKey = String.valueOf(
                            ((FriendItem) contactList.get(i + 1)).getPinyin().trim().charAt(0));
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i + 1, tempKey);
                    }
                    i++;
                } else {
                    String tempKey = String.valueOf(
                            ((FriendItem) contactList.get(i)).getPinyin().trim().charAt(0));
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i, tempKey);
                    }
                }
            } else if ("@".equals(((FriendItem) contactList.get(i))
                    .getSectionKey())) {
                if (((FriendItem) contactList.get(i)).getFirstLetter() != ((FriendItem) contactList
                        .get(i - 1)).getFirstLetter()) {
                    // “常用联系人”标题栏
                    FriendItem tempInfo = new FriendItem();
                    tempInfo.setFirstLetter('@');
                    tempInfo.markLoaded(1);
                    TreeMap tempSection = new TreeMap(currentSection);
                    sectionIndex.put(
                            Integer.parseInt((String) listView.keyList.get(listView.keyList
                                    .size() - 1)), tempSection);
                    currentSection.clear();
                    listView.keyList.add("" + i);
                    listView.sectionTitles.add(context.getResources().getString(R.string.contact_group_common));
                    contactList.add(i, tempInfo);
                    String tempKey = String.valueOf(
                            ((FriendItem) contactList.get(i + 1)).getPinyin().trim().charAt(0));
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i + 1, tempKey);
                    }
                    i++;
                } else {
                    String tempKey = String.valueOf(
                            ((FriendItem) contactList.get(i)).getPinyin().trim().charAt(0));
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i, tempKey);
                    }
                }
            }else if (PUBLIC_ACCOUNT_TAG.equals(((FriendItem) contactList.get(i))
                    .getSectionKey())) {
                if (((FriendItem) contactList.get(i)).getFirstLetter() != ((FriendItem) contactList
                        .get(i - 1)).getFirstLetter()) {
                    // 公共账号标题栏
                    FriendItem tempInfo = new FriendItem();
                    tempInfo.setFirstLetter(ChatContactData.PUBLIC_ACCOUNT_INITIAL);
                    tempInfo.markLoaded(1);
                    TreeMap tempSection = new TreeMap(currentSection);
                    sectionIndex.put(Integer.parseInt((String) listView.keyList.get(listView.keyList.size() - 1)), tempSection);
                    currentSection.clear();
                    listView.keyList.add("" + i);
                    listView.sectionTitles.add(context.getResources().getString(R.string.chat_contact_public_account));
                    contactList.add(i, tempInfo);
                    String tempKey = String.valueOf(((FriendItem) contactList.get(i + 1)).getPinyin().trim().charAt(0));
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i + 1, tempKey);
                    }
                    i++;
                } else {
                    String tempKey = String.valueOf(((FriendItem) contactList.get(i)).getPinyin().trim().charAt(0));
                    if (!currentSection.containsValue(tempKey)) {
                        currentSection.put(i, tempKey);
                    }
                }
            } else if ('a' <= ((FriendItem) contactList.get(i - 1))
                    .getFirstLetter()
                    && ((FriendItem) contactList.get(i - 1)).getFirstLetter() <= 'z') {
                FriendItem tempInfo = new FriendItem();
                tempInfo.setFirstLetter('#');
                tempInfo.markLoaded(1);
                TreeMap tempSection = new TreeMap(currentSection);
                sectionIndex.put(
                        Integer.parseInt((String) listView.keyList.get(listView.keyList.size() - 1)),
                        tempSection);
                currentSection.clear();
                listView.keyList.add("" + i);
                listView.sectionTitles.add("#");
                contactList.add(i, tempInfo);
                String tempKey = String.valueOf(
                        ((FriendItem) contactList.get(i + 1)).getPinyin().trim().charAt(0));
                if (!currentSection.containsValue(tempKey)) {
                    currentSection.put(i + 1, tempKey);
                }
                i++;
            } else {
                String tempKey = String.valueOf(
                        ((FriendItem) contactList.get(i)).getPinyin().trim().charAt(0));
                if (!currentSection.containsValue(tempKey)) {
                    currentSection.put(i, tempKey);
                }
            }
        }
        // The section still open when the loop ends is filed under the last header position. This
        // stores the live currentSection map itself, not a copy.
        int l = Integer.parseInt((String) listView.keyList.get(listView.keyList.size() - 1));
        sectionIndex.put(l, currentSection);
        long endTime = System.currentTimeMillis();
        Methods.recordEvent("", "--mFriendItems.size end" + contactList.size());
    }

    /**
     * Sends the LBS group request with ChatContactData$1 as its callback and returns lbsGroupRooms
     * as it stands when the request call returns. The list is refilled by saveLbsGroups once a
     * reply with a positive count is handled. A user id of 0 sends nothing and returns null.
     */
    private List fetchLbsGroups(final int userId) {
        String logMessage = "ChatContactData - getUsersLBSGroups - "
                + "从网络获取当前用户所参加的LBS群组列表 - user ID = " + userId;

        if (userId == 0L) {
            return null;
        }

        ServiceProvider.getUserLbsGroups(new ChatContactData$1(this), userId, 0L, 0L, false);
        return lbsGroupRooms;
    }

    /**
     * 从群组管理员列表中取出第一个管理员的id，没有时为0
     */
    private static Long getAdminId(JsonArray adminList) {
        return SessionFriendFragment.findAdminId(adminList);
    }

    /**
     * Same as loadFriends without the pinned groups and public accounts. A null array returns null
     * after an empty list is posted, which empties the cache for this type.
     */
    @SuppressWarnings("rawtypes")
    public final List loadContacts(JsonArray items) {
        List data = loadFriends(items, false);
        return data;

    }

    /**
     * 将网络返回的LBS群组写入数据库并缓存
     */
    public final void saveLbsGroups(JsonArray groupList) {
        // A null array returns before lbsGroupRooms is cleared or the database is touched.
        if (groupList == null) {
            return;
        }
        JsonObject[] groups = new JsonObject[groupList.size()];
        groupList.copyInto(groups);
        lbsGroupRooms.clear();
        // Sets lbsgroup_has_joined to false for every room of type FRESH_MAN_GROUP before this
        // reply's groups are written, so rooms that are absent from the reply are not written
        // again and keep false.
        new Update(Room.class)
                .set("lbsgroup_has_joined = ?", Boolean.valueOf(false))
                .where("room_type = ?", RoomType.FRESH_MAN_GROUP)
                .execute();
        for (JsonObject json : groups) {
            Room room = new Room();
            room.roomName = json.getString("group_name");
            room.groupId = "" + json.getNum("group_id");
            room.groupMemberCount = (int) json.getNum("group_members_count");
            room.groupHeadUrl = json.getString("group_img_url");
            room.groupDescription = json.getString("group_description");
            room.roomId = room.groupId;
            room.maxMemberCount = (int) json.getNum("max_member_count");
            room.groupOwnerName = json.getString("group_owner_name");
            room.notifyType = (int) json.getNum("notify_type");
            room.groupOwnerId = "" + getAdminId(json.getJsonArray("group_admin_list"));
            boolean notify = true;
            // notify_type 2 turns notification off; 1 or any other value leaves it on. Only this
            // flag, not notifyType itself, decides the notify argument below.
            switch (room.notifyType) {
                case 1:
                    notify = true;
                    break;
                case 2:
                    notify = false;
                    break;
                default:
                    break;
            }
            room.latitude = json.getDouble("latitude");
            room.longitude = json.getDouble("longitude");
            room.poiName = json.getString("poi_name");
            room.groupType = (int) json.getNum("group_type");
            room.groupVisibleState = (int) json.getNum("visible_state");
            // Maps server identity 1, 2, 3, 4 to userType 0, 3, 1, 2; any other value leaves
            // userType at the Room default.
            switch ((int) json.getNum("identity")) {
                case 1:
                    room.userType = 0;
                    break;
                case 2:
                    room.userType = 3;
                    break;
                case 3:
                    room.userType = 1;
                    break;
                case 4:
                    room.userType = 2;
                    break;
                default:
                    break;
            }
            room.groupState = (int) json.getNum("state");
            String logMessage = "网络拉取的LBSGROUP信息插入到数据库， resultGi = " + room.toString();
            LbsGroupDao.insertOrUpdateGroupById(room.groupId, room.roomName, room.groupHeadUrl,
                    room.groupDescription, room.groupMemberCount, room.maxMemberCount, room.notifyType, room.roomId,
                    room.groupNumber, "", notify, room.groupOwnerName, room.userType, true, room.latitude,
                    room.longitude, room.poiName, room.groupType, room.groupVisibleState, room.groupState);
            // Also stores a member row keyed by Variables.lastUpdateTime, the same value
            // getLbsGroups passes as the user id, and links that key to the group.
            LbsGroupDao.insertOrUpdateMemberById(Long.toString(Variables.lastUpdateTime), Variables.cachedText,
                    Variables.cachedUrl, "", "", 1, 0, "");
            LbsGroupDao.JoinNewGroup(Long.toString(Variables.lastUpdateTime), room.groupId, true);
            // Kept in memory as well, so fetchLbsGroups can return the rooms.
            lbsGroupRooms.add(room);
        }
    }

    /**
     * parse the json data from network
     */
    public final List parseJsonItems(JsonArray jsonItems) {
        // A null array gives null rather than an empty list; loadFriends depends on that to pick
        // its branch.
        List result = null;
        if (jsonItems == null) {
            return result;
        }
        int count = (int) jsonItems.size();
        result = new LinkedList();
        for (int i = 0; i < count; ++i) {
            // FriendFactory.parse builds each item for the current listType; a non-object element
            // fails the cast.
            result.add(FriendFactory.parse((JsonObject) jsonItems.get(i), listType));
        }
        // The source array is emptied once parsed, so the caller cannot parse it again.
        jsonItems.clear();
        for (int i = 0; i < count; ++i) {
            FriendItem item = (FriendItem) result.get(i);
            // Items that came without a section key get their pinyin fields filled from their
            // pinyin name and hint.
            if (TextUtils.isEmpty(item.getSectionKey())) {
                PinyinUtils.fillPinyin(item, item.getPinyinName(),
                        item.getHint());
            }
            // The pinyin is always overwritten from the pinyin name, even when fillPinyin has just
            // run.
            item.setPinyin(PinyinUtils.toPinyin(item.getPinyinName()));
            // These items carry '#' as first letter, which is not lowercase, so buildSectionIndex
            // files them under its '#' branch.
            if (!PinyinUtils.isLetter(item.getFirstLetter())) {
                item.setFirstLetter('#');
                item.setSectionKey(OTHER_INITIAL_TAG);
            }
        }
        return result;
    }

    /**
     * 将<code>pendingContactList</code>里的联系人信息合并到联系人缓存的开头,并平移其对应的联系人索引
     * 
     * @param mergedContactList
     *            联系人缓存
     * @param pendingContactList
     *            要合并到联系人缓存中的联系人信息
     */
    public final void mergeContacts(ArrayList mergedContactList,
            ArrayList pendingContactList) {
        // Pending items go in at positions 0 to n-1 in their order; with pending [p, q] and a
        // cache [H, ann], the result is [p, q, H, ann].
        int insertPoint /* 插入点 */= 0;
        int insertLength = pendingContactList.size();/* 插入的长度 */
        if (insertLength == 0) {
            return;
        }
        for (; insertPoint < insertLength; insertPoint++) {
            if (0 == insertPoint) {
                {
                    Bitmap bb = createLabelBitmap(null,
                            String.valueOf(Character
                                    .toUpperCase(((FriendItem) pendingContactList
                                            .get(insertPoint))
                                            .getFirstLetter())));
                    ContactListView.letterBitmaps.put(
                            "" + (insertPoint), bb);
                }
            }
            mergedContactList.add(insertPoint, pendingContactList.get(insertPoint));
        }
        Methods.recordEvent("", "--keylist.size==" + listView.keyList.size());
        Methods.recordEvent("", "--contactList.size=="
                + mergedContactList.size());
        // 重新遍历一遍contactList来建立keylist
        listView.keyList.clear();
        listView.sectionTitles.clear();
        // keyList is rebuilt by scanning for header items, so positions reflect the shift. Titles
        // here are always the upper-cased first letter, not the resource strings that
        // buildSectionIndex uses.
        for (int i = 0; i < mergedContactList.size(); i++) {
            if (((FriendItem) mergedContactList.get(i)).getLoadState() == 1) {
                listView.keyList.add("" + i);
                listView.sectionTitles.add(String.valueOf(Character
                        .toUpperCase(((FriendItem) mergedContactList.get(i))
                                .getFirstLetter())));
            }
        }
        // Each header key and each position inside a section move by the number of inserted items;
        // with 2 pending items, {0: {1: a}} becomes {2: {3: a}}.
        Map tempSectionIndex = new TreeMap();
        // 因为有一个字母列，所以要多往后移一位……
        tempSectionIndex.put(0, null);
        Iterator sectionIt = sectionIndex.entrySet().iterator();
        while (sectionIt.hasNext()) {
            Map.Entry entry = (Map.Entry) sectionIt.next();
            Map section = (Map) entry.getValue();
            // The null value left at key 0 by an earlier merge is skipped here, so that
            // placeholder is not shifted and a new one is put at 0.
            if (section == null) {
                continue;
            }
            Map newSection = new TreeMap();
            Iterator newSectionIt = section.entrySet().iterator();
            while (newSectionIt.hasNext()) {
                Map.Entry newEntry = (Map.Entry) newSectionIt.next();
                int key = (Integer) newEntry.getKey();
                newSection.put(key + insertLength, newEntry.getValue());
            }
            tempSectionIndex.put((Integer) entry.getKey() + insertLength,
                    newSection);
        }
        sectionIndex.clear();
        sectionIndex.putAll(tempSectionIndex);
        // Emptying pendingKeys makes the merge apply once; a later install does not insert the
        // same items again.
        pendingKeys.clear();
    }

    /**
     * Synchronized, so queries on one instance run one at a time. A non-empty query fills
     * searchResults from the cache for listType and sets searchCount; an empty one ends the
     * search.
     */
    public final synchronized void XXfilterPinyinSearch(CharSequence text) {
        if (!text.equals("")) {
            this.isSearching = true;
            if (null == searchResults) {
                searchResults = new ArrayList();
            }

            switch (listType) {
                case 0:
                    // PinyinSearch.search is given searchResults and its return value replaces the
                    // field.
                    searchResults = PinyinSearch.search(text.toString(),
                            friendItems, searchResults);
                    break;
                case 1:
                    searchResults = PinyinSearch.search(text.toString(),
                            typeOneItems, searchResults);
                    break;
                case 8:
                    searchResults = PinyinSearch.search(text.toString(),
                            nearbyItems, searchResults);
                    // Nearby results are put in ascending getLastActiveTime order by a TreeMap;
                    // items with the same time share one key, so only the last of them is kept.
                    final Map distanceMap = new TreeMap();
                    for (final Object nearbyItem : searchResults) {
                        final FriendItem item = (FriendItem) nearbyItem;
                        distanceMap.put(item.getLastActiveTime(), item);
                    }
                    searchResults.clear();
                    final Iterator it = distanceMap.entrySet().iterator();
                    while (it.hasNext()) {
                        final Map.Entry entry = (Map.Entry) it.next();
                        searchResults.add(entry.getValue());
                    }
                    break;
                case 11:
                    searchResults = PinyinSearch.search(text.toString(),
                            otherItems, searchResults);
                    // Type 11 results are reordered the same way, with the same loss of items that
                    // share a getLastActiveTime.
                    final Map otherItem = new TreeMap();
                    for (final Object nearbyItem : searchResults) {
                        final FriendItem item = (FriendItem) nearbyItem;
                        otherItem.put(item.getLastActiveTime(), item);
                    }
                    searchResults.clear();
                    final Iterator itOtheritem = otherItem.entrySet().iterator();
                    while (itOtheritem.hasNext()) {
                        final Map.Entry entry = (Map.Entry) itOtheritem.next();
                        searchResults.add(entry.getValue());
                    }
                    break;
                case 3:
                    searchResults = PinyinSearch.search(text.toString(),
                            lbsGroupItems, searchResults);
                    break;
                case 16:
                    searchResults = PinyinSearch.search(text.toString(),
                            recentItems, searchResults);
                    break;
                case 7:
                    searchResults = PinyinSearch.search(text.toString(),
                            commonItems, searchResults);
                    break;
                case 12:
                    searchResults = PinyinSearch.search(text.toString(),
                            specialItems, searchResults);
                    break;
                case 15:
                    searchResults = PinyinSearch.search(text.toString(),
                            publicAccountItems, searchResults);
                    break;
                default:
                    break;
            }

            // Matched items come before items kept only as hints, each group in the order the
            // search returned it.
            List finalItems = new ArrayList();
            List hintItems = new ArrayList();
            for (Object searchResult : searchResults) {
                FriendItem searchItem = (FriendItem) searchResult;
                if (searchItem.isMatched()) {
                    finalItems.add(searchItem);
                } else {
                    hintItems.add(searchItem);
                }
            }
            if (searchResults.size() != 0) {
                searchResults.clear();
            }
            searchResults.addAll(finalItems);
            searchResults.addAll(hintItems);
            searchCount = searchResults.size();
        } else {
            // An empty query ends the search: getCount falls back to itemCount and the match marks
            // on the cache are cleared.
            this.isSearching = false;
            searchCount = itemCount;
            // 恢复数据
            resetSearchData();
        }
    }

    /**
     * 复位数据清空重标记
     */
    public final void resetSearchData() {
        // Clears match marks on the cache for the current type; there is no case for type 12, so
        // its items and those of unknown types are left as they are.
        switch (listType) {
            case 0:
                PinyinSearch.resetMatches(friendItems);
                break;
            case 1:
                PinyinSearch.resetMatches(typeOneItems);
                break;
            case 3:
                PinyinSearch.resetMatches(lbsGroupItems);
                break;
            case 8:
                PinyinSearch.resetMatches(nearbyItems);
                break;
            case 11:
                PinyinSearch.resetMatches(otherItems);
                break;
            case 16:
                PinyinSearch.resetMatches(recentItems);
                break;            
            case 7:
                PinyinSearch.resetMatches(commonItems);
                break;
            case 15:
                PinyinSearch.resetMatches(publicAccountItems);
                break;
            default:
                break;
        }
    }

    public final boolean isSearching() {
        return isSearching;
    }

    /**
     * Returns searchCount from the last query while searching, otherwise itemCount from the last
     * installed list.
     */
    public final int getCount() {
        int count;
        count = !isSearching ? itemCount : searchCount;
        return count;
    }

    /**
     * Reads the cache for listType, or searchResults while searching. Only types 8 and 11 return
     * null for a search index outside 0 to size-1, and type 0 returns null while searchResults is
     * null; elsewhere the index goes straight to List.get.
     */
    public final FriendItem getItem(int index) {
        FriendItem item;
        switch (listType) {
            case 0:
                item = !isSearching ? (FriendItem) friendItems.get(index)
                        : (searchResults != null ? (FriendItem) searchResults
                                .get(index) : null);
                break;
            case 1:
                item = !isSearching ? (FriendItem) typeOneItems.get(index)
                        : (FriendItem) searchResults.get(index);
                break;
            case 3:
                if (!isSearching) {
                    if (lbsGroupItems != null) {
                        item = (FriendItem) lbsGroupItems.get(index);
                    } else {
                        // 群列表不存在时退回到otherItems
                        item = (FriendItem) otherItems.get(index);
                    }
                } else {
                    item = (FriendItem) searchResults.get(index);
                }
                break;
            case 8:
                if (!isSearching) {
                    item = (FriendItem) nearbyItems.get(index);
                } else {
                    item = index <= searchResults.size() - 1 && index >= 0 ? (FriendItem) searchResults
                            .get(index) : null;
                }
                break;
            case 11:
                if (!isSearching) {
                    item = (FriendItem) otherItems.get(index);
                } else {
                    item = index <= searchResults.size() - 1 && index >= 0 ? (FriendItem) searchResults
                            .get(index) : null;
                }
                break;
            case 16:
                item = !isSearching ? (FriendItem) recentItems.get(index)
                        : (FriendItem) searchResults.get(index);
                break;
            case 7:
                item = !isSearching ? (FriendItem) commonItems.get(index)
                        : (FriendItem) searchResults.get(index);
                break;
            case 15:
                item = !isSearching ? (FriendItem) publicAccountItems.get(index)
                        : (FriendItem) searchResults.get(index);
                break;
            case 12:
                item = !isSearching ? (FriendItem) specialItems.get(index)
                        : (FriendItem) searchResults.get(index);
                break;
            default:
                item = null;
                break;
        }
        return item;
    }

    /**
     * Returns the live map, not a copy, so later rebuilds and merges change what the caller holds.
     */
    public final Map getSectionIndex() {
        return sectionIndex;
    }

    /**
     * Sorts parsedData in place, then works on a copy, so header items and removals never reach
     * the caller's list.
     */
    public final void sortAndDisplay(List parsedData) {
        long d1 = System.currentTimeMillis();
        if (parsedData.size() != 0) {
            Collections.sort(parsedData, new ChatContactData$3(this));
        }

        ArrayList contactList = new ArrayList(parsedData);

        // Items without pinyin are dropped before indexing, because buildSectionIndex reads the
        // first pinyin character of every item it files.
        removeNullKeyItems(contactList);
        buildSectionIndex(contactList);
        // Without a fragment that is attached to an activity, the list is indexed but never
        // installed, so itemCount and the caches stay as they were.
        if (fragment != null && fragment.getActivity() != null) {
            // Installation runs later on the UI thread, so getCount and getItem still see the
            // previous data until that runnable executes.
            fragment.getActivity().runOnUiThread(new ChatContactData$2(this, contactList));
            long d2 = System.currentTimeMillis();
        }
    }

    /**
     * merge data and display in ui
     */
    @SuppressWarnings("unchecked")
    public final List loadFriends(JsonArray items, boolean needPinned) {    	
        // Returns the parsed list, sorted in place and without headers, or null when it ends up
        // empty; sortAndDisplay runs in every case, so an empty result still reaches the UI and
        // empties the cache.
        List parsedData;
        parsedData = parseJsonItems(items);
        if (needPinned) {
            if (null == parsedData) {
                parsedData = new LinkedList();
            }
            List GroupItems = getCommonGroups();
            // Before sorting, the order is common groups, then LBS groups, then parsed contacts,
            // then public accounts; the final order comes from the comparator.
            parsedData.addAll(0, GroupItems);
            List lbsGroupItems = getLbsGroups();
            parsedData.addAll(GroupItems.size(), lbsGroupItems);
            parsedData.addAll(getPublicAccounts());
            sortAndDisplay(parsedData);
            if (parsedData.size() == 0) {
                parsedData = null;
            }
        } else if (parsedData != null) {
            sortAndDisplay(parsedData);
        } else {
            parsedData = new LinkedList();
            sortAndDisplay(parsedData);
            parsedData = null;
        }
        return parsedData;
    }
    /**
     * Wraps each common group Room in a pinned FriendItem with section key and first letter '@',
     * so buildSectionIndex files them all under the common-contacts header.
     */
    private List getCommonGroups() {
        ArrayList itemList = new ArrayList();
        FriendItem item;
        List list = GroupDao.getCommonGroup();
        if (!list.isEmpty()) {
            for (Room group : (List<Room>) list) {
                item = new FriendItem();
                item.setPosition(listType);
                item.setDisplayName(group.roomName);
                item.markPinned(true);
                item.setSectionKey("@");
                item.setFirstLetter('@');
                item.chatRoom = group;

                itemList.add(item);
            }
        }
        return itemList;
    }
    /**
     * 从数据库读取已加入的LBS群组，读取失败时改从网络获取
     */
    private List getLbsGroups() {
        final List itemList = new ArrayList();
        FriendItem item;
        Room group;
        // Variables.lastUpdateTime serves as the user key here, as it does in saveLbsGroups.
        final List list = LbsGroupDao.getAllJoinedGroup(String.valueOf(Variables.lastUpdateTime));
        String listLog = "ChatContactData - initLBSGroup - list = " + list;
        if (list != null) {
            String sizeLog = "ChatContactData - initLBSGroup 从数据库读取LBS群组列表 - list.size = " + list.size();
        }

        if (list != null && !list.isEmpty()) {
            for (final Object aList : list) {
                group = (Room) aList;
                item = new FriendItem();
                item.setPosition(listType);
                item.setDisplayName(group.roomName);
                item.markBlocked(true);
                item.setSectionKey("$");
                item.setFirstLetter('$');
                item.groupRoom = group;
                itemList.add(item);
            }
        } else {
            Methods.recordEventAlt("ChatContactData", "根据用户ID从数据库中获取所在LBS组失败，改从网络获取");
            // The list returned by fetchLbsGroups is not used, so this call adds no items; a reply
            // only updates lbsGroupRooms and the database through saveLbsGroups.
            fetchLbsGroups((int) Variables.lastUpdateTime);
        }
        return itemList;
    }

    /**
     * Builds one FriendItem per stored PublicAccount. The account id, parsed as a long, is kept in
     * lastActiveTime, and an id that is not numeric throws NumberFormatException.
     */
    private List getPublicAccounts() {
        List<FriendItem> list = new ArrayList<FriendItem>();
        List<PublicAccount> data = Model.all(PublicAccount.class);
        if (!data.isEmpty()) {
            for (PublicAccount item : (List<PublicAccount>) data) {
                FriendItem friendItem = new FriendItem();
                friendItem.setLastActiveTime(Long.parseLong(item.accountId));
                friendItem.setPosition(listType);
                friendItem.setDisplayName(item.accountName);
                friendItem.markStarred(true);
                // Pinyin data comes from the account name only when no section key is set yet; the
                // first letter and section key are then overwritten, so the item always lands in
                // the public-account section.
                if (TextUtils.isEmpty(friendItem.getSectionKey())) {
                    PinyinUtils.fillPinyin(friendItem, item.accountName, friendItem.getHint());
                }
                friendItem.setFirstLetter(PUBLIC_ACCOUNT_INITIAL);
                friendItem.setSectionKey(PUBLIC_ACCOUNT_TAG);
                list.add(friendItem);
            }
        }

        return list;
    }

    /**
     * Only friendItems and searchResults are emptied and itemCount reset; the other caches, the
     * section index and isSearching are left as they were.
     */
    public final void clearData() {
        if (friendItems != null) {
            friendItems.clear();
        }
        if (searchResults != null) {
            searchResults.clear();
        }
        itemCount = 0;
    }
    
}
