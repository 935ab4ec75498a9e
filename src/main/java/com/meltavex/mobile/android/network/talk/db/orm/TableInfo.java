package com.meltavex.mobile.android.network.talk.db.orm;

import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;
import com.meltavex.mobile.android.network.talk.db.orm.serializer.TypeSerializer;
import com.meltavex.mobile.android.network.talk.db.orm.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of one model class: its name and its column fields (Id first).
 */
public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mTableName;
    private final Map<Field, String> mColumnNames = new LinkedHashMap<Field, String>();
    private final List<Field> mInnerModel = new ArrayList<Field>();

    public TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.value() : type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) continue;
                mColumnNames.put(field, column.value());
                if (ReflectionUtils.isModel(field.getType())) mInnerModel.add(field);
            }
        }
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    public List<Field> getFields() {
        return new ArrayList<Field>(mColumnNames.keySet());
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }

    public List<Field> getInnerModel() {
        return mInnerModel;
    }

    /**
     * CREATE TABLE statement for this model; Id is the integer primary key.
     */
    String getCreateSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName).append(" (");
        boolean first = true;
        for (Map.Entry<Field, String> entry : mColumnNames.entrySet()) {
            String name = entry.getValue();
            if (!first) sb.append(", ");
            first = false;
            sb.append(name).append(' ');
            if ("Id".equals(name)) {
                sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            sb.append(getSqlType(entry.getKey().getType()));
            Column column = entry.getKey().getAnnotation(Column.class);
            if (column.notNull()) sb.append(" NOT NULL");
            if (column.unique()) sb.append(" UNIQUE");
        }
        return sb.append(')').toString();
    }

    private static String getSqlType(Class<?> type) {
        TypeSerializer parser = Cache.getParserForType(type);
        if (parser != null) type = parser.getSerializedType();
        if (type == String.class || type == char.class || type == Character.class || type.isEnum()
                || type == ArrayList.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == Byte[].class || type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }
}
