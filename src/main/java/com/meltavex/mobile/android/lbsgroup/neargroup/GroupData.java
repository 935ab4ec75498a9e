/*
 * Turns a JSON array of nearby groups into list rows sorted into distance bands, with a title row
 * before each band. loadGroups first counts the groups in each band, then builds one GroupItem per
 * group whose label is the band's text formatted with that band's count. It then inserts title
 * rows and writes each section's start index and title into the GroupListView. The finished rows
 * replace items and itemCount on the UI thread of the fragment's activity, and the list reads them
 * back through getItemCount and getItem. The four band counters are shared state that every label
 * reads, so counting has to finish before any label is made.
 */
package com.meltavex.mobile.android.lbsgroup.neargroup;

import com.meltavex.mobile.android.R;
import android.app.Activity;

import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载带有标题的附近的群组的数据
 * 
 */
@Deprecated
public class GroupData {

    /**
     * Rows shown by the list in display order: viewType 1 title rows and viewType 0 group rows;
     * the field is only reassigned inside the UI-thread Runnables, never edited in place.
     */
    ArrayList<GroupItem> items = new ArrayList<GroupItem>();

    /**
     * Size of items, set in the same UI-thread step as items so the two agree; 0 before the first
     * load.
     */
    int itemCount;

    /**
     * Used only to read the string resources for the band labels.
     */
    private Activity activity;

    /**
     * Its activity runs the update of items; if it is null or has no activity, a load still builds
     * rows but items stays unchanged.
     */
    private BaseFragment fragment;

    /**
     * Receives the section start indexes and titles that the scroll listener reads.
     */
    private GroupListView listView;

    /**
     * The four counters are zeroed at the start of each loadGroups and filled before any label is
     * built, because each label embeds its band's count.
     */
    private int countUnder1km; // 1km以内的群组数量

    private int count1kmTo5km; // 1km~5km的群组数量

    private int count5kmTo10km; // 5km~10km的群组数量

    private int countOver10km; // 超过10km的群组

    public GroupData(Activity activity, GroupListView listView,
            BaseFragment fragment) {

        this.activity = activity;
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * 根据距离生成描述标签
     * 
     * @param distance
     * @return
     */
    private String formatDistance(double distance) {

        // Bands are 0 to 1000 inclusive, 1000 up to 5000, 5000 up to 10000, and above 10000; any
        // other value, such as exactly 10000 or a negative one, leaves the label empty. For
        // example 3500 with count1kmTo5km at 4 gives the 1km to 5km text formatted with 4.
        String distanceStr = "";
        if (distance >= 0 && distance <= 1000) {
            distanceStr = activity.getResources().getString(
                    R.string.lbs_group_count_within_1km, countUnder1km);
        } else if (distance >= 1000 && distance < 5000) {
            distanceStr = activity.getResources().getString(
                    R.string.lbs_group_count_1km_to_5km, count1kmTo5km);
        } else if (distance >= 5000 && distance < 10000) {
            distanceStr = activity.getResources().getString(
                    R.string.lbs_group_count_5km_to_10km, count5kmTo10km);
        } else if (distance > 10000) {
            distanceStr = activity.getResources().getString(
                    R.string.lbs_group_count_over_10km, countOver10km);
        }
        return distanceStr;
    }

    /**
     * 得到当前的item总数
     * 
     * @return
     */
    public final int getItemCount() {

        return itemCount;
    }

    /**
     * 返回第position位置的item
     * 
     * @param position
     * @return
     */
    public final GroupItem getItem(int position) {

        // Throws IndexOutOfBoundsException when position is outside 0 to itemCount - 1.
        return items.get(position);
    }

    /**
     * 插入标题
     * 
     * @param items
     */
    @SuppressWarnings("unchecked")
    private void insertSectionHeaders(ArrayList items) {

        // On an empty list nothing is inserted, and the section keys and titles from the previous
        // load are left as they were.
        if (items.size() == 0) {
            return;
        }

        // 清空标题集合
        listView.sectionKeys.clear();
        listView.sectionTitles.clear();

        // 第0项加入标题
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {

                // 头标题item
                GroupItem item = new GroupItem();
                item.setViewType(1); // 标题类型
                item.setDistanceLabel(((GroupItem) items.get(i))
                        .getDistanceLabel());
                // The title row copies the first row's label, so the comparison at index 1 sees a
                // title with the same label and adds no second title.
                items.add(i, item);

                // 加入到指定的集合中去
                listView.sectionKeys.add(String.valueOf(++i));
                listView.sectionTitles.add(((GroupItem) items.get(i))
                        .getDistanceLabel());
            } else {
                String currentContent = ((GroupItem) items.get(i))
                        .getDistanceLabel();// 当前的标题内容
                String prevContent = ((GroupItem) items.get(i - 1))
                        .getDistanceLabel();// 前面一个Item的内容

                if (!currentContent.equals(prevContent)) {
                    GroupItem headerItem = new GroupItem();
                    headerItem.setDistanceLabel(currentContent);
                    headerItem.setViewType(1); // 标题类型

                    // 加入到指定的集合中去
                    listView.sectionKeys.add(String.valueOf(i));
                    listView.sectionTitles.add(((GroupItem) items.get(i))
                            .getDistanceLabel());
                    // Inserting at i pushes the current group row to i + 1; the i++ below and the
                    // loop's own step together move on to the row after it.
                    items.add(i, headerItem);
                    // 更新索引，去掉额外添加的headerItem 的位置
                    i++;
                }
            }
        }
    }

    /**
     * 应用数据
     * 
     * @param list
     */
    private void applyGroups(final List list) {

        final ArrayList result = new ArrayList(list);
        // tmp and result are the same list, so the clear in the Runnable comes after the copy into
        // items has been taken.
        final ArrayList tmp = result;

        // 在添加标题的时候要向群列表中添加新的元素，因此result集合内元素会有所变化
        insertSectionHeaders(result);

        // When fragment is null or fragment.getActivity() returns null, items and itemCount keep their old
        // values.
        if (fragment != null && fragment.getActivity() != null) {
            // runOnUiThread runs the Runnable at once when called on the UI thread; otherwise it
            // is queued and items changes later.
            fragment.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    items = new ArrayList<GroupItem>(tmp);
                    itemCount = items.size();

                    // 应用完毕，清空所有的元素
                    result.clear();
                }
            });
        }
    }

    /**
     * 根据jsonObj解析数据
     * 
     * @param arr
     * @return
     */
    private ArrayList parseGroups(JsonArray arr) {

        // A null array gives null, while an empty array gives an empty list.
        if (arr == null) {
            return null;
        }

        // 放置群组元素
        ArrayList result = new ArrayList();

        // 获得json对象的成员数组
        JsonObject[] objs = new JsonObject[arr.size()];
        arr.copyInto(objs);

        // Each label embeds the current band counters, so this array must have been counted first,
        // or the counts from the previous load appear in the labels.
        for (JsonObject obj : objs) {
            GroupInfo gi = new GroupInfo();
            GroupItem gib = new GroupItem();
            gi.groupName = obj.getString("group_name");
            gi.groupId = obj.getNum("group_id");
            gi.memberCount = (int) obj.getNum("group_members_count");
            gi.headUrl = obj.getString("group_img_url");
            gi.description = obj.getString("group_description");
            gi.maxMemberCount = (int) obj.getNum("max_member_count");
            gi.district = obj.getString("group_owner_name");
            gi.joinState = (int) obj.getNum("notify_type");
            gi.distance = obj.getString("group_disatance");

            gib.setInfo(gi);

            // Float.parseFloat throws NullPointerException for a missing distance and
            // NumberFormatException for non-numeric text, which ends the whole parse.
            double distance = Float.parseFloat(gi.distance);

            String distanceStr = "";
            if (distance >= 0 && distance <= 1000) {
                distanceStr = activity.getResources().getString(
                        R.string.lbs_group_count_within_1km, countUnder1km);
            } else if (distance >= 1000 && distance < 5000) {
                distanceStr = activity.getResources().getString(
                        R.string.lbs_group_count_1km_to_5km, count1kmTo5km);
            } else if (distance >= 5000 && distance < 10000) {
                distanceStr = activity.getResources().getString(
                        R.string.lbs_group_count_5km_to_10km, count5kmTo10km);
            } else if (distance > 10000) {
                distanceStr = activity.getResources().getString(
                        R.string.lbs_group_count_over_10km, countOver10km);
            }

            gib.setDistanceLabel(distanceStr);

            gib.setViewType(0); // 普通类型

            result.add(gib);

        }
        // 释放资源
        arr.clear();

        return result;
    }

    /**
     * 统计各距离范围内的群组数量
     * 
     * @param arr
     */
    private void countGroups(JsonArray arr) {

        // A distance of exactly 1000 is counted in the 1km to 5km band, and exactly 10000 or a
        // negative value in no band.
        countUnder1km = 0;
        count1kmTo5km = 0;
        count5kmTo10km = 0;
        countOver10km = 0;

        JsonObject[] subJsonObjects = new JsonObject[arr.size()];
        arr.copyInto(subJsonObjects);
        for (JsonObject sub : subJsonObjects) {
            double distance = Float.parseFloat(sub.getString("group_disatance"));

            if (distance >= 0 && distance < 1000) {
                countUnder1km++;
            } else if (distance >= 1000 && distance < 5000) {
                count1kmTo5km++;
            } else if (distance >= 5000 && distance < 10000) {
                count5kmTo10km++;
            } else if (distance > 10000) {
                countOver10km++;
            }
        }
    }

    /**
     * Returns the group rows without title rows, or null when arr is null or empty; the list with
     * titles goes only into items. Both lists are built on the calling thread, and only the swap
     * into items runs on the UI thread.
     */
    public final ArrayList loadGroups(JsonArray arr) {

        // 统计各距离范围内的群组数量
        countUnder1km = 0;
        count1kmTo5km = 0;
        count5kmTo10km = 0;
        countOver10km = 0;

        // The counters are zeroed before this check, so a null array also clears the counts.
        if (arr == null) {
            return null;
        }

        // 获得json对象的成员数组
        JsonObject[] subJsonObjects = new JsonObject[arr.size()];
        arr.copyInto(subJsonObjects);
        // Counting the whole array before building any row lets each label show its band's final
        // total: with distances 200, 800 and 3000, both near rows get the within-1km text
        // formatted with 2.
        for (JsonObject sub : subJsonObjects) {
            double distance = Float.parseFloat(sub
                    .getString("group_disatance"));

            if (distance >= 0 && distance < 1000) {
                countUnder1km++;
            } else if (distance >= 1000 && distance < 5000) {
                count1kmTo5km++;
            } else if (distance >= 5000 && distance < 10000) {
                count5kmTo10km++;
            } else if (distance > 10000) {
                countOver10km++;
            }
        }

        // 放置群组元素
        ArrayList result = null;

        if (arr == null) {
            result = null;
        } else {

            // 放置群组元素
            result = new ArrayList();

            // 获得json对象的成员数组
            JsonObject[] objs = new JsonObject[arr.size()];
            arr.copyInto(objs);

            for (JsonObject obj : objs) {
                GroupInfo gi = new GroupInfo();
                GroupItem gib = new GroupItem();
                gi.groupName = obj.getString("group_name");
                gi.groupId = obj.getNum("group_id");
                gi.memberCount = (int) obj.getNum("group_members_count");
                gi.headUrl = obj.getString("group_img_url");
                gi.description = obj.getString("group_description");
                gi.maxMemberCount = (int) obj.getNum("max_member_count");
                gi.district = obj.getString("group_owner_name");
                gi.joinState = (int) obj.getNum("notify_type");
                gi.distance = obj.getString("group_disatance");

                gib.setInfo(gi);

                double distance = Float.parseFloat(gi.distance);

                String distanceStr = "";
                if (distance >= 0 && distance <= 1000) {
                    distanceStr = activity.getResources().getString(
                            R.string.lbs_group_count_within_1km, countUnder1km);
                } else if (distance >= 1000 && distance < 5000) {
                    distanceStr = activity.getResources().getString(
                            R.string.lbs_group_count_1km_to_5km, count1kmTo5km);
                } else if (distance >= 5000 && distance < 10000) {
                    distanceStr = activity.getResources().getString(
                            R.string.lbs_group_count_5km_to_10km, count5kmTo10km);
                } else if (distance > 10000) {
                    distanceStr = activity.getResources().getString(
                            R.string.lbs_group_count_over_10km, countOver10km);
                }

                gib.setDistanceLabel(distanceStr);

                gib.setViewType(0); // 普通类型

                result.add(gib);

            }
            // 释放资源
            arr.clear();

        }

        // Titles are inserted into a copy, so the returned result keeps only group rows.
        final ArrayList tmp = new ArrayList(result);

        // 在添加标题的时候要向群列表中添加新的元素，因此tmp集合内元素会有所变化
        insertSectionHeaders(tmp);

        if (fragment != null && fragment.getActivity() != null) {
            // If the fragment has no activity, the rows are still returned but items keeps the
            // previous load.
            fragment.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The copy is taken before tmp is cleared in the same Runnable, so items keeps
                    // its rows.
                    items = new ArrayList<GroupItem>(tmp);
                    itemCount = items.size();

                    // 应用完毕，清空所有的元素
                    tmp.clear();
                }
            });
        }

        // An empty array still leads to an empty items list above, but the caller gets null.
        if (result.size() == 0) {
            return null;
        } else {
            return result;
        }
    }
}
