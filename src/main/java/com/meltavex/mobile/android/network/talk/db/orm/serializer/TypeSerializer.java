/*
 * Declares the conversion pair for one field type: its own type, the stored type, and a conversion
 * each way.
 */
package com.meltavex.mobile.android.network.talk.db.orm.serializer;

/**
 * Turns a field type the database cannot hold into one it can, and back.
 */
public abstract class TypeSerializer {
    public abstract Class getDeserializedType();

    public abstract Class getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
