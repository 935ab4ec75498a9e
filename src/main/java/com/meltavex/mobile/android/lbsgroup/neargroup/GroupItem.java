/*
 * Holds one list row: either a group with its GroupInfo and distance label (view type 0, the
 * default) or a title row (view type 1) that carries only a label.
 */
package com.meltavex.mobile.android.lbsgroup.neargroup;

import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;

/**
 * @see 群组选择项
 * 
 */
public class GroupItem {

    // 普通的群组条目
    private static int TYPE_NORMAL = 0;

    // 列表头的类型
    private static int TYPE_HEADER = 1;

    // 群对象
    private GroupInfo info;

    // 该群的距离描述
    private String distanceLabel;

    // 产看的类型，默认为普通类型
    private int viewType = TYPE_NORMAL;

    public final int getViewType() {
        return viewType;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public final void setInfo(GroupInfo info) {
        this.info = info;
    }

    public final void setDistanceLabel(String distanceLabel) {

        this.distanceLabel = distanceLabel;
    }

    public final String getDistanceLabel() {

        return distanceLabel;
    }

    /**
     * Null for title rows, which are never given a GroupInfo.
     */
    public final GroupInfo getInfo() {

        return info;
    }

}
