/*
 * One row of the room_contact table, linking a Room to a Contact as a group member; Room's member
 * queries join on these room and contact columns.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;

/**
 * 数据结构，表示群的成员的对应关系
 * 
 */
@Table(RoomContactRelation.TABLE_NAME)
public final class RoomContactRelation extends Model {

    static final String TABLE_NAME = "room_contact";

    @Column(value = "room", notNull = true)
    public Room room;

    @Column(value = "contact", notNull = true)
    public Contact contact;

    /**
     * Besides the base copy, room and contact are replaced by the results of their own clone().
     * Returns null if CloneNotSupportedException is thrown.
     */
    @Override
    public final RoomContactRelation clone() {
        RoomContactRelation relation = null;
        try {
            relation = (RoomContactRelation) super.clone();
            relation.room = this.room.clone();
            relation.contact = this.contact.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return relation;
    }
}
