/*
 * Links one NearbyPoi to one NearbyGroup as a row of poi_group, and both references are required.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;

@Table("poi_group")
public class NearbyPoiGroupRelation extends Model {
    @Column(value = "nearbypoi", notNull = true)
    public NearbyPoi nearbyPoi;

    @Column(value = "nearbygroup", notNull = true)
    public NearbyGroup nearbyGroup;

    @Override
    public NearbyPoiGroupRelation clone() {
        NearbyPoiGroupRelation cloned = null;
        try {
            cloned = (NearbyPoiGroupRelation) super.clone();
            // The referenced models are cloned too, so the copy shares neither object with the
            // original. A null reference throws NullPointerException here, which the catch does
            // not handle.
            cloned.nearbyPoi = nearbyPoi.clone();
            cloned.nearbyGroup = nearbyGroup.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }

}
