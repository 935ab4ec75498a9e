/*
 * Maps one nearby group to the nearby_group table, with a unique, non-null group id and a required
 * name. clone returns a copy made by the superclass, and toString lists every column for logging.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;

@Table("nearby_group")
public class NearbyGroup extends Model{
    @Column(value = "groupid", unique = true, notNull = true)
    public String groupId;

    @Column(value = "group_name", notNull = true)
    public String groupName;

    @Column(value = "groupheadurl")
    public String groupHeadUrl;

    /**
     * Integer rather than int, so a group with no stored member count stays null instead of
     * reading as 0.
     */
    @Column(value = "groupmembercount")
    public Integer groupMemberCount;

    @Column(value = "maxmembercount")
    public Integer maxMemberCount;
    
    @Column(value = "group_extra")
    public String groupExtra;
    
    @Column(value = "group_show_type")
    public Integer groupShowType;
    
    @Override
    public NearbyGroup clone() {
        // If super.clone throws CloneNotSupportedException, the trace is printed and null is
        // returned, so callers must handle a null copy.
        NearbyGroup cloned = null;
        try {
            cloned = (NearbyGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }

    @Override
    public String toString() {
        return "NearbyGroup{" + "groupId='" + groupId + '\'' + ", groupName='" + groupName + '\'' + ", groupheadurl=" + groupHeadUrl
                + ", groupMemberCount=" + groupMemberCount + ", maxMemberCount=" + maxMemberCount + ", groupExtra="+groupExtra+", groupShowType="+groupShowType+'}';
    }
}
