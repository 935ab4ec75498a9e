/*
 * Holds the table, conditions, order, limit and offset of one query and turns them into SQL for
 * the Select or Delete that created it. Select.from and Delete.from pass themselves in as the
 * base. toSql puts the base's head before FROM. execute picks its path by base: a delete runs
 * through execSql with bind arguments, and a select runs through querySql with string arguments
 * and fills one model per row. Setters return this, so a query is one chain ending in execute or
 * executeSingle.
 */
package com.meltavex.mobile.android.network.talk.db.orm.query;

import android.database.Cursor;

import com.meltavex.mobile.android.network.talk.db.orm.Cache;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.db.orm.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The FROM part of a select or delete, with its conditions. Chained where calls AND together;
 * values are passed as arguments, never written into the SQL.
 */
public final class From implements Cloneable {
    private final Class<? extends Model> mType;
    /**
     * Either a Select or a Delete. toSql treats any base that is not a Select as a delete head,
     * while execute tests for Delete.
     */
    private final Object mQueryBase;
    private StringBuilder mWhere = new StringBuilder();
    /**
     * Arguments of all where calls in call order, matching the order of their ? placeholders in
     * mWhere.
     */
    private ArrayList<Object> mArgs = new ArrayList<Object>();
    private String mOrderBy;
    private String mLimit;
    private String mOffset;

    From(Class<? extends Model> table, Object queryBase) {
        mType = table;
        mQueryBase = queryBase;
    }

    /**
     * Static so Update can share it. Null or blank clauses are ignored. A later clause wraps
     * everything so far in parentheses: "a = ?" then "b = ?" gives "(a = ?) AND (b = ?)", and a
     * third "c" gives "((a = ?) AND (b = ?)) AND (c)". This keeps an OR inside one clause from
     * binding across the AND.
     */
    static void appendWhere(StringBuilder where, String clause) {
        if (clause == null || clause.trim().length() == 0) return;
        if (where.length() > 0) {
            where.insert(0, '(').append(") AND (").append(clause).append(')');
        } else {
            where.append(clause);
        }
    }

    public From where(String where, Object... args) {
        appendWhere(mWhere, where);
        // A null varargs array adds no arguments.
        if (args != null) mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    public From limit(String limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        return offset(String.valueOf(offset));
    }

    public From offset(String offset) {
        mOffset = offset;
        return this;
    }

    public String toSql() {
        StringBuilder sb = new StringBuilder();
        if (mQueryBase instanceof Select) {
            sb.append(((Select) mQueryBase).toSql());
        } else {
            sb.append("DELETE ");
        }
        sb.append("FROM ").append(Cache.getTableName(mType));
        if (mWhere.length() > 0) sb.append(" WHERE ").append(mWhere);
        if (mOrderBy != null) sb.append(" ORDER BY ").append(mOrderBy);
        if (mLimit != null) sb.append(" LIMIT ").append(mLimit);
        // SQLite accepts OFFSET only after a LIMIT, so an offset alone adds LIMIT -1, which SQLite
        // reads as no limit: offset(20) gives "... LIMIT -1 OFFSET 20".
        if (mOffset != null) {
            if (mLimit == null) sb.append(" LIMIT -1");
            sb.append(" OFFSET ").append(mOffset);
        }
        return sb.toString();
    }

    public String[] getArguments() {
        // String form for rawQuery, which binds every argument as text; each value first goes
        // through SQLiteUtils.toSqlArg.
        return SQLiteUtils.toStringArgs(mArgs.toArray());
    }

    /**
     * Runs a delete, or a select whose rows come back as models.
     */
    public <T> List<T> execute() {
        return execute(true);
    }

    /**
     * loadModels: whether a row's referenced models are loaded whole or as their id only.
     */
    public <T> List<T> execute(boolean loadModels) {
        // A delete returns null rather than a list, so its result must not be used.
        if (mQueryBase instanceof Delete) {
            SQLiteUtils.execSql(toSql(), SQLiteUtils.toBindArgs(mArgs.toArray()));
            return null;
        }
        List<T> result = new ArrayList<T>();
        // Arguments become strings here because querySql takes String..., unlike the Object[] of
        // the delete path.
        Cursor cursor = SQLiteUtils.querySql(toSql(), getArguments());
        try {
            while (cursor.moveToNext()) {
                // The model class needs a no-argument constructor (private is allowed through
                // setAccessible), looked up again for every row.
                java.lang.reflect.Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
                constructor.setAccessible(true);
                Model model = constructor.newInstance();
                model.loadFromCursor(cursor, loadModels);
                result.add((T) model);
            }
        } catch (Exception e) {
            // Any failure, such as a missing constructor or a loadFromCursor error, ends the loop;
            // the models built before it are still returned.
            Log.e("Failed to load " + mType.getName(), e);
        } finally {
            // The cursor is closed on every path, including the failure above.
            cursor.close();
        }
        return result;
    }

    public <T> T executeSingle() {
        if (mQueryBase instanceof Delete) {
            execute();
            return null;
        }
        // Limits the query to one row for this call only and restores the caller's limit in
        // finally, so a later execute on the same From sees its own limit again.
        String limit = mLimit;
        mLimit = "1";
        try {
            List<T> list = execute();
            return list.isEmpty() ? null : list.get(0);
        } finally {
            mLimit = limit;
        }
    }

    @Override
    public From clone() {
        try {
            From from = (From) super.clone();
            // super.clone copies fields shallowly, so the builder and argument list are copied to
            // keep a where on the clone from changing the original; the base object stays shared.
            from.mWhere = new StringBuilder(mWhere);
            from.mArgs = new ArrayList<Object>(mArgs);
            return from;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since From implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
