/*
 * Builds and runs an UPDATE statement. set replaces the SET clause and its arguments, and where
 * adds a condition through From.appendWhere, so chained conditions AND together. execute writes
 * the statement with all arguments bound through SQLiteUtils.toBindArgs.
 */
package com.meltavex.mobile.android.network.talk.db.orm.query;

import com.meltavex.mobile.android.network.talk.db.orm.Cache;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * UPDATE table SET ... [WHERE ...]; chained where calls AND together.
 */
public final class Update {
    private final Class<? extends Model> mType;
    private String mSet;
    private final List<Object> mSetArgs = new ArrayList<Object>();
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mWhereArgs = new ArrayList<Object>();

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        // Arguments of an earlier set call are dropped, so calling set twice keeps only the last
        // clause and its values.
        mSetArgs.clear();
        if (args != null) mSetArgs.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        From.appendWhere(mWhere, where);
        if (args != null) mWhereArgs.addAll(Arrays.asList(args));
        return this;
    }

    public String toSql() {
        StringBuilder sb = new StringBuilder("UPDATE ").append(Cache.getTableName(mType)).append(" SET ").append(mSet);
        if (mWhere.length() > 0) sb.append(" WHERE ").append(mWhere);
        return sb.toString();
    }

    public Object[] getArguments() {
        // SET arguments come first because their placeholders come before WHERE's in the
        // statement: set("a = ?", 1).where("b = ?", 2) binds [1, 2].
        List<Object> args = new ArrayList<Object>(mSetArgs);
        args.addAll(mWhereArgs);
        return SQLiteUtils.toBindArgs(args.toArray());
    }

    public void execute() {
        SQLiteUtils.execSql(toSql(), getArguments());
    }
}
