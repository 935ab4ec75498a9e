/*
 * Maps one nearby point of interest to nearby_poi, keyed by a unique poi id, with its name,
 * distance and group count. clone and toString follow the same pattern as NearbyGroup's.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;

@Table("nearby_poi")
public class NearbyPoi extends Model {
    @Column(value = "poi_id", unique = true, notNull = true)
    public String poiId;

    @Column(value = "poi_name")
    public String poiName;

    /**
     * A primitive double, so an unset distance reads as 0.0, unlike the nullable group count.
     */
    @Column(value = "poi_distance")
    public double poiDistance;

    @Column(value = "poi_group_count")
    public Integer poiGroupCount;

    @Override
    public NearbyPoi clone() {
        NearbyPoi cloned = null;
        try {
            cloned = (NearbyPoi) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }

    @Override
    public String toString() {
        return "NearbyGroup{" + "poiId='" + poiId + '\'' + ", poiName='" + poiName + '\'' + ", poiDistance=" + poiDistance + '}';
    }
}
