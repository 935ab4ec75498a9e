/*
 * Holds a name paired with a long group id, both set by the constructor.
 */
package com.meltavex.mobile.android.lbsgroup.poigroup;

public class PoiGroupRelationModel {
    public String name;
    public long groupId;
    
    public PoiGroupRelationModel(String name, long groupID) {
        this.name = name;
        this.groupId = groupID;
    }
}
