/*
 * Converts a Calendar to and from epoch milliseconds for an ORM column. serialize reads
 * getTimeInMillis, and deserialize builds a Calendar in the default time zone and locale, set to
 * that instant.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import com.meltavex.mobile.android.network.talk.db.orm.serializer.TypeSerializer;

import java.util.Calendar;

public final class CalendarSerializer extends TypeSerializer {
    @Override
    public final Long serialize(Object data) {
        return ((Calendar) data).getTimeInMillis();
    }

    @Override
    public final Calendar deserialize(Object data) {
        Calendar calendar = Calendar.getInstance();
        // The stored value must be a non-null Long, because a null fails when it is unboxed here.
        calendar.setTimeInMillis((Long) data);
        return calendar;
    }

    @Override
    public final Class getDeserializedType() {
        return Calendar.class;
    }

    @Override
    public final Class getSerializedType() {
        return Long.TYPE;
    }
}
